package com.jaltalor.app.smarttv.ui.activity;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;

/**
 * A view-model screen that first reads its intent, then builds itself as BaseMVVMActivity does,
 * then sets its retry and starts loading.
 */
public abstract class TVAppBaseActivity<VM extends BaseViewModel, B extends ViewDataBinding>
        extends BaseMVVMActivity<VM, B> {

    @CallSuper
    @Override
    protected void initAll() {
        readIntentExtras();
        super.initAll();
        initRetryListener();
        startLoading();
    }

    protected void readIntentExtras() {
    }

    protected void initRetryListener() {
    }

    protected void startLoading() {
    }

    protected LoadingHelper loadingView() {
        return getLoadingHelper();
    }
}
