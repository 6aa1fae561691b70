/*
 * Radio category screen with a TvTabLayout and a ViewPager wired to follow each other. initViews
 * sets up retry, the focus border and the pager and tab listeners. initData observes
 * RadioViewModel's categories LiveData and calls loadData, which requests categories or shows an
 * error when offline. onDataLoaded either shows the empty state or builds two fixed tabs plus one
 * per category and sets RadioPagerAdapter. Tab styling depends on focus: while the tab strip has
 * focus only the text style changes, and without focus the selected tab also gets an indicator and
 * a gradient. tabFocusListener switches between these two looks.
 */
package com.jaltalor.app.smarttv.ui.activity.radio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityRadioBinding;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.radio.adapter.RadioPagerAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.viewmodel.radio.RadioViewModel;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.utils.Logger;

import java.util.List;

public class RadioActivity extends BaseActivity<ActivityRadioBinding> {

    /**
     * Set when the strip loses focus and the selected tab is given the indicator and gradient. The
     * next focus gain clears them only once, then resets the flag.
     */
    private boolean tabFocusPending;
    private RadioViewModel viewModel;
    private TvTabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Static and read through the class name in tabFocusListener, which checks it for null. It is
     * built in setupFocusBorder and set to null in onDestroy.
     */
    public static FocusBorder focusBorder;

    @Override
    protected void initViews() {
        getLoadingHelper().setOnRetryClickListener(view -> onRetryClick(view));

        //设置选中框
        setupFocusBorder();

        // Clears old page listeners first, because onNewIntent runs initViews again and listeners
        // would otherwise pile up.
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new TvTabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // The two listeners keep tabs and pages in step in both directions: a page swipe selects a
        // tab, and a tab selection moves the pager.
        binding.tabLayout.setOnTabSelectedListener(new TvTabLayout.ViewPagerOnTabSelectedListener(binding.viewPager));

        binding.tabLayout.setOnFocusChangeListener(tabFocusListener);

    }

    private void onRetryClick(View view) {
        loadData();
    }

