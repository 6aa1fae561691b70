/*
 * Base for data-bound fragments paired with a ViewModel resolved from the subclass's generic type.
 * onCreate runs onPreCreate, builds the LoadingHelper, obtains the ViewModel and runs onPrepare.
 * onViewCreated then runs initAll (initView, initListeners, initData, initEvents).
 * onActivityCreated initialises the helper and calls loadData when shouldLazyLoad allows.
 * Visibility reaches subclasses through onUserVisibleChanged, fired from resume, pause and changes
 * to the user-visible hint.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.ClassTypeUtils;
import com.jaltalor.app.smarttv.utils.density.DensityAdapter;

public abstract class BaseMVVMFragment<VM extends BaseViewModel, SV extends ViewDataBinding> extends Fragment implements LoadingHelper.LoadingHost {
    protected VM viewModel;
    protected SV binding;
    private Handler handler;
    private LoadingHelper loadingHelper;

    protected final String className = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getResourcesOrNull() != null)
            DensityAdapter.adapt(getResourcesOrNull().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        onPreCreate();
        // Constructed here but initialised only in onActivityCreated, and only when shouldLazyLoad
        // returns true.
        loadingHelper = new LoadingHelper(this, getContext());

        // Scoped to this fragment through ViewModelProviders.of(this), so repeated calls for one
        // class return the same instance. A null class leaves viewModel null.
        viewModel = createViewModel(ClassTypeUtils.getGenericType(this.getClass()));
        onPrepare();
        // Created last in onCreate, so postDelayed called from onPreCreate or onPrepare would find
        // it null.
        handler = new Handler(Looper.getMainLooper());
    }

    @CallSuper
    @Override
    public void onResume() {
        if (getResourcesOrNull() != null)
            DensityAdapter.adapt(getResources().getDisplayMetrics());
        // Fires only while the hint is true, so a fragment whose hint is false gets no visible
        // callback on resume. onPause mirrors this with false.
        if (getUserVisibleHint()) {
            onUserVisibleChanged(true);
        }
        super.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserVisibleChanged(false);
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // binding is set in onCreateView, so hints delivered before the view exists are not
        // forwarded; onResume covers them later by checking getUserVisibleHint.
        if (binding != null) {
            onUserVisibleChanged(isVisibleToUser);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        return binding.getRoot();
    }

    protected void onPreCreate() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the default of true, loadData runs once per onActivityCreated, after initAll has
        // already run from onViewCreated.
        if (shouldLazyLoad()) {
            loadingHelper.init();
            loadData();
        }
    }

    protected boolean shouldLazyLoad() {
        return true;
    }

    protected LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    @CallSuper
    protected void initAll() {
        initView();
        initListeners();
        initData();
        initEvents();
    }

    protected void onPrepare() {

    }

    protected void postDelayed(Runnable runnable, long delayed) {
        handler.postDelayed(runnable, delayed);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    protected abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        // Runnables posted through postDelayed do not run after the view is destroyed. The handler
        // itself stays for a recreated view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected void initView() {

    }

    protected void initListeners() {

    }


    protected void initData() {

    }

    protected void initEvents() {

    }

    protected void loadData() {

    }

    protected final <VModel extends BaseViewModel> VModel getViewModel(Class<VModel> tClass) {
        if (tClass == null)
            return null;

        return createViewModel(tClass);
    }

    private <VModel extends BaseViewModel> VModel createViewModel(Class<VModel> tClass) {
        if (tClass == null)
            return null;
        return ViewModelProviders.of(this).get(tClass);
    }

    @Nullable
    protected Resources getResourcesOrNull() {
        // Null while detached. When attached it also applies density adaptation, so the null
        // checks in onCreate and onResume adapt as a side effect.
        if (getContext() != null) {
            Resources resources = getContext().getResources();
            DensityAdapter.adapt(resources.getDisplayMetrics());
            return resources;
        } else {
            return null;
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return null;
    }
}
