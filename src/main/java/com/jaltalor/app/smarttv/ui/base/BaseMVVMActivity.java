/*
 * Base for full-screen, data-bound activities paired with a ViewModel whose class comes from
 * ClassTypeUtils.getGenericType on the subclass. onCreate sets the window features before
 * super.onCreate. It then obtains the ViewModel, inflates the binding, and creates a main-thread
 * handler and a LoadingHelper. Last it runs initAll, whose hooks fire in the order onPrepare,
 * initView, initListeners, initData, onLoaded. Runnables posted through postDelayed are dropped in
 * onDestroy.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.ClassTypeUtils;
import com.jaltalor.app.smarttv.utils.density.DensityAdapter;

public abstract class BaseMVVMActivity<VM extends BaseViewModel, V extends ViewDataBinding> extends AppCompatActivity implements LoadingHelper.LoadingHost {
    protected VM viewModel;
    protected V binding;
    private LoadingHelper loadingHelper;
    private Handler handler;

    protected final String className = this.getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DensityAdapter.adapt(getResources().getDisplayMetrics());
        // Window features are requested before super.onCreate, ahead of any content being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Resolved before the binding is inflated, so viewModel is already set inside initView. A
        // null class from getGenericType leaves it null.
        viewModel = createViewModel(ClassTypeUtils.getGenericType(getClass()));
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        // postDelayed relies on this handler, so it must not be called before onCreate reaches
        // this line.
        handler = new Handler(Looper.getMainLooper());
        loadingHelper = new LoadingHelper(this, this);
        loadingHelper.init();
        initAll();
    }

    @CallSuper
    protected void initAll() {
        onPrepare();
        initView();
        initListeners();
        initData();
        onLoaded();
    }




    @LayoutRes
    protected abstract int getLayoutId();

    protected void onPrepare() {

    }

    protected void postDelayed(Runnable runnable, long delayed) {
        handler.postDelayed(runnable, delayed);
    }

    @Override @CallSuper protected void onDestroy() {
        // Removes every pending callback and message, so delayed runnables never fire on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    protected void initView() {

    }

    protected void initListeners() {

    }


    protected void initData() {

    }

    protected void onLoaded() {

    }

    /**
     * Returns null for a null class. Otherwise it uses the ViewModelProviders store scoped to this
     * activity, which returns the same instance on repeated calls with the same class.
     */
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

    @CallSuper
    @Override
    protected void onResume() {
        DensityAdapter.adapt(getResources().getDisplayMetrics());
        super.onResume();
    }

    @CallSuper
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        DensityAdapter.adapt(resources.getDisplayMetrics());
        return resources;
    }

    protected LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return null;
    }
}
