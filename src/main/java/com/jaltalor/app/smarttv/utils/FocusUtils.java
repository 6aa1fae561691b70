/*
 * Every public entry point ends in scaleOnFocus, which leaves the drawing to CommonUtils.setScale;
 * the view is scaled either on demand or by a focus-change listener installed on each view.
 */
package com.jaltalor.app.smarttv.utils;

import android.view.View;

/**
 * 描述: 焦点效果：获得焦点的视图放大到 1.05 倍，失去焦点恢复
 */
public class FocusUtils {

    private static final float FOCUS_SCALE = 1.05f;

    public static void setFocusState(View view, boolean focused) {
        scaleOnFocus(view, focused, FOCUS_SCALE);
    }

    public static void setFocused(View view, boolean focused) {
        setFocusState(view, focused);
    }

    public static void applyFocusState(View view, boolean focused) {
        setFocusState(view, focused);
    }

    /**
     * A focused view gets the given scale and an unfocused one gets 1f, so a view that loses focus
     * returns to its natural size whatever scale it had before.
     */
    public static void scaleOnFocus(View view, boolean focused, float scale) {
        CommonUtils.setScale(view, focused ? scale : 1f);
    }

    /** Each view scales up while it has focus. */
    public static void applyFocusEffect(View... views) {
        for (View view : views) {
            // A view holds only one focus-change listener, so this replaces any listener the view
            // already had.
            view.setOnFocusChangeListener((v, hasFocus) -> setFocusState(v, hasFocus));
        }
    }

    public static void bindFocusEffect(View... views) {
        applyFocusEffect(views);
    }

    public static void setFocusAnimation(View view) {
        applyFocusEffect(view);
    }
}
