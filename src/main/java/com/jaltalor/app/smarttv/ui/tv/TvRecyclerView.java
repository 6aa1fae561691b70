/*
 * RecyclerView that moves D-pad focus itself rather than leaving it to the default focus search.
 * Focusable children get this view as their focus listener when attached, so lastSelectedIndex
 * tracks the adapter position that last gained focus. dispatchKeyEvent turns left, right, down and
 * up presses into target positions from that index and rowCount. requestItemViewFocus then focuses
 * and selects the target, clears the old item's selected state and updates the index only on
 * success.
 */
package com.jaltalor.app.smarttv.ui.tv;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.jaltalor.platform.utils.Logger;

public class TvRecyclerView extends RecyclerView implements View.OnFocusChangeListener {

    /**
     * Adapter position treated as focused; starts at 0 and is the base for every move.
     */
    private int lastSelectedIndex = 0;
    /**
     * Items per row: the span count when a GridLayoutManager is set, otherwise the previous value,
     * 1 initially.
     */
    private int rowCount = 1;

    public TvRecyclerView(@NonNull final Context context) {
        super(context);
        initView(context, null);
    }

    public TvRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TvRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(final Context context, final AttributeSet attrs) {
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        //添加视图的焦点获取监听
        if (child.isFocusable() && child.getOnFocusChangeListener() == null) {
            // Children that already have a focus listener are skipped, so focus landing on them
            // never updates lastSelectedIndex.
            child.setOnFocusChangeListener(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Logger.d("FocusTAG", "onRequestFocusInDescendants()", direction, previouslyFocusedRect);

        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //记录焦点位置
        if (hasFocus) {
            // Losing focus leaves the index unchanged; the position is -1
            // (RecyclerView.NO_POSITION) when the view no longer maps to an adapter item.
            lastSelectedIndex = getChildAdapterPosition(v);
        }

        Logger.d("FocusTAG", "onFocusChange()", lastSelectedIndex, hasFocus, v);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        if (layout instanceof GridLayoutManager) {
            rowCount = ((GridLayoutManager) layout).getSpanCount();
            Logger.d("FocusTAG", "setLayoutManager()", rowCount);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Logger.v("FocusTAG", "RV onFocusChanged()", gainFocus, direction, previouslyFocusedRect);

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.v("FocusTAG", "dispatchKeyEvent()", event.getAction(), event.getKeyCode(), lastSelectedIndex);

        // Only key-down is handled here. Down, left and right return true even when no move
        // happens, so those presses never reach the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    focusNextIntervalIndex(rowCount);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    focusNextIndex(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    focusNextIndex(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    //如果上一行存在，则向上移动；否则交给父类处理
                    if (lastSelectedIndex + 1 > rowCount) {
                        requestItemViewFocus(lastSelectedIndex - rowCount);
                        return true;
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void focusNextIndex(final boolean next) {
        int nextIndex = 0;
        if (next) {
            //如果向右移动出界，则跳过
            if (lastSelectedIndex + 1 >= (getAdapter().getItemCount() - 1)) {
                return;
            }

            ++nextIndex;
        } else {
            //如果向左移动出界，则跳过
            if (lastSelectedIndex <= 0) {
                return;
            }

            nextIndex--;
        }

        requestItemViewFocus(nextIndex + lastSelectedIndex);
    }

    private void focusNextIntervalIndex(final int interval) {
        // With rowCount 4 and 10 items, index 2 moves to 6, while index 5 stays because 9 is not
        // below 9.
        if (lastSelectedIndex + interval < getAdapter().getItemCount() - 1) {
            requestItemViewFocus(interval + lastSelectedIndex);
        }
    }

    /**
     * 请求子项焦点
     *
     * @param intervalIndex 目标项位置
     */
    private boolean requestItemViewFocus(final int intervalIndex) {
        //判断是否重复执行
        if (intervalIndex == lastSelectedIndex) {
            // Targeting the current index counts as success without touching focus or selection.
            return true;
        }

        final boolean isFocused = focusItemAt(intervalIndex);

        //移除上一个子项的焦点
        cancelLastSelected(lastSelectedIndex);

        if (isFocused) {
            lastSelectedIndex = intervalIndex;
        }else{
            Logger.i("FocusTAG", "requestItemViewFocus() lastSelectedIndex", intervalIndex, lastSelectedIndex);
        }

        Logger.i("FocusTAG", "requestItemViewFocus()", intervalIndex, isFocused);

        return isFocused;
    }

    private boolean focusItemAt(final int index) {
        // Null for positions with no laid-out view holder, so only items already bound can be
        // reached; the scroll below happens only after this check.
        final ViewHolder nextSelectedViewHolder = findViewHolderForAdapterPosition(index);

        Logger.v("FocusTAG", "requestItemViewFocus()", index, nextSelectedViewHolder, nextSelectedViewHolder == null ? null : nextSelectedViewHolder.itemView);

        //如果无法获取到ViewHolder，则退出
        if (nextSelectedViewHolder == null) {
            return false;
        }

        if (nextSelectedViewHolder.itemView == null) {
            return false;
        }

        //自动滚动至目标项
        scrollToPosition(index);

        //设置选中状态
        nextSelectedViewHolder.itemView.setSelected(true);
        //请求获取焦点
        nextSelectedViewHolder.itemView.requestFocus();

        return true;
    }

    private void cancelLastSelected(final int lastSelectedIndex) {
        final ViewHolder lastFocusViewHolder = findViewHolderForAdapterPosition(
            lastSelectedIndex);

        Logger.v("FocusTAG", "cancelLastSelected()", lastSelectedIndex, lastFocusViewHolder, lastFocusViewHolder == null ? null : lastFocusViewHolder.itemView);

        if (lastFocusViewHolder == null) {
            return;
        }

        if (lastFocusViewHolder.itemView == null) {
            return;
        }

        lastFocusViewHolder.itemView.setSelected(false);
    }
}
