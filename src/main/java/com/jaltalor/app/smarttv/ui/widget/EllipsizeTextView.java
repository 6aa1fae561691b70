/*
 * A TextView that truncates overflowing text at its end with an ellipsis.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that ends cut-off text with an ellipsis.
 */
public class EllipsizeTextView extends AppCompatTextView {

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any ellipsize value given in the XML attributes.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
