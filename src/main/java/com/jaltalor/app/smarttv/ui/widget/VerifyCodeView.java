/*
 * Shows a fixed-length digit code, one character per child of layout_verify_code. addNumber and
 * minusNumber edit the code string one character at a time. notifyVerifyCode copies the string
 * into the TextView children and selects the child where the next digit will go. clear empties
 * both the string and the boxes and selects the first child.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.ListUtils;

/**
 * 验证码View
 *
 */

public class VerifyCodeView extends LinearLayout {
    /**
     * Snapshot of the inflated children taken in the constructor; its length sets the maximum code
     * length.
     */
    private final View[] mChildViews;
    private String mVerifyCode = "";

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_verify_code, this, true);
        mChildViews = new View[getChildCount()];
        for (int i = 0;i < getChildCount();i++) {
            mChildViews[i] = getChildAt(i);
        }
    }

    public void addNumber(String num) {
        // Input whose parsed value falls outside 0 to 9 is ignored.
        int number = ListUtils.parseDigit(num);
        if (number < 0 || number > 9) {
            return;
        }
        // Returns once the code has as many characters as there are children, so a six-child
        // layout takes at most six digits.
        if (!(mVerifyCode == null || mVerifyCode.length() != getChildCount())) {// 已经输入完毕
            return;
        }
        // The original string is appended, not the parsed number.
        mVerifyCode += num;
        notifyVerifyCode();
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void minusNumber() {
        if (TextUtils.isEmpty(mVerifyCode)) {
            return;
        }
        // Removing the last digit of "123" leaves "12"; notifyVerifyCode then empties the third
        // box and selects it.
        mVerifyCode = mVerifyCode.substring(0, mVerifyCode.length() - 1);
        notifyVerifyCode();
    }

    private void notifyVerifyCode() {
        // An empty code goes through clear, which selects the first box.
        if (TextUtils.isEmpty(mVerifyCode)) {
            clear();
            return;
        }
        int viewCount = getChildCount();
        if (mChildViews == null || mVerifyCode.length() > mChildViews.length)
            return;
        for (int i = 0; i < mChildViews.length; i++) {
            View view = mChildViews[i];
            if (view instanceof TextView) {
                if (i >= mVerifyCode.length()) {
                    ((TextView) mChildViews[i]).setText("");
                } else {
                    ((TextView) mChildViews[i]).setText(String.valueOf(mVerifyCode.charAt(i)));
                }
                mChildViews[i].setSelected(false);
            }
        }
        // Example: with four boxes and code "12", boxes 0 and 1 show digits and box 2 is selected;
        // with "1234" no box is selected.
        if (mVerifyCode.length() != viewCount) {// 还没输满
            mChildViews[mVerifyCode.length()].setSelected(true);
        }
    }

    public void clear() {
        mVerifyCode = "";
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setSelected(i == 0);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setText("");
            }
        }
    }
}
