/*
 * A FragmentStatePagerAdapter base that creates each page's fragment once through createFragment
 * and caches it by position, so getItem returns the same instance on later calls. destroyItem only
 * keeps a weak reference to the container. Pages are destroyed only when trimPages is called with
 * the selected position: fragments more than one position away are destroyed and committed with
 * finishUpdate. Reflection on the superclass's private mSavedState list then drops saved states
 * for far positions. Until the pager has called destroyItem once, no container is known, so
 * trimPages only clears saved states.
 */
package com.jaltalor.app.smarttv.ui.adapter.viewpager;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaltalor.app.smarttv.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多频道页面适配器
 */
public abstract class MultiChannelsPageAdapter<T> extends FragmentStatePagerAdapter {
    final private List<T> items;
    /**
     * A trimmed position keeps its key mapped to null, which getItem treats like a missing entry
     * and rebuilds.
     */
    final private HashMap<Integer, Fragment> fragments;
    /**
     * Weak so the adapter does not keep the pager view reachable; it is replaced on every
     * destroyItem call.
     */
    private WeakReference<ViewGroup> containerRef;

    public MultiChannelsPageAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
        this.fragments = new HashMap<>();
    }

    public abstract Fragment createFragment(@NonNull T item);

    public abstract CharSequence getTitle(@NonNull T item);

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (null == fragment) {
            // items.get throws for a position outside the list, which getFragmentAt checks before
            // calling here.
            fragment = createFragment(items.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Nullable
    public Fragment getFragmentAt(int position) {
        Fragment fragment;
        // Example: with 3 items, positions -1 and 3 return null without creating a fragment.
        if (position < 0 || position >= getCount()) {
            fragment = null;
        } else {
            fragment = getItem(position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // super is not called, so the pager's own destroy request neither removes the fragment nor
        // saves its state; that happens only in trimPages.
        containerRef = new WeakReference<>(container);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null == items ? 0 : items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(items.get(position));
    }

    /**
     * 使用反射销毁VP。
     *
     * @param position 当前选择的位置
     */
    public void trimPages(int position) {
        destroyStalePages(position);
    }

    /**
     * 销毁待离实例
     */
    private void destroyStalePages(int position) {
        try {
            if (containerRef != null && containerRef.get() != null) {
                ViewGroup container = containerRef.get();
                // Every cached position is visited, whatever its distance from the others.
                for (int i : new ArrayList<>(fragments.keySet())) {
                    // Example: selecting 5 keeps 4, 5 and 6; cached fragments at 2 or 8 are
                    // destroyed.
                    if (!isNearby(position, i)) {
                        Fragment model = fragments.get(i);
                        if (model != null) {
                            Log.d("TAG", "destroyItems: i = " + i);
                            // Calls the superclass version directly, because this class's
                            // destroyItem does nothing but record the container.
                            super.destroyItem(container, i, model);
                            // Set to null rather than removed, so getItem recreates the fragment
                            // when the page is needed again.
                            fragments.put(i, null);
                        }
                    }
                }
                // Commits the fragment transaction that the destroyItem calls above opened.
                super.finishUpdate(container);
            }

            // Negative positions skip this step; the far-away fragments above have already been
            // destroyed.
            if (position >= 0) {
                clearSavedStates(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清除不用的Fragment数据
     */
    private void clearSavedStates(int position) {
        try {
            @SuppressWarnings("unchecked")
            ArrayList<Fragment.SavedState> savedStates = (ArrayList<Fragment.SavedState>) ReflectUtils.getFieldValue(FragmentStatePagerAdapter.class, this, "mSavedState");
            if (savedStates != null) {
                // The list index is the page position, so clearing entry i drops the state that
                // would restore page i.
                for (int i = 0; i < savedStates.size(); i++) {
                    if (!isNearby(position, i)) {
                        savedStates.set(i, null);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断是否相邻
     */
    private boolean isNearby(int position, int i) {
        // Integer.MIN_VALUE counts as near no position, so trimPages(Integer.MIN_VALUE) destroys
        // every cached fragment and skips clearing saved states.
        if (position == Integer.MIN_VALUE) {
            return false;
        } else {
            // Near means the same position or one step either side.
            return i == position || i - 1 == position || i + 1 == position;
        }
    }
}
