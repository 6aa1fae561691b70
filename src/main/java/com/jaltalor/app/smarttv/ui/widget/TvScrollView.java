package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Root scroll container of the user centre screen; D-pad focus moves scroll it.
 */
public class TvScrollView extends ScrollView {

    public TvScrollView(Context context) {
        super(context);
    }

    public TvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
