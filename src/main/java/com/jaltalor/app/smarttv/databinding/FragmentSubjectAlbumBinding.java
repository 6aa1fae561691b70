/*
 * Abstract holder for the subject album list's single TvRecyclerView; a subclass passes the view,
 * the root and the binding component to the protected constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The subject album list (smarttv_fragment_subject_album).
 */
public abstract class FragmentSubjectAlbumBinding extends ViewsBinding {
    @NonNull
    public final TvRecyclerView recyclerView;

    protected FragmentSubjectAlbumBinding(Object bindingComponent, View root, TvRecyclerView recyclerView) {
        super(bindingComponent, root);
        this.recyclerView = recyclerView;
    }
}
