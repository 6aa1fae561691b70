/*
 * Binds the web page layout: the title, a progress bar, the WebView and an error view. A static id
 * table gives each one a slot from 1 to 4, mapBindings builds the array, and the private
 * constructor casts those slots into the final fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.app.smarttv.R;

/**
 * The web page screen (smarttv_activity_webview): title, progress bar, the web view and its error view.
 */
public class SmarttvActivityWebviewBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_web_view_title, 1);
        sViewsWithIds.put(R.id.pb_progress, 2);
        sViewsWithIds.put(R.id.web_view, 3);
        sViewsWithIds.put(R.id.view_error, 4);
    }

    @NonNull
    public final TextView tvWebViewTitle;
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final WebView webView;
    @NonNull
    public final View viewError;

    /**
     * The count 5 is the highest slot, 4, plus one; slot 0 is never read.
     */
    public SmarttvActivityWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SmarttvActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The web_view id must resolve to a WebView or the cast at slot 3 throws. viewError is
        // typed as plain View, so its cast cannot fail.
        this.tvWebViewTitle = (TextView) bindings[1];
        this.pbProgress = (ProgressBar) bindings[2];
        this.webView = (WebView) bindings[3];
        this.viewError = (View) bindings[4];
    }
}
