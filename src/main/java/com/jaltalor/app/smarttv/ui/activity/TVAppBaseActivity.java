package com.jaltalor.app.smarttv.ui.activity;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMActivity;

/**
 * BaseMVVMActivity with the extra hooks of the list and loading screens. The intent extras are
 * read first and the view model is observed before the views are set up; once the base hooks
 * have run, the retry action is set and the first load starts.
 */
public abstract class TVAppBaseActivity<VM extends BaseViewModel, B extends ViewDataBinding>
        extends BaseMVVMActivity<VM, B> {

    @CallSuper
    @Override
    protected void initAll() {
        readIntentExtras();
        observeData();
        super.initAll();
        initRetryListener();
        startLoading();
    }

    protected void readIntentExtras() {
    }

    protected void observeData() {
    }

    protected void initRetryListener() {
    }

    protected void startLoading() {
    }
}
