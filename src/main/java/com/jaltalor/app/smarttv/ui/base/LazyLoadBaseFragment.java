/*
 * Turns fragment lifecycle, hidden state and user-visible hints into paired onVisible and
 * onInvisible callbacks, with onFirstVisible once per view. Every path funnels into
 * dispatchVisibility, which treats loaded as the current state, so a repeated signal with the same
 * value is ignored. Nested LazyLoadBaseFragment children follow their parent. They cannot become
 * visible while the parent is not loaded, and the parent pushes its state down to children that
 * are added, not hidden and hinted visible.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Fragment懒加载基类
 */
public abstract class LazyLoadBaseFragment<SV extends ViewDataBinding> extends BaseFragment<SV> {

    private Handler handler2;
    // 第一次加载标识
    private boolean firstLoad = true;
    // 是否执行了onActivityCreated
    private boolean activityCreated = false;
    // 是否对用户可见
    private boolean loaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onActivityCreated are ignored here; onActivityCreated reads the
        // current hint itself.
        if (activityCreated) {
            if (isVisibleToUser && !loaded) {
                dispatchVisibility(true);
            } else if (!isVisibleToUser && loaded) {
                dispatchVisibility(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchVisibility(false);
        } else {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstLoad excludes the first resume, whose visibility comes from onActivityCreated.
        // Later resumes restore visibility that onPause took away.
        if (!firstLoad && !isHidden() && !loaded && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaded && getUserVisibleHint()) {
            dispatchVisibility(false);
        }
    }

    private void dispatchVisibility(boolean aVisible) {
        // A child asking to become visible is refused while its LazyLoadBaseFragment parent is not
        // loaded. The parent's own dispatch reaches it later through dispatchToChildren.
        if (aVisible && isParentHidden()) {
            return;
        }
        if (loaded == aVisible) {
            return;
        }
        loaded = aVisible;
        if (aVisible) {
            if (!isAdded()) {
                return;
            }
            // On the first visible dispatch after a view is created, the order is onFirstVisible,
            // onVisibilityChanged(true), onVisible. Later dispatches call
            // onVisibilityChanged(false), then onVisible, so the argument marks the first showing.
            if (firstLoad) {
                onFirstVisible();
                onVisibilityChanged(true);
                firstLoad = false;
            } else {
                onVisibilityChanged(false);
            }
            onVisible();
            postChildrenVisible();
        } else {
            // Children are hidden before this fragment's own onInvisible runs, the reverse of the
            // showing order.
            dispatchToChildren(false);
            onInvisible();
        }
    }

    private void postChildrenVisible() {
        // Posted rather than run directly, so children are shown only after this fragment's own
        // callbacks have returned.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchToChildren(true);
            }
        });
    }

    private Handler getHandler() {
        if (handler2 == null) {
            handler2 = new Handler(Looper.getMainLooper());
        }
        return handler2;
    }

    private boolean isParentHidden() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyLoadBaseFragment) {
            return !((LazyLoadBaseFragment) parentFragment).isLoaded();
        }
        return false;

    }

    private boolean isLoaded() {
        return loaded;
    }

    private void dispatchToChildren(boolean aVisible) {
        if (!isAdded()) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null || childFragments.isEmpty()) {
            return;
        }
        for (Fragment childFragment : childFragments) {
            if (childFragment instanceof LazyLoadBaseFragment) {
                if (childFragment.isAdded() && !childFragment.isHidden() && childFragment.getUserVisibleHint()) {
                    ((LazyLoadBaseFragment) childFragment).dispatchVisibility(aVisible);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
        // Resetting firstLoad gives a recreated view onFirstVisible again. Clearing
        // activityCreated makes hints ignored until the next onActivityCreated.
        firstLoad = true;
    }

    public void onVisibilityChanged(boolean aBoolean) {

    }

    public void onFirstVisible() {

    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

}
