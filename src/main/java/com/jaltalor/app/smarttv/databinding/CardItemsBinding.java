/*
 * Holds the six card views and the tips text of the card-items layout as public final fields. The
 * constructor sets them once from views that CardItemsBindingImpl finds in the inflated tree.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.module.main.view.CardItemView;

public abstract class CardItemsBinding extends ViewDataBinding {
    @NonNull
    public final CardItemView cardItem1;
    @NonNull
    public final CardItemView cardItem2;
    @NonNull
    public final CardItemView cardItem3;
    @NonNull
    public final CardItemView cardItem4;
    @NonNull
    public final CardItemView cardItem5;
    @NonNull
    public final CardItemView cardItem6;
    @NonNull
    public final TextView tvTips;

    /**
     * localFieldCount goes straight to ViewDataBinding; CardItemsBindingImpl passes 0, so no
     * fields are observed.
     */
    protected CardItemsBinding(Object bindingComponent, View root, int localFieldCount, CardItemView cardItem1, CardItemView cardItem2, CardItemView cardItem3, CardItemView cardItem4, CardItemView cardItem5, CardItemView cardItem6, TextView tvTips) {
        super(bindingComponent, root, localFieldCount);
        this.cardItem1 = cardItem1;
        this.cardItem2 = cardItem2;
        this.cardItem3 = cardItem3;
        this.cardItem4 = cardItem4;
        this.cardItem5 = cardItem5;
        this.cardItem6 = cardItem6;
        this.tvTips = tvTips;
    }
}
