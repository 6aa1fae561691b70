/*
 * Shows at most one of up to three views in a BaseViewHolder, picked by an integer style type,
 * while subclasses supply the view ids and a layout resource. A caller sets the style with
 * setStyleType and then calls apply, which passes each view id and a show flag to
 * helper.setVisible. A tertiaryId of 0 means there is no third view: apply skips it, and
 * isFlagEnabled returns true whatever flag was set.
 */
package com.chad.library.adapter.holder.style;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ViewStyle {

    private int styleType;
    /**
     * 存在第三个 view 时 isFlagEnabled() 返回的值
     */
    private boolean flagEnabled;

    {
        // With style 1 as the default, apply hides every view until another style is set.
        flagEnabled = false;
        styleType = 1;
    }

    @IdRes
    protected abstract int primaryId();

    @IdRes
    protected abstract int secondaryId();

    /**
     * 返回 0 表示没有第三个 view
     */
    @IdRes
    protected abstract int tertiaryId();

    /**
     * 1: 全部隐藏
     * 2: 只显示第一个 view
     * 3: 只显示第二个 view
     * 4: 只显示第三个 view
     */
    public void setStyleType(int styleType) {
        // The value is stored unchecked; anything outside 1 to 4 makes apply leave all views as
        // they were.
        this.styleType = styleType;
    }

    /**
     * 当前的样式状式
     */
    public int getStyleType() {
        return styleType;
    }

    public void apply(BaseViewHolder helper) {
        switch (styleType) {
            case 1:
                applyPrimary(helper, false);
                applySecondary(helper, false);
                applyTertiary(helper, false);
                break;
            case 2:
                applyPrimary(helper, true);
                applySecondary(helper, false);
                applyTertiary(helper, false);
                break;
            case 3:
                applyPrimary(helper, false);
                applySecondary(helper, true);
                applyTertiary(helper, false);
                break;
            case 4:
                applyPrimary(helper, false);
                applySecondary(helper, false);
                applyTertiary(helper, true);
                break;
            default:
                break;

        }
    }

    @LayoutRes
    public abstract int getLayoutRes();

    private void applyPrimary(BaseViewHolder helper, boolean show) {
        helper.setVisible(primaryId(), show);
    }

    private void applySecondary(BaseViewHolder helper, boolean show) {
        helper.setVisible(secondaryId(), show);
    }

    private void applyTertiary(BaseViewHolder helper, boolean show) {
        int res;
        // Id 0 is never passed to setVisible.
        if ((res = tertiaryId()) != 0) {
            helper.setVisible(res, show);
        }
    }

    public final void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    public final boolean isFlagEnabled() {
        // Example: with tertiaryId 0 this is true even after setFlagEnabled(false); with a nonzero
        // id it returns the stored flag, which is false by default.
        return (tertiaryId() == 0) || flagEnabled;
    }
}
