/*
 * Creates the concrete binding for a layout rooted in a LinearLayout, with a title and a frame
 * container. The static table maps the two IDs to slots 1 and 2, and mapBindings fills a 3-slot
 * array with the root at 0. The constructor then casts slots 2 and 1 into the parent's container
 * and title. A locked dirty flag, set by invalidateAll and cleared by executeBindings, reports
 * whether a pass is pending.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

public class TitleContainerBindingImpl extends TitleContainerBinding {

    // Included layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views with IDs
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tv_title, 1);
        viewsWithIds.put(R.id.fl_container, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public TitleContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, tv_title at 1 and fl_container at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private TitleContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the container first, so slot 2 comes before slot 1 in this call.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (TextView) bindings[1]);
        // The parent has no root field, so the root is kept here; clearing its tag and calling
        // setRootTag records this binding on the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; nothing is bound from them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
