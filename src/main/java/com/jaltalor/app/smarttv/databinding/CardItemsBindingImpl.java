/*
 * Builds CardItemsBinding for the card-items layout. IDs are mapped to array slots, mapBindings
 * fills the array from the view tree, and the slots are handed to the superclass. The dirty flag
 * is set on creation and on invalidateAll, and it is cleared when executeBindings runs.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.main.view.CardItemView;

public class CardItemsBindingImpl extends CardItemsBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_tips takes slot 1, and the six cards take slots 2 to 7 in card order.
        sViewsWithIds.put(R.id.tv_tips, 1);
        sViewsWithIds.put(R.id.card_item_1, 2);
        sViewsWithIds.put(R.id.card_item_2, 3);
        sViewsWithIds.put(R.id.card_item_3, 4);
        sViewsWithIds.put(R.id.card_item_4, 5);
        sViewsWithIds.put(R.id.card_item_5, 6);
        sViewsWithIds.put(R.id.card_item_6, 7);
    }

    public CardItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length is 8: one root slot plus seven IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CardItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvTips is read from slot 1 but is the last argument. The cards map in order, so slot 2
        // becomes cardItem1 and slot 7 becomes cardItem6.
        super(bindingComponent, root, 0, (CardItemView) bindings[2], (CardItemView) bindings[3], (CardItemView) bindings[4], (CardItemView) bindings[5], (CardItemView) bindings[6], (CardItemView) bindings[7], (TextView) bindings[1]);
        // Starts with all bits set; invalidateAll below narrows this to 1, and the value stays
        // nonzero until executeBindings runs.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings read from the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Schedules a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings resets the flag.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Setting the flag to zero is the whole rebind here, because no values are bound to
            // the views.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
