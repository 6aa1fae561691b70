/*
 * Holds handles to a frame container and a title text view, both set once by the protected
 * constructor from views a subclass passes in.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class TitleContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView title;

    protected TitleContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
    }
}
