package com.jaltalor.app.smarttv.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

/**
 * The resources are the AndroidX library's, so the support library's own window layouts name
 * AndroidX widgets, which its code then casts to the support classes of the same name. Set as the
 * theme's viewInflaterClass, this builds the support class for every such AndroidX name, only for
 * activities of the support generation (AndroidX's AppCompat falls back to its own inflater).
 */
public class SupportViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        String supportName;
        if (name.startsWith("androidx.appcompat.")) {
            supportName = "android.support.v7." + name.substring("androidx.appcompat.".length());
        } else if (name.startsWith("androidx.core.widget.")) {
            supportName = "android.support.v4.widget." + name.substring("androidx.core.widget.".length());
        } else {
            return null;
        }
        try {
            return (View) Class.forName(supportName).getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new InflateException(supportName, e);
        }
    }
}
