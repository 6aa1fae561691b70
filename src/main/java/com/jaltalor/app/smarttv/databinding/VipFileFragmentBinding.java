/*
 * Keeps the agreement page's text view in tvContent for the subclass that finds it, while
 * ViewsBinding handles the root.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * The VIP agreement text (smarttv_fragment_vip_file).
 */
public abstract class VipFileFragmentBinding extends ViewsBinding {
    @NonNull
    public final TextView tvContent;

    protected VipFileFragmentBinding(Object bindingComponent, View root, TextView tvContent) {
        super(bindingComponent, root);
        this.tvContent = tvContent;
    }
}
