/*
 * Supplies the pages behind RadioActivity's tabs: positions 0 and 1 are the local and record
 * lists, and each later position maps to one fetched category. Pages are created on demand by
 * position, with their state kept by the FragmentStatePagerAdapter base.
 */
package com.jaltalor.app.smarttv.ui.module.radio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.ui.module.radio.category.RadioCategoryFragment;
import com.jaltalor.app.smarttv.utils.CommonUtils;

import java.util.List;

public class RadioPagerAdapter extends FragmentStatePagerAdapter {
    private final List<RadioCategoriesResult.RadioCategories> categories;

    public RadioPagerAdapter(FragmentManager fm, List<RadioCategoriesResult.RadioCategories> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return RadioCategoryFragment.newLocalInstance();
            case 1:
                return RadioCategoryFragment.newRecordInstance();
            default:
                // Category pages start at 2, so with 3 categories positions 2, 3 and 4 read
                // indices 0, 1 and 2; any position outside that range returns null.
                if (i > 1 && i < 2 + categories.size()) {
                    return RadioCategoryFragment.newInstance(categories.get(i - 2).getId());
                }
                return null;
        }
    }

    @Override
    public int getCount() {
        // Two fixed pages plus one per category; an empty list still gives the two fixed pages.
        return CommonUtils.isEmpty(categories) ? 2 : 2 + categories.size();
    }
}