    private void setupFocusBorder() {
        focusBorder = new FocusBorder.Builder()
                .build()
                .build(this);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.viewPager);
    }

    @Override
    protected void initData() {
        viewModel = ViewModelProviders.of(this).get(RadioViewModel.class);
        // Removes this activity's earlier observers before observing, so repeated initData calls
        // from onNewIntent leave exactly one observer.
        viewModel.getCategoriesLiveData().removeObservers(this);
        viewModel.getCategoriesLiveData().observe(this, resource -> onDataLoaded(resource));

        loadData();
    }

    /**
     * A null or failed Resource shows the empty state and builds no tabs. On success the data is
     * cast to a raw List and treated as categories.
     */
    private void onDataLoaded(Resource resource) {
        if (null == resource || !resource.isSuccess()) {
            getLoadingHelper().showEmpty();
            return;
        }

        setupTabs((List) resource.getData());
    }

    /**
     * Offline, this shows the error view, a toast and a play-error report without calling the view
     * model. The retry listener calls this method again.
     */
    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            getLoadingHelper().showLoading();
            viewModel.loadCategories();// 加载数据
        } else {
            getLoadingHelper().showError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            XyOsPlayImpl.sendPlayError();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", ListUtils.describe(intent));
        // A new intent re-runs view and data setup, which replaces the page, tab and retry
        // listeners and the categories observer.
        if (null == intent)
            return;
        setIntent(intent);
        initViews();
        initData();
    }

    /**
     * Tab order is fixed: index 0 is local, index 1 is record, and categories start at index 2.
     * For example, three categories give five tabs.
     */
    private void setupTabs(final List<RadioCategoriesResult.RadioCategories> categoriesList) {
        TvTabLayout tabLayout = binding.tabLayout;
        // Clears earlier tabs so a reload replaces them instead of appending.
        tabLayout.removeAllTabs();
        TvTabLayout.Tab itemTab = tabLayout.newTab();
        itemTab.setCustomView(createTabView(getResources().getString(R.string.text_radio_local)));
        tabLayout.addTab(itemTab);

        itemTab = tabLayout.newTab();
        itemTab.setCustomView(createTabView(getResources().getString(R.string.text_radio_record)));
        tabLayout.addTab(itemTab);

        for (RadioCategoriesResult.RadioCategories categories : categoriesList) {
            itemTab = tabLayout.newTab();
            itemTab.setCustomView(createTabView(categories.getRadioCategoryName()));
            tabLayout.addTab(itemTab);
        }
        tabLayout.requestFocus();

        // Drops the listener from a previous build before making a new one, so each selection is
        // handled once.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                // With focus on the strip, only the text style changes. Without focus, for example
                // when a page swipe selects the tab, the tab also gets the indicator and a
                // vertical gradient whose height is the text size in pixels.
                if (binding.tabLayout.hasFocus()) {
                    setTabSelected(tab, true);
                    return;
                }

                View tabView = tab.getCustomView();
                if (tabView == null)
                    return;

                TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);
                indicator.setVisibility(View.VISIBLE);
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                        Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                textView.getPaint().setShader(linearGradient);
                textView.setTextSize(16);
                textView.setTextColor(Color.parseColor("#F2F2F2"));
                textView.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {
                // Reverses the selected look: the indicator is hidden, the shader cleared and the
                // plain grey text restored.
                if (binding.tabLayout.hasFocus()) {
                    setTabSelected(tab, false);
                    return;
                }

                View tabView = tab.getCustomView();
                if (tabView == null)
                    return;

                TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);
                indicator.setVisibility(View.GONE);
                textView.getPaint().setShader(null);
                textView.setTypeface(Typeface.DEFAULT);
                textView.setSelected(false);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#A5A5A5"));
                textView.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The adapter receives only the category list, set after the tabs are built, and the
        // content view is shown once both exist.
        binding.viewPager.setAdapter(new RadioPagerAdapter(getSupportFragmentManager(), categoriesList));
        getLoadingHelper().showContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a listener that was never created, which happens when no data arrived
        // before destruction.
        if (null != tabSelectedListener && null != binding) {
            binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        focusBorder = null;
    }

    View.OnFocusChangeListener tabFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TvTabLayout.Tab tab = ((ActivityRadioBinding) binding).tabLayout.getSelectedTab();
            if (null == tab)
                return;
            View tabView = tab.getCustomView();
            if (tabView == null)
                return;

            // On losing focus the selected tab keeps a visible marker (indicator plus gradient)
            // and records that it must be undone later.
            if (!hasFocus) {
                TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);

                indicator.setVisibility(View.VISIBLE);

                LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                        Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                textView.getPaint().setShader(linearGradient);

                tabFocusPending = true;

                return;
            }

            // On regaining focus, the marker is removed only if it was set. The shared focus
            // border is cleared and the selected text style is applied.
            if (tabFocusPending) {
                tabFocusPending = false;
                TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);
                indicator.setVisibility(View.GONE);
                setTabSelected(tab, true);
                textView.getPaint().setShader(null);
                if (null != RadioActivity.focusBorder)
                    RadioActivity.focusBorder.clearFocusBorder();
                setTabSelected(tab, true);
            }
        }
    };

    private View createTabView(String tabName) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent; the tab layout adopts the view when it is set as the tab's
        // custom view.
        View tabView = layoutInflater.inflate(R.layout.item_tab_view, null);

        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);
        textView.setText(tabName);

        return tabView;
    }

    /**
     * Selected means 16 sp bold with a shadow radius of 5; unselected means 14 sp normal with no
     * shadow. These match the values in the tab listener's non-focus branches, so both paths give
     * the same look.
     */
    private void setTabSelected(TvTabLayout.Tab tab, boolean selected) {
        View tabView = tab.getCustomView();
        if (tabView == null)
            return;

        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_item);
        if (selected) {
            textView.setSelected(true);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#F2F2F2"));
            textView.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
            textView.setSelected(false);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#A5A5A5"));
            textView.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio;
    }

}
