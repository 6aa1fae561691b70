/*
 * Lists radio categories as tabs over a pager of category pages on a TV screen. initData checks
 * the network and starts a RadioCategoryLoader keyed by the device id. showCategories turns a
 * category list into two fixed tabs plus one tab per named category, and gives the pager an
 * adapter whose positions follow the same name list. initViews links tab and pager both ways, so
 * picking a tab moves the page and paging moves the tab. A new intent reruns view setup and
 * loading, which is why both steps first undo what an earlier run left.
 */
package com.jaltalor.app.smarttv.ui.module.album;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.fm.app.core.model.net.loader.RadioCategoryLoader;
import tv.fm.app.core.ui.module.radio.RadioRetryListener;
import tv.fm.app.core.ui.module.radio.TabFocusChangeListener;
import tv.fm.app.core.ui.module.radio.CategoryLoadCallback;
import tv.fm.app.core.ui.module.radio.TabSelectedListener;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityTransceiverBinding;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.radio.category.RadioCategoryFragment;
import com.jaltalor.app.smarttv.ui.widget.LoadingHelper;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.AbsFocusBorder;
import com.jaltalor.app.smarttv.ui.widget.focusborder.ColorFocusBorder;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TransceiverActivity extends BaseActivity<ActivityTransceiverBinding> {

    /**
     * Tab titles in display order: the two fixed titles first, then the non-empty category names.
     * The pager adapter reads its pages by position from this list.
     */
    public List<String> categoryNames;
    /**
     * Static, so one border is shared by every instance. It is built against the activity passed
     * to build and cleared in onDestroy, after which getFocusBorder builds a new one.
     */
    public static FocusBorder focusBorder;
    /**
     * Raw category list kept so CategoryPagerAdapter can map a tab title back to its category id.
     */
    public List<RadioCategoriesResult.RadioCategories> radioList;
    /**
     * Together with tabView, holds only the views of the last tab built by showCategories, because
     * each loop pass overwrites them.
     */
    public TextView tabTitleView;
    public View tabView;
    /**
     * Scratch reference reused by applyTabStyle; it points at whichever tab was styled last.
     */
    public TextView selectedTabTitle;
    /**
     * Replaced on each initData call, and the old loader is released first so an earlier one is
     * not left running.
     */
    public RadioCategoryLoader mqConnector;
    /**
     * Read and written here only through isDataLoaded and setDataLoaded.
     */
    public boolean dataLoaded;
    /**
     * 频道标题焦点监听
     */
    public View.OnFocusChangeListener focusChangeListener = new TabFocusChangeListener(this);
    /**
     * Added to the tab layout at the end of showCategories, after the pager adapter is set.
     */
    public TvTabLayout.OnTabSelectedListener tabSelectedListener = new TabSelectedListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_transiver;
    }

    public TvTabLayout getTabLayout() {
        return binding.tabLayout;
    }

    /**
     * Builds the border lazily when the static field is empty, for example after an earlier
     * instance's onDestroy cleared it.
     */
    public FocusBorder getFocusBorder() {
        if (focusBorder == null) {
            initFocusBorder();
        }
        return focusBorder;
    }

    /**
     * Sizes go through dp2px so the 9 dp corner, 2 dp shadow and 1 dp border keep their look
     * across screen densities. The zero padding offset keeps the border flush with the focused
     * view. Each call replaces the shared static border.
     */
    public final void initFocusBorder() {
        ColorFocusBorder.Builder builder = new ColorFocusBorder.Builder();
        builder.radius = CommonUtils.dp2px(9.0F);
        builder.shadowColor = -1775888889;
        builder.shadowWidth = CommonUtils.dp2px(2.0F);
        builder.borderWidth = CommonUtils.dp2px(1.0F);
        builder.borderColor = -855310;
        RectF paddingOffset = builder.paddingOffset;
        paddingOffset.left = 0.0F;
        paddingOffset.top = 0.0F;
        paddingOffset.right = 0.0F;
        paddingOffset.bottom = 0.0F;
        builder.animDuration = 100L;
        builder.shimmerAnim = false;
        builder.mode = AbsFocusBorder.Mode.NOLL;
        focusBorder = builder.build(this);
    }

    @Override
    public void initViews() {
        // Retry clicks on the loading layout's error view go to RadioRetryListener.
        getLoadingHelper().setOnRetryClickListener(new RadioRetryListener(this));
        initFocusBorder();
        // Clearing first stops a second initViews call, from onNewIntent, from stacking another
        // page listener on the pager.
        binding.viewPager.clearOnPageChangeListeners();
        // The page listener moves the tab selection when the user pages, and the tab listener on
        // the next line moves the pager when a tab is picked, so both stay on the same index.
        binding.viewPager.addOnPageChangeListener(new TvTabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.tabLayout.setOnTabSelectedListener(new TvTabLayout.ViewPagerOnTabSelectedListener(binding.viewPager));
        binding.tabLayout.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void initData() {
        // A loader from an earlier call is released before a new one is made.
        if (mqConnector != null) {
            mqConnector.release();
        }
        mqConnector = new RadioCategoryLoader(this, new CategoryLoadCallback(this));

        // Without a network no load starts; the error view and a toast are shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            getLoadingHelper().showLoading();
            // The loading view stays until showCategories ends with showContent.
            mqConnector.load(DeviceIdUtil.get(this).deviceId());
        } else {
            getLoadingHelper().showNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.device_disconnect));
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));

        // A null intent leaves the current screen as it is.
        if (intent == null) {
            return;
        }
        setIntent(intent);//update intent which can get by getIntent()

        // Rerunning both steps rebuilds the listeners and restarts loading for the new intent.
        initViews();
        initData();
    }


    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, error and content states are swapped only in the pager's area.
        return LoadingLayout.wrap(binding.viewPager);
    }

    /**
     * Pages follow tab positions: 0 and 1 are the fixed local and record pages that match the two
     * fixed titles, and each later page is found by its title.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public List<String> names;

        public CategoryPagerAdapter(FragmentManager fm, List<String> names) {
            super(fm);
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    return RadioCategoryFragment.newLocalInstance();
                case 1:
                    return RadioCategoryFragment.newRecordInstance();
                default:
                    // Lookup goes by name, not index, because showCategories skips empty names, so
                    // position minus two need not match the list index. Example: list [A id 7, "",
                    // B id 9] gives titles [fixed, fixed, A, B]; position 3 reads "B" and finds id
                    // 9, while list index 1 would hit the empty entry. With duplicate names the
                    // first match wins.
                    String title = categoryNames.get(position);
                    List<RadioCategoriesResult.RadioCategories> radioList = TransceiverActivity.getRadioList(TransceiverActivity.this);
                    for (RadioCategoriesResult.RadioCategories resultBean : radioList) {
                        if (resultBean.getRadioCategoryName().equals(title)) {
                            int categoryId = resultBean.getId();

                            fragment = RadioCategoryFragment.newInstance(categoryId);
                            break;
                        }
                    }
                    return fragment;

            }
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return names.get(position);
        }
    }

    /**
     * This and the static helpers below only forward to this activity's fields and methods, so
     * other classes can reach them.
     */
    public static LoadingHelper getViewModel(TransceiverActivity activity) {
        return activity.getLoadingHelper();
    }


    public static void updateTabStyle(TransceiverActivity activity, TvTabLayout.Tab tab, boolean selected) {
        activity.applyTabStyle(tab, selected);
    }

    public static void loadCategories(TransceiverActivity activity, List<RadioCategoriesResult.RadioCategories> radioList) {
        activity.showCategories(radioList);
    }

    public static ViewDataBinding getBinding(TransceiverActivity transiverActivity) {
        return transiverActivity.binding;
    }

    public static boolean isDataLoaded(TransceiverActivity transiverActivity) {
        return transiverActivity.dataLoaded;
    }

    /**
     * Returns the value just set, so a caller can assign and test in one expression.
     */
    public static boolean setDataLoaded(TransceiverActivity transiverActivity, boolean b) {
        transiverActivity.dataLoaded = b;
        return b;
    }

    /**
     * Example: categories "News" and "" give titles [radio_collected, radio_recommend, News],
     * since the empty name is dropped. Each tab first gets its text, then a custom view inflated
     * from tabview with the same title, which applyTabStyle later restyles.
     */
    public final void showCategories(List<RadioCategoriesResult.RadioCategories> radioList) {
        categoryNames = new ArrayList<>();
        categoryNames.add(getResources().getString(R.string.radio_collected));
        categoryNames.add(getResources().getString(R.string.radio_recommend));
        if (radioList != null && radioList.size() > 0) {
            for (int i = 0; i < radioList.size(); i++) {
                String radioCategoryName = radioList.get(i).getRadioCategoryName();
                if (!TextUtils.isEmpty(radioCategoryName)) {
                    categoryNames.add(radioCategoryName);
                }
            }
        }
        // The two fixed tabs come whatever the list holds, as their pages do. Tabs of an earlier
        // load are removed first, so tab positions keep matching the pages.
        binding.tabLayout.removeAllTabs();
        for (int i = 0; i < categoryNames.size(); i++) {
            TvTabLayout.Tab newTab = binding.tabLayout.newTab();
            newTab.text = categoryNames.get(i);
            newTab.updateView();
            binding.tabLayout.addTab(newTab);
            // Since all tabs were removed first, index i here is the tab just added.
            TvTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                String radioCategoryName = categoryNames.get(i);
                tabView = LayoutInflater.from(this)
                        .inflate(R.layout.tabview, null);
                tabTitleView = (TextView) tabView.findViewById(R.id.tabview_title);
                tabTitleView.setText(radioCategoryName);
                tab.customView = tabView;
                tab.updateView();
            }
        }

        binding.tabLayout.requestFocus();//request focus on tab layout after tabs are constructed
        // A new adapter on the fresh name list replaces any earlier one, so the pages line up with
        // the tabs just made.
        binding.viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), categoryNames));

        getLoadingHelper().showContent();

        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Tabs without a custom view keep their default look.
     */
    public final void applyTabStyle(TvTabLayout.Tab tab, boolean selected) {
        View customView = tab.customView;
        if (customView == null) {
            return;
        }
        selectedTabTitle = (TextView) customView
                .findViewById(R.id.tabview_title);
        // Selected tabs get larger bold text with a glow in the text colour; unselected ones go
        // back to normal weight at 14sp.
        if (selected) {
            selectedTabTitle.setSelected(true);
            selectedTabTitle.setTextSize(16f);
            selectedTabTitle.setTextColor(Color.parseColor("#F2F2F2"));
            selectedTabTitle.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
            selectedTabTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            selectedTabTitle.setTypeface(Typeface.DEFAULT);
            selectedTabTitle.setSelected(false);
            selectedTabTitle.setTextSize(14f);
            selectedTabTitle.setTextColor(Color.parseColor("#A5A5A5"));
            // A shadow radius of 0 removes the shadow layer, undoing the glow that the selected
            // style adds.
            selectedTabTitle.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));
        }
    }


    public static List<RadioCategoriesResult.RadioCategories> setRadioList(TransceiverActivity transiverActivity, List<RadioCategoriesResult.RadioCategories> radioList) {
        transiverActivity.radioList = radioList;
        return radioList;
    }

    public static List<RadioCategoriesResult.RadioCategories> getRadioList(TransceiverActivity transiverActivity) {
        return transiverActivity.radioList;
    }

    public static List<String> getCategoryNames(TransceiverActivity transiverActivity) {
        return transiverActivity.categoryNames;
    }

    /**
     * Returns the same binding object as getBinding and getPageBinding.
     */
    public static ViewDataBinding getTabBinding(TransceiverActivity transiverActivity) {
        return transiverActivity.binding;
    }

    public static ViewDataBinding getPageBinding(TransceiverActivity transiverActivity) {
        return transiverActivity.binding;
    }

    @Override
    public void onDestroy() {
        if (mqConnector != null) {
            mqConnector.release();
        }
        // Clearing the static border drops its tie to this activity; the next initViews or
        // getFocusBorder builds a new one.
        focusBorder = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics agent pairs onPause with onResume to time each visit to this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
