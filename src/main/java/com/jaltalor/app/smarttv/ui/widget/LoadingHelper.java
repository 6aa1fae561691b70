/*
 * A LoadingStateController with the method names the screen bases call. Most calls pass straight
 * to the controller's own methods, such as showLoading2 and setRetryListener2. The others reach
 * the host's LoadingLayout through getLoadingLayout and do nothing while that returns null.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.view.View;

import com.jaltalor.app.smarttv.R;

/**
 * The loading-state controller of the screen bases: the LoadingLayout comes from the host.
 */
public class LoadingHelper extends LoadingStateController {

    /**
     * A screen that can supply its LoadingLayout. It adds nothing to LoadingLayoutProvider.
     */
    public interface LoadingHost extends LoadingLayoutProvider {
    }

    /**
     * Kept only for the network error string.
     */
    private final Context context;

    public LoadingHelper(LoadingHost host, Context context) {
        super(host, context);
        this.context = context;
    }

    /**
     * Fetches the host's layout once, so the calls that read it directly work from now on.
     */
    public void init() {
        getLoadingLayout();
    }

    public void showLoading() {
        showLoading2();
    }

    public void showContent() {
        showContent2();
    }

    public void showError() {
        showError2();
    }

    public void showError(String message) {
        // The message is shown through the controller's showErrorMessage, not stored with
        // setErrorText.
        showErrorMessage(message);
    }

    public void showEmpty() {
        showEmpty2();
    }

    public void showEmpty(String message) {
        // With no layout, this returns before showing anything, so the empty state is not shown
        // either.
        if (getLoadingLayout() == null) return;
        // The text is set first, so showEmpty2 shows the new message.
        getLoadingLayout().setEmptyText(message);
        showEmpty2();
    }

    public void showNetworkError() {
        // With no context, nothing is shown.
        if (context != null) showErrorMessage(context.getString(R.string.check_net));
    }

    public void setErrorText(String text) {
        if (getLoadingLayout() != null) getLoadingLayout().setErrorText(text);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener2(listener);
    }

    public void requestRetryFocus() {
        setRetryFocus();
    }

    public void performRetryClick() {
        if (getLoadingLayout() != null) getLoadingLayout().performRetryClick();
    }

    public boolean isError() {
        return getLoadingLayout() != null && getLoadingLayout().isError();
    }

    public boolean isContentHidden() {
        return getLoadingLayout() != null && getLoadingLayout().isContentHidden();
    }

    public void setEmptyLayout(int layoutId) {
        if (getLoadingLayout() != null) getLoadingLayout().setEmptyLayout(layoutId);
    }
}
