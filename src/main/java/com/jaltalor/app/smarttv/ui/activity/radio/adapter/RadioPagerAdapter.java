/*
 * Supplies the radio screen's pager with fragments: two fixed pages, recommended and subscribed,
 * followed by one page per category in list order, each built as a RadioCategoryFragment.
 */
package com.jaltalor.app.smarttv.ui.activity.radio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.ui.activity.radio.fragment.RadioCategoryFragment;
import com.jaltalor.app.smarttv.utils.ListUtils;

import java.util.List;

public class RadioPagerAdapter extends FragmentStatePagerAdapter {
    private final List<RadioCategoriesResult.RadioCategories> categories;

    public RadioPagerAdapter(FragmentManager fm, List<RadioCategoriesResult.RadioCategories> categories) {
        super(fm);
        this.categories = categories;
    }

    /**
     * Pages 0 and 1 are the fixed lists. Page p from 2 up maps to categories.get(p - 2), so page 4
     * shows the third category's id. Other positions return null.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return RadioCategoryFragment.newRecommendInstance();
        }
        if (position == 1) {
            return RadioCategoryFragment.newSubscribeInstance();
        }
        if (position > 1 && position < categories.size() + 2) {
            return RadioCategoryFragment.newInstance(categories.get(position - 2).getId());
        }
        return null;
    }

    /**
     * A null or empty category list still yields the two fixed pages.
     */
    @Override
    public int getCount() {
        return 2 + (ListUtils.isEmpty(categories)
                ? 0
                : categories.size());
    }
}
