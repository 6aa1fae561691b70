/*
 * A RelativeLayout whose ChildFocusProvider answer comes from a provider set through
 * setItemViewChildFocus, so that provider chooses which child view should receive focus.
 */
package com.owen.tvrecyclerview.widget.childfocus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class ChildFocusRelativeLayout extends RelativeLayout implements ChildFocusProvider {
    private ChildFocusProvider mItemViewChildFocus;

    public void setItemViewChildFocus(ChildFocusProvider childFocus) {
        mItemViewChildFocus = childFocus;
    }

    public ChildFocusRelativeLayout(Context context) {
        super(context);
    }

    public ChildFocusRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getItemViewChildFocusView() {
        // Returns null when no provider has been set yet.
        return mItemViewChildFocus != null ? mItemViewChildFocus.getItemViewChildFocusView() : null;
    }
}
