/*
 * Holds StatusBarView, a View with no added behaviour. Its three constructors pass straight to
 * View's, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarUtils {

    public static class StatusBarView extends View {
        public StatusBarView(Context context) {
            super(context);
        }

        public StatusBarView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
}
