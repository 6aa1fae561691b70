/*
 * Base for data-bound fragments. By default initViews runs right after the activity is created;
 * when isLazyLoad returns true it runs one second after the view is created instead. The delayed
 * load is tracked by loadPending and loadDataRunnable on a handler. Marking the fragment invisible
 * cancels it, marking it visible again restarts the full delay, and destroying the view cancels it
 * for good. Subscriptions are gathered in a composite that onDestroy unsubscribes.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.density.DensityAdapter;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

public abstract class BaseFragment<SV extends ViewDataBinding> extends Fragment implements View.OnTouchListener, LoadingHelper.LoadingHost, SubscriptionEnable {
    protected SV binding;
    private Handler handler = new Handler();
    /**
     * True from scheduling the lazy load until it runs or the view is destroyed.
     * setUserVisibleHint(true) reschedules only while it is set.
     */
    private boolean loadPending;
    private CompositeSubscription subscriptions;
    protected LoadingHelper loadingHelper;


    public abstract int getLayoutId();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getResourcesOrNull() != null) DensityAdapter.adapt(getResourcesOrNull().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. The root gets this fragment as its touch
        // listener and then passes through decorateRoot, which subclasses may override to wrap it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        View rootView = binding.getRoot();
        rootView.setOnTouchListener(this);
        return decorateRoot(rootView);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built in onViewCreated, so getLoadingHelper returns null before the view exists.
        loadingHelper = new LoadingHelper(this, getContext());
        loadingHelper.init();
        if (isLazyLoad()) {
            loadPending = true;
            // Example: with isLazyLoad true, initViews runs about 1000 ms after onViewCreated
            // unless the fragment is marked invisible first.
            handler.postDelayed(loadDataRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        loadPending = false;
        // Stops initViews from running against a destroyed view. Clearing loadPending also stops a
        // later visible hint from rescheduling it.
        handler.removeCallbacks(loadDataRunnable);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lazy fragments skip this and get initViews from loadDataRunnable, so initViews runs on
        // one path only.
        if (!isLazyLoad()) {
            initViews();
        }
    }


    /**
     * 把SubscriptionEnable的addSubscription进行默认的接口实现. 所有的Subscription都可以保存在了这里
     *
     * @param subscription the subscription object
     */
    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        super.onDestroy();
    }

    public final void clearSubscriptions() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            loadPending = false;
            initViews();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Cancels; becoming visible again posts the load again if it has not yet run.
            handler.removeCallbacks(loadDataRunnable);
        } else if (loadPending) {
            // Removed before posting so repeated visible hints never queue two loads; each hint
            // restarts the one-second delay.
            handler.removeCallbacks(loadDataRunnable);
            handler.postDelayed(loadDataRunnable, 1000);
        }
    }

    @Override
    public void onResume() {
        if (getResourcesOrNull() != null) DensityAdapter.adapt(getResourcesOrNull().getDisplayMetrics());
        super.onResume();
    }

    @Nullable
    protected Resources getResourcesOrNull() {
        // Returns null while detached. When attached it also adapts the display metrics, so
        // callers that only test for null still apply the adaptation.
        if (getContext() != null) {
            Resources resources = getContext().getResources();
            DensityAdapter.adapt(resources.getDisplayMetrics());
            return resources;
        } else {
            return null;
        }
    }

    protected View decorateRoot(View rootView) {
        return rootView;
    }

    public abstract void initViews();

    /**
     * @return 是否延迟加载数据
     */
    public abstract boolean isLazyLoad();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root, so touches on empty areas do not reach
        // views behind the fragment.
        return true;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return null;
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    public LoadingHelper loadingLayout() {
        return loadingHelper;
    }
}
