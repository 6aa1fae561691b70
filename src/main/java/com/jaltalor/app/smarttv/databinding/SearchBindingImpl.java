/*
 * Creates the concrete binding for the layout declared by SearchBinding. A static table places ten
 * view IDs in slots 1 to 10, and mapBindings fills an 11-slot array from the inflated tree with
 * the root at slot 0. The private constructor casts the slots and passes them to the parent. The
 * root LinearLayout is held here because the parent has no field for it. A dirty flag guarded by
 * the instance lock tracks whether a binding pass is pending.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class SearchBindingImpl extends SearchBinding {

    // Included layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views with IDs
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot order differs from parameter order. search_edit is slot 1, but the parent takes
        // searchEdit eighth, so the constructor reads bindings[1] at that position.
        viewsWithIds.put(R.id.search_edit, 1);
        viewsWithIds.put(R.id.input_back, 2);
        viewsWithIds.put(R.id.input_blank, 3);
        viewsWithIds.put(R.id.input_clear, 4);
        viewsWithIds.put(R.id.keyboard_container, 5);
        viewsWithIds.put(R.id.layout_title, 6);
        viewsWithIds.put(R.id.search_content, 7);
        viewsWithIds.put(R.id.iv_hot_icon, 8);
        viewsWithIds.put(R.id.search_text, 9);
        viewsWithIds.put(R.id.search_recyclerView, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Nonzero means a pass is pending; -1 holds only until the constructor's invalidateAll sets it
     * to 1.
     */
    private long dirtyFlags = -1;

    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DrawableTextView) bindings[2]
                , (DrawableTextView) bindings[3]
                , (DrawableTextView) bindings[4]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[7]
                , (EditText) bindings[1]
                , (TvRecyclerView) bindings[10]
                , (TextView) bindings[9]);
        // Kept here because the parent has no root field; its tag is cleared, and setRootTag then
        // records this binding on the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock so that the read-and-clear in executeBindings cannot
            // interleave with it.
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
        // Copies then clears the flags under the lock, so an invalidate after this point stays
        // pending for the next pass; no view is set from the copy.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
