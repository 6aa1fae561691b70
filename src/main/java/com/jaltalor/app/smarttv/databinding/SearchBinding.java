/*
 * Declares typed handles for a layout with a text-entry field, three DrawableTextView keys, an
 * icon, a keyboard container, a title row, two text labels and a TvRecyclerView list. The
 * protected constructor assigns each public final field once from the views a subclass locates and
 * passes in by position.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class SearchBinding extends ViewDataBinding {

    @NonNull
    public final DrawableTextView inputBack;
    @NonNull
    public final DrawableTextView inputBlank;
    @NonNull
    public final DrawableTextView inputClear;
    @NonNull
    public final ImageView hotIcon;

    @NonNull
    public final RelativeLayout keyboardContainer;
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final TextView searchContent;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final TvRecyclerView searchRecyclerView;
    @NonNull
    public final TextView searchText;

    /**
     * inputBack, inputBlank and inputClear share the DrawableTextView type, so the subclass must
     * keep their order or the keys are swapped without a compile error.
     */
    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DrawableTextView inputBack, DrawableTextView inputBlank, DrawableTextView inputClear
            , ImageView hotIcon, RelativeLayout keyboardContainer, LinearLayout layoutTitle
            , TextView searchContent, EditText searchEdit, TvRecyclerView searchRecyclerView
            , TextView searchText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputBack = inputBack;
        this.inputBlank = inputBlank;
        this.inputClear = inputClear;
        this.hotIcon = hotIcon;
        this.keyboardContainer = keyboardContainer;
        this.layoutTitle = layoutTitle;
        this.searchContent = searchContent;
        this.searchEdit = searchEdit;
        this.searchRecyclerView = searchRecyclerView;
        this.searchText = searchText;
    }
}
