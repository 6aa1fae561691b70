/*
 * Switches a LoadingLayout between loading, content, empty and error states for its host. The
 * layout is fetched from the provider on first use and kept. Each public method returns silently
 * while no layout is available, so calls made before the layout exists are dropped instead of
 * throwing.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.platform.utils.Logger;

/**
 * 加载中、加载失败、加载为空、显示内容等布局控制
 */
public class LoadingStateController {

    private LoadingLayout loadingLayout;
    private LoadingLayoutProvider provider;
    private Context context;

    public LoadingStateController(LoadingLayoutProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    //获取加载布局
    protected LoadingLayout getLoadingLayout() {
        if (loadingLayout == null) {
            // A null result is not kept, so the provider is asked again on every call until it
            // returns a layout.
            loadingLayout = provider.getLoadingLayout();
        }
        return loadingLayout;
    }

    //设置点击重新刷新接口
    public void setRetryListener2(View.OnClickListener listener) {
        if (getLoadingLayout() == null)
            return;
        getLoadingLayout().setRetryListener(listener);
    }

    //显示加载中
    public void showLoading2() {
        if (getLoadingLayout() == null)
            return;
        getLoadingLayout().showLoading();
    }

    //显示内容
    public void showContent2() {
        if (getLoadingLayout() == null)
            return;
        getLoadingLayout().showContent();
    }

    //设置空布局类型
    public void setEmptyType(int type) {
        if (getLoadingLayout() == null)
            return;
        getLoadingLayout().setEmptyLayout(type);
    }

    public void showError2() {
        if (getLoadingLayout() == null) return;
        getLoadingLayout().showError();
    }

    public void setRetryText(String text) {
        if (getLoadingLayout() == null) return;
        getLoadingLayout().setRetryText(text);
    }

    public void setRetryFocus() {
        if (getLoadingLayout() == null) return;
        getLoadingLayout().setRetryFocus();
    }

    public void showEmpty2() {
        if (getLoadingLayout() == null)
            return;
        getLoadingLayout().showEmpty();
    }

    public void showErrorMessage(String message) {
        // Without a context the error text cannot be resolved, so this logs a warning and leaves
        // the layout's state unchanged.
        if (context == null) {
            Logger.w("getContext() null callback...");
            return;
        }
        if (getLoadingLayout() == null)
            return;
        // A null or empty message is replaced by a check-network text when no network is
        // available, otherwise by a generic load-failure text.
        if (TextUtils.isEmpty(message)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                getLoadingLayout().setErrorText(context.getResources().getString(R.string.check_net));
            } else {
                getLoadingLayout().setErrorText(context.getResources().getString(R.string.network_load_failure));
            }
        } else {
            getLoadingLayout().setErrorText(message);
        }
        // The text is set before showError, so the error view appears with the new message.
        getLoadingLayout().showError();
    }

    /**
     * Supplies the layout; it may return null until the host has built its views.
     */
    public interface LoadingLayoutProvider {
        LoadingLayout getLoadingLayout();
    }
}
