/*
 * Text view that turns on focusability, in touch mode too, from each constructor so it can take
 * D-pad focus.
 */
package com.jaltalor.app.smarttv.ui.tv;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TvTextView extends AppCompatTextView {

    public TvTextView(final Context context) {
        super(context);

        initView(context);
    }

    public TvTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TvTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(final Context context) {
        setFocusable(true);
        // Being focusable, it gets TvRecyclerView's focus listener when attached there as an item
        // view with no listener of its own.
        setFocusableInTouchMode(true);
    }
}
