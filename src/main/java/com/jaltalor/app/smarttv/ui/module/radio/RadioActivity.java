/*
 * Shows radio stations as a tab strip over a pager of pages, with two fixed tabs (local and
 * record) ahead of the categories fetched from the network. initData creates the view model,
 * observes its category list and starts a load, and the result builds the tabs and a
 * RadioPagerAdapter whose page positions follow the tab order. Tab titles are restyled by hand:
 * while the strip has focus the selected title is bold and light, and when focus leaves, the
 * selected tab keeps an indicator and a red gradient title. A static focus border is handed to the
 * pages through getFocusBorder and cleared on destroy.
 */
package com.jaltalor.app.smarttv.ui.module.radio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityRadioBinding;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.net.radio.RadioCategoryViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.radio.adapter.RadioPagerAdapter;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.utils.Logger;

import java.util.List;

public class RadioActivity extends BaseActivity<ActivityRadioBinding> {
    /**
     * Static, so it outlives any single instance until onDestroy sets it to null; getFocusBorder
     * rebuilds it on demand.
     */
    public static FocusBorder focusBorder;
    private RadioCategoryViewModel viewModel;
    private TvTabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * True while the selected tab shows the unfocused look of indicator plus gradient title; the
     * focus listener uses it to undo that look once when the strip regains focus.
     */
    private boolean tabGradientApplied;
    /**
     * Switches the selected tab between its focused and unfocused looks as the tab strip gains or
     * loses focus; it does nothing when no tab is selected or the tab has no custom view, e.g.
     * before the categories arrive.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            TvTabLayout.Tab tab = binding.tabLayout.getSelectedTab();
            if (null == tab) {
                return;
            }
            View tabView = tab.getCustomView();
            if (null == tabView) {
                return;
            }
            if (hasFocus) {
                // The gradient is undone only if it was applied, so repeated focus events do no
                // extra work; removing the shader and clearing the border leaves the title in its
                // plain selected style.
                if (tabGradientApplied) {
                    tabGradientApplied = false;
                    TextView tvIndicator = tabView.findViewById(R.id.tv_indicator);
                    TextView tvTitle = tabView.findViewById(R.id.tv_title);
                    tvIndicator.setVisibility(View.GONE);
                    updateTabStyle(tab, true);
                    tvTitle.getPaint().setShader(null);
                    if (null != focusBorder) {
                        focusBorder.clearFocusBorder();
                    }
                    updateTabStyle(tab, true);
                }
            } else {
                // The tab strip lost focus: keep the selected tab marked with the indicator and a gradient title.
                TextView tvIndicator = tabView.findViewById(R.id.tv_indicator);
                TextView tvTitle = tabView.findViewById(R.id.tv_title);
                tvIndicator.setVisibility(View.VISIBLE);
                // Vertical gradient from y 0 to the text size in pixels, e.g. 0 to 32 for a 32px
                // font, between two reds; CLAMP keeps the end colours outside that span.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0
                        , tvTitle.getPaint().getTextSize(), Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                tvTitle.getPaint().setShader(linearGradient);
                tabGradientApplied = true;
            }
        }
    };

    private void onRetryClick(View v) {
        loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio;
    }

    @Override
    protected void initViews() {
        // Retry reloads the categories through the same network check as the first load.
        getLoadingHelper().setOnRetryClickListener(this::onRetryClick);

        initFocusBorder();
        // initViews runs again from onNewIntent; the null check keeps the pager from getting a
        // second page-change listener, while the tab-selected and focus listeners are set again
        // through setters.
        if (pageChangeListener == null) {
            pageChangeListener = new TvTabLayout.TabLayoutOnPageChangeListener(binding.tabLayout);
            binding.viewPager.addOnPageChangeListener(pageChangeListener);
        }
        binding.tabLayout.setOnTabSelectedListener(new TvTabLayout.ViewPagerOnTabSelectedListener(binding.viewPager));
        binding.tabLayout.setOnFocusChangeListener(focusChangeListener);
    }

    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder()
                .withDefaults()
                .build(this);
    }

    /**
     * Pages call this to draw their focus frame; the border is built here if it is null, e.g.
     * after onDestroy cleared the static field.
     */
    public FocusBorder getFocusBorder() {
        if (focusBorder == null) {
            initFocusBorder();
        }
        return focusBorder;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.viewPager);
    }

    @Override
    protected void initData() {
        viewModel = new RadioCategoryViewModel(getApplication());
        // Each initData call, including the one from onNewIntent, creates a new view model and
        // registers its observer before starting the load.
        viewModel.getCategories().observe(this, this::onCategoriesLoaded);
        loadCategories();
    }

    /**
     * A null or failed result shows the empty state rather than the error state; on success the
     * data, cast unchecked to the category list, goes to showCategoryTabs.
     */
    private void onCategoriesLoaded(Result result) {
        if (null == result || result.isError()) {
            getLoadingHelper().showEmpty();
            return;
        }
        showCategoryTabs((List<RadioCategoriesResult.RadioCategories>) result.getData());
    }

    /**
     * Without a network the error state and a toast are shown and XyOsPlayImpl is told of the
     * failure; the view model is not called, so the observer gets nothing until a retry.
     */
    private void loadCategories() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            getLoadingHelper().showLoading();
            viewModel.loadCategories();
        } else {
            getLoadingHelper().showError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            XyOsPlayImpl.sendNetworkError();
        }
    }

    @Override
    public void onDestroy() {
        // The guard covers a destroy before initData has run; the static border is dropped so it
        // does not outlive this activity.
        if (null != viewModel) {
            viewModel.getCategories().removeObservers(this);
        }
        focusBorder = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running instance replaces the stored intent and reruns initViews and
        // initData, which reloads the categories and rebuilds every tab.
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        if (null == intent) {
            return;
        }
        setIntent(intent);

        initViews();
        initData();
    }

    /**
     * Tabs are rebuilt from scratch in a fixed order: local at 0, record at 1, then each category
     * from 2 onward, matching the positions RadioPagerAdapter uses; with 3 categories there are 5
     * tabs and 5 pages.
     */
    private void showCategoryTabs(List<RadioCategoriesResult.RadioCategories> data) {
        final TvTabLayout tabLayout = binding.tabLayout;
        tabLayout.removeAllTabs();
        TvTabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(createTabView(getResources().getString(R.string.text_radio_local)));
        tabLayout.addTab(tab);

        TvTabLayout.Tab tabRecord = tabLayout.newTab();
        tabRecord.setCustomView(createTabView(getResources().getString(R.string.text_radio_record)));
        tabLayout.addTab(tabRecord);

        for (RadioCategoriesResult.RadioCategories category : data) {
            TvTabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setCustomView(createTabView(category.getRadioCategoryName()));
            tabLayout.addTab(tab1);
        }

        // Focus goes to the strip, so selection styling starts in its focused mode; this listener
        // only styles titles, while the pager is moved by the ViewPagerOnTabSelectedListener set
        // in initViews.
        tabLayout.requestFocus();
        tabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                // With the strip focused only the plain selected style is needed; otherwise, e.g.
                // when the pager changes the selection while focus is elsewhere, the tab also gets
                // the indicator and gradient title.
                if (binding.tabLayout.hasFocus()) {
                    updateTabStyle(tab, true);
                    return;
                }
                View tabView = tab.getCustomView();
                if (null == tabView) {
                    return;
                }
                TextView tvIndicator = tabView.findViewById(R.id.tv_indicator);
                TextView tvTitle = tabView.findViewById(R.id.tv_title);
                tvIndicator.setVisibility(View.VISIBLE);
                LinearGradient linearGradient = new LinearGradient(0, 0, 0
                        , tvTitle.getPaint().getTextSize(), Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                tvTitle.getPaint().setShader(linearGradient);

                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#F2F2F2"));
                tvTitle.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {
                // Mirrors onTabSelected: the unfocused path also hides the indicator and drops the
                // gradient before applying the unselected style.
                if (binding.tabLayout.hasFocus()) {
                    updateTabStyle(tab, false);
                    return;
                }
                View tabView = tab.getCustomView();
                if (null == tabView) {
                    return;
                }
                TextView tvIndicator = tabView.findViewById(R.id.tv_indicator);
                TextView tvTitle = tabView.findViewById(R.id.tv_title);
                tvIndicator.setVisibility(View.GONE);
                //重置渐变着色。
                tvTitle.getPaint().setShader(null);
                tvTitle.setTypeface(Typeface.DEFAULT);
                tvTitle.setSelected(false);
                tvTitle.setTextSize(14);
                tvTitle.setTextColor(Color.parseColor("#A5A5A5"));
                tvTitle.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });
        binding.viewPager.setAdapter(new RadioPagerAdapter(getSupportFragmentManager(), data));
        getLoadingHelper().showContent();
    }

    private View createTabView(String name) {
        // Inflated with no parent, so the layout root's params are not applied until the tab strip
        // adds the view.
        View tabItemView = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        TextView tabTvTitle = tabItemView.findViewById(R.id.tv_title);
        tabTvTitle.setText(name);
        return tabItemView;
    }

    /**
     * Selected titles are 16sp bold near-white with a 5px glow, unselected ones 14sp regular grey
     * with no shadow; the indicator and gradient are left to the focus paths.
     */
    private void updateTabStyle(TvTabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (null == tabView) {
            return;
        }
        TextView tabTvTitle = tabView.findViewById(R.id.tv_title);
        if (isSelected) {
            tabTvTitle.setSelected(true);
            tabTvTitle.setTextSize(16);
            tabTvTitle.setTextColor(Color.parseColor("#F2F2F2"));
            tabTvTitle.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
            tabTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabTvTitle.setTypeface(Typeface.DEFAULT);
            tabTvTitle.setSelected(false);
            tabTvTitle.setTextSize(14);
            tabTvTitle.setTextColor(Color.parseColor("#A5A5A5"));
            tabTvTitle.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));
        }
    }
}
