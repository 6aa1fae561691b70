package com.jaltalor.app.smarttv.ui.widget.focusborder;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A border drawn over the focused view of a screen, which is also scaled up. onFocus moves the
 * border to a view; clearFocusBorder hides it and gives the view back its size.
 */
public interface FocusBorder {

    void onFocus(View focusView, FocusScale scale);

    void clearFocusBorder();

    /**
     * How much the focused view grows; auto is kept for the callers that pass it.
     */
    class FocusScale {
        final float scaleX;
        final float scaleY;
        final boolean auto;

        private FocusScale(float scaleX, float scaleY, boolean auto) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.auto = auto;
        }

        public static FocusScale create(float scaleX, float scaleY) {
            return new FocusScale(scaleX, scaleY, true);
        }

        public static FocusScale create(float scaleX, float scaleY, boolean auto) {
            return new FocusScale(scaleX, scaleY, auto);
        }
    }

    /**
     * Builds a colour border; the presets and the colour mode are the only kind there is.
     */
    class FocusBorderBuilder {
        private final ColorFocusBorder.Builder builder = new ColorFocusBorder.Builder();

        public FocusBorderBuilder withDefaults() {
            return this;
        }

        public FocusBorderBuilder colorMode() {
            return this;
        }

        public FocusBorderBuilder borderWidth(int width) {
            builder.borderWidth = width;
            return this;
        }

        public FocusBorder build(Activity activity) {
            return builder.build(activity);
        }

        public FocusBorder build(Fragment fragment) {
            return builder.build(fragment.getActivity());
        }
    }

    /**
     * build() gives the border's settings; attach(Activity) puts the border on the screen.
     */
    class Builder {
        public ColorFocusBorder.Builder build() {
            return new ColorFocusBorder.Builder();
        }
    }
}
