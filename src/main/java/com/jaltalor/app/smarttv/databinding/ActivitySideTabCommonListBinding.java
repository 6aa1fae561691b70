/*
 * Binds a side-tab list layout: the title, a title group, the tab list, and the content grid with
 * its loading layout. The static table gives each id a slot from 1 to 5; mapBindings fills a
 * six-slot array from it, and the private constructor casts those slots into the final fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * A side-tab grid screen (activity_side_tab_common_list): the title, the side tabs and the content
 * grid inside its loading layout.
 */
public class ActivitySideTabCommonListBinding extends ViewsBinding {
    /**
     * tabRecycler and contentRecycler share the type TvRecyclerView, so their two slots can be
     * swapped by mistake without any cast error.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.group_title, 2);
        sViewsWithIds.put(R.id.tab_recycler, 3);
        sViewsWithIds.put(R.id.loading_content, 4);
        sViewsWithIds.put(R.id.content_recycler, 5);
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final Group groupTitle;
    @NonNull
    public final TvRecyclerView tabRecycler;
    @NonNull
    public final LoadingLayout loadingContent;
    @NonNull
    public final TvRecyclerView contentRecycler;

    public ActivitySideTabCommonListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is one more than the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivitySideTabCommonListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (TextView) bindings[1];
        // A ConstraintLayout Group is a helper, not a drawn view; changing its visibility shows or
        // hides every view it references.
        this.groupTitle = (Group) bindings[2];
        this.tabRecycler = (TvRecyclerView) bindings[3];
        // The content grid sits inside this LoadingLayout, which is bound as a separate field in
        // slot 4.
        this.loadingContent = (LoadingLayout) bindings[4];
        this.contentRecycler = (TvRecyclerView) bindings[5];
    }
}
