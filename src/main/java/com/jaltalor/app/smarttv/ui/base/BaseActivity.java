/*
 * Base for data-bound, full-screen activities. onCreate applies density adaptation, registers the
 * activity in ActivityStack, inflates the binding from getLayoutId and sets up a LoadingHelper. It
 * then calls initViews and initData, so both can already use binding and the helper. Subscriptions
 * added through addSubscription are collected in one composite, which onDestroy unsubscribes
 * before removing the activity from the stack. getResources re-applies DensityAdapter on every
 * call, so code that reads resources sees adapted display metrics.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.ActivityCloser;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.density.DensityAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

public abstract class BaseActivity<SV extends ViewDataBinding> extends AppCompatActivity
        implements LoadingHelper.LoadingHost, SubscriptionEnable{
    protected SV binding;
    private CompositeSubscription subscriptions;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any inflation done in this method.
        DensityAdapter.adapt(getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.NormalWindowStyle);
        // Pushed before the layout is inflated. onBackPressed reads the stack's size and top
        // entry, and onDestroy removes this entry.
        ActivityStack.getInstance().push(this);
        // Inflated with no parent, and its root becomes the whole content view, so subclasses
        // reach their views through binding.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        loadingHelper = new LoadingHelper(this, this);
        loadingHelper.init();
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
    protected abstract void initData();

    protected LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    protected LoadingHelper loadingLayout() {
        return loadingHelper;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return null;
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // Created lazily on the first add, so an activity that never subscribes holds no
        // composite.
        if (subscriptions == null) subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    public final void clearSubscriptions() {
        // Skipped when nothing was ever added, so onDestroy on an activity with no subscriptions
        // does nothing here.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // When this is the only activity on the stack and it is not HomeActivity,
        // ActivityCloser.close handles it before the normal back handling. With more than one
        // activity, or with HomeActivity alone, only super.onBackPressed runs.
        if (ActivityStack.getInstance().getSize() == 1) {
            Activity activity = ActivityStack.getInstance().peek();
            if (!(activity instanceof HomeActivity)) {
                ActivityCloser.close(activity);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        DensityAdapter.adapt(getResources().getDisplayMetrics());
        super.onResume();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        DensityAdapter.adapt(resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Only on TV devices and only while the local player is playing; allowScreenOff undoes it.
     */
    protected void keepScreenOn() {
        if (DeviceUtils.isTvDevice()) {
            if (LocalPlayer.isPlaying()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    protected void allowScreenOff() {
        if (DeviceUtils.isTvDevice()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
