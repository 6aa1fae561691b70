/*
 * Builds the fragment for each home-screen channel from an AlbumCategory and uses the category
 * name as the page title, while caching and trimming come from MultiChannelsPageAdapter. Category
 * type 1 gives a MeFragment and type 2 gives a RecommendFragment keyed by the category id. Any
 * other type gives a category fragment, whose kind depends on whether the category has
 * subcategories. Both category fragment kinds receive one RecycledViewPool owned by this adapter.
 */
package com.jaltalor.app.smarttv.ui.adapter.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.ui.activity.home.fragment.CategoryFragment;
import com.jaltalor.app.smarttv.ui.activity.home.fragment.MeFragment;
import com.jaltalor.app.smarttv.ui.activity.home.fragment.RecommendFragment;
import com.jaltalor.app.smarttv.ui.activity.home.fragment.SideTabCategoryFragment;

import java.util.List;

/**
 * 首页频道页面适配器
 */
public class HomePageAdapter extends MultiChannelsPageAdapter<AlbumCategory> {
    /**
     * Handed to every category fragment this adapter creates, so they all draw from one pool
     * instead of one each.
     */
    private final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();

    public HomePageAdapter(FragmentManager fm, List<AlbumCategory> items) {
        super(fm, items);
    }

    @Override
    public Fragment createFragment(@NonNull AlbumCategory category) {
        Fragment result;
        // default is written first, but Java still matches the labels 1 and 2 before falling back
        // to it; for example, type 5 reaches default.
        switch (category.getCategoryType()) {
            default:
                //有子分类
                if (category.getHasSubcategory() != 0) {
                    SideTabCategoryFragment categoryFragment = SideTabCategoryFragment.newInstance(String.valueOf(category.getId()), category.getCategoryName());
                    categoryFragment.setRecycledViewPool(recycledPool);
                    result = categoryFragment;
                } else {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance(String.valueOf(category.getId()), category.getCategoryName());
                    categoryFragment.setRecycledViewPool(recycledPool);
                    result = categoryFragment;
                }
                break;
            case 1:
                result = new MeFragment();
                break;
            case 2:
                // The id is passed as a string, the same form the category fragments receive.
                result = RecommendFragment.newInstance(String.valueOf(category.getId()));
                break;
        }
        return result;
    }

    @Override
    public CharSequence getTitle(@NonNull AlbumCategory item) {
        return item.getCategoryName();
    }
}
