/*
 * A plain subclass of AppCompatImageView whose three constructors only pass their arguments on, so
 * it inflates from layouts and behaves like the base view.
 */
package com.jaltalor.app.smarttv.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView base of the ratio-keeping image views.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
