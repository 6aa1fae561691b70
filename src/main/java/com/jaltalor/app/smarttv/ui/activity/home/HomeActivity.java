/*
 * Runs the home screen: it loads album categories through the view model, then builds a ViewPager
 * of fragment pages with a matching TvTabLayout row of custom tab views, each tagged with its
 * AlbumCategory. onPrepare observes the category LiveData. onLoaded registers a receiver,
 * subscribes to bus messages, refreshes the top view, checks for updates and starts the load. Key
 * events go first to the current page fragment, then to top-view and retry focus handling when
 * there are no pages, then to the home handling of Up. Back tries the fragment, then returns to
 * the second tab, then asks before exiting. Memory callbacks trim cached pages.
 */
package com.jaltalor.app.smarttv.ui.activity.home;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityHomeBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.viewpager.HomePageAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMActivity;
import com.jaltalor.app.smarttv.ui.base.callback.BackPressHandler;
import com.jaltalor.app.smarttv.ui.base.callback.LoadingView;
import com.jaltalor.app.smarttv.ui.receiver.CloseDialogReceiver;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.dialog.CommonDialog;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.UserStateListener;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.viewmodel.HomeViewModel;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.updater.apk.ApkUpdater;

import java.util.List;

/**
 * 使用TvTabLayout切换底层fragment
 */
public class HomeActivity extends BaseMVVMActivity<HomeViewModel, ActivityHomeBinding> implements HomeTabProvider {
    /**
     * The tab name read from this intent extra picks the first tab, both at launch and in
     * onNewIntent.
     */
    private final static String TAG_ARG_TAB_NAME = "arg.tabName";

    private CloseDialogReceiver screenReceiver;

    private CommonDialog exitDialog;
    private HomePageAdapter pageAdapter;
    private List<AlbumCategory> categories;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate inflates any views for it to take effect.
        setTheme(R.style.NormalWindowStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        viewModel.getCategoryLiveData().observe(this, this::onCategoriesLoaded);
    }

    private void onCategoriesLoaded(@Nullable Resource resource) {
        // A failed result shows its message; a null resource shows an error with a null message.
        // Both cases put focus on retry.
        if (resource != null && resource.isSuccess()) {
            // Success data is cast unchecked to a list of AlbumCategory.
            setCategories((List<AlbumCategory>) resource.getData());
        } else {
            getLoadingHelper().showError(resource != null ? resource.getMessage() : null);
            getLoadingHelper().requestRetryFocus();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Pager and tabs are linked both ways: swiping updates the selected tab, and selecting a
        // tab moves the pager.
        binding.viewPager.addOnPageChangeListener(new TvTabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.tabLayout.addOnTabSelectedListener(new TvTabLayout.ViewPagerOnTabSelectedListener(binding.viewPager));
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        screenReceiver = new CloseDialogReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        subscribeMessages();
        binding.homeTopView.refreshLoginState();
        binding.homeTopView.refreshPlayInfo(LocalPlayer.getInstance().getCurrentPlayable());
        checkAppUpdate();
        loadHomeData();
    }

    private void loadHomeData() {
        // Offline, the network error, retry focus and a toast are shown and no request is made.
        if (!NetworkUtils.isConnected(this)) {
            getLoadingHelper().showNetworkError();
            getLoadingHelper().requestRetryFocus();
            ToastUtils.show(R.string.network_load_failure);
            return;
        }
        getLoadingHelper().showLoading();
        viewModel.loadHomeData();
    }

    private void checkAppUpdate() {
        boolean updateEnabled = DeviceUtils.isUpdateSupported();
        if (!updateEnabled) {
            return;
        }
        ApkUpdater.checkUpdate(this, false);
    }

    private void subscribeMessages() {
        // Subscriptions are handed to the view model. Event 1 is a login change; it re-posts event
        // 8, which this activity also subscribes to, so a login change refreshes every page
        // fragment as well.
        viewModel.addSubscription(EventBus.getDefault().toObservable(1, RxMessage.class).subscribe(this::onLoginChanged));
        viewModel.addSubscription(EventBus.getDefault().toObservable(8, RxMessage.class).subscribe(this::onRefreshRequested));
    }

    private void onLoginChanged(RxMessage message) {
        EventBus.getDefault().post(8, EventBus.EMPTY);
        binding.homeTopView.refreshLoginState();
    }

    private void onRefreshRequested(RxMessage message) {
        notifyFragmentsRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        // Retry runs the same path as the first load, including the network check.
        getLoadingHelper().setOnRetryClickListener(this::onRetryClick);
        final View.OnFocusChangeListener focusChangeListener = this::onTabFocusChanged;
        binding.tabLayout.setOnFocusChangeListener(focusChangeListener);
        // This second tab listener only styles tabs; paging is handled by the listener added in
        // initListeners.
        binding.tabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                // When the tab row lacks focus, a selection change is styled as though focus had
                // just left. onTabFocusChanged then gives the selected tab its indicator look, as
                // (false, true).
                if (!binding.tabLayout.hasFocus()) {
                    focusChangeListener.onFocusChange(binding.tabLayout, false);
                } else {
                    // With the row focused, the new tab gets the focused look without the
                    // indicator.
                    updateTabState(tab, true, false);
                }
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {
                updateTabState(tab, false, false);
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });
    }

    private void onRetryClick(View view) {
        loadHomeData();
    }

    private void onTabFocusChanged(View view, boolean hasFocus) {
        // The hasFocus argument is not used; the layout's own focus state decides. Focus in gives
        // (true, false), the focused look; focus out gives (false, true), the indicator look.
        boolean tabSelected = binding.tabLayout.hasFocus();
        updateTabState(binding.tabLayout.getSelectedTab(), tabSelected, !tabSelected);
    }

    /**
     * Three looks are chosen in order: isSelected gives the indicator look, otherwise
     * hasTabLayoutFocused gives the focused look, otherwise the plain look. Tabs without a custom
     * view or an AlbumCategory tag are left untouched.
     */
    private void updateTabState(TvTabLayout.Tab tab, boolean hasTabLayoutFocused, boolean isSelected) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        final View customView = tab.getCustomView();
        Object object = customView.getTag();
        if (!(object instanceof AlbumCategory)) {
            return;
        }
        AlbumCategory category = (AlbumCategory) object;
        TextView textView = customView.findViewById(R.id.tv_tab_item);
        ImageView imageView = customView.findViewById(R.id.iv_tab_item);
        final TextView indicatorView = customView.findViewById(R.id.tv_indicator);

        indicatorView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The selected flag drives the selector backgrounds set in createTabView; it is on only in
        // the focused look.
        customView.setSelected(hasTabLayoutFocused && !isSelected);
        indicatorView.setSelected(isSelected);

        // Image tabs swap between three image URLs by look and skip all text styling.
        if (category.isImageTab()) {
            String url;
            if (isSelected) {
                url = category.getSelectedImgUrl();
            } else if (hasTabLayoutFocused) {
                url = category.getCurrentImgUrl();
            } else {
                url = category.getImgUrl();
            }
            ImageLoader.with(this).load(url).into(imageView);
            return;
        }

        String color;
        if (isSelected) {
            color = "#F43D33";
        } else if (hasTabLayoutFocused) {
            color = "#F2F2F2";
        } else {
            color = "#A5A5A5";
        }
        textView.setTextColor(Color.parseColor(color));
        Logger.d(TAG, "setTabViewState: hasTabLayoutFocused", hasTabLayoutFocused, "isSelected", isSelected);
        // Focused and indicator looks both use 16 with bold text; the plain look uses 14 with the
        // normal typeface.
        textView.setTextSize(hasTabLayoutFocused || isSelected ? 16 : 14);
        textView.setTypeface(hasTabLayoutFocused || isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Shadow and shader are cleared on every call so the gradient from an earlier indicator
        // look does not stay on; only the indicator branch adds them back.
        textView.getPaint().clearShadowLayer();
        textView.getPaint().setShader(null);
        if (isSelected) {
            final float textHeight = textView.getPaint().getTextSize();
            // The gradient runs vertically from 0 to the text size, so it spans about one line of
            // glyph height.
            LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, textHeight,
                    Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.setShadowLayer(5f, 0, 0, Color.parseColor("#94ff1100"));
        }
    }

    /**
     * 设置分类
     * @param categories categories
     */
    private void setCategories(List<AlbumCategory> categories) {
        // 首页分类数据
        this.categories = categories;
        // With no categories an error with retry is shown and no tabs are built.
        if (ListUtils.isEmpty(this.categories)) {
            getLoadingHelper().showError(null);
            getLoadingHelper().requestRetryFocus();
            return;
        }
        // The adapter and tabs are built from the same list, so tab index and page index match.
        pageAdapter = new HomePageAdapter(getSupportFragmentManager(), this.categories);
        binding.viewPager.setAdapter(pageAdapter);
        binding.tabLayout.setVisibility(View.VISIBLE);
        for (AlbumCategory titleAndId : this.categories) {
            TvTabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setCustomView(createTabView(titleAndId));
            // Tabs are added in category order; which one is selected is left to selectInitialTab.
            binding.tabLayout.addTab(tab, false);
        }
        selectInitialTab();
        getLoadingHelper().showContent();
    }

    private View createTabView(AlbumCategory category) {
        final View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        TextView textView = tabView.findViewById(R.id.tv_tab_item);
        ImageView imageView = tabView.findViewById(R.id.iv_tab_item);
        final TextView indicatorView = tabView.findViewById(R.id.tv_indicator);
        boolean isImageTab = category.isImageTab();
        textView.setVisibility(isImageTab ? View.GONE : View.VISIBLE);
        imageView.setVisibility(isImageTab ? View.VISIBLE : View.GONE);
        tabView.setBackgroundResource(isImageTab ? R.drawable.selector_main_tab_image : R.drawable.selector_main_tab);
        indicatorView.setBackgroundResource(isImageTab ? R.drawable.selector_main_tab_indicator_image : R.drawable.selector_main_tab_indicator);
        // updateTabState reads this tag to restyle the tab.
        tabView.setTag(category);
        if (!isImageTab) {
            textView.setText(category.getCategoryName());
        } else {
            final String imgUrl = category.getImgUrl();
            ImageLoader.with(this).load(imgUrl).into(imageView);
        }
        return tabView;
    }

    private void selectInitialTab() {
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        // Without an intent the name is empty; indexOfCategory decides the match, and a negative
        // result uses the fallback below.
        String tabName = getIntent() != null ? getIntent().getStringExtra(TAG_ARG_TAB_NAME) : "";
        int index = viewModel.indexOfCategory(categories, tabName);
        // 默认显示第二个分类
        if (index < 0) {
            // With 3 categories the fallback is index 1; with a single category it is 0.
            index = categories.size() > 1 ? 1 : 0;
        }
        binding.viewPager.setCurrentItem(index, true);
        // Focus is requested before selectTab so that, if focus is granted, onTabSelected styles
        // the tab in its focused look rather than the indicator look.
        binding.tabLayout.requestFocus();
        binding.tabLayout.selectTab(index);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 遥控器按键交给具体的fragment进行处理
        boolean result = dispatchKeyToFragment(event);
        if (result) {
            return true;
        }
        // 没有分类页面时，处理HomeTopView与加载页之间的焦点切换
        result = handleHomeTopKey(event);
        if (result) {
            return true;
        }
        // 首页按键处理
        result = handleHomeKeyDown(event);
        if (result) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean handleHomeKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Playable playable = LocalPlayer.getInstance().getCurrentPlayable();
            boolean hasFocus = binding.tabLayout.hasFocus();
            int keyCode = event.getKeyCode();
            // Up from the tab row jumps into the top view. While something is playing it targets
            // position 2; otherwise it targets 1 for a logged-in user and 3 for a guest.
            if (hasFocus && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (playable != null) {
                    binding.homeTopView.requestHomeTopFocus(2);
                    return true;
                } else {
                    boolean login = UserSession.isLoggedIn();
                    final int position = login ? 1 : 3;
                    binding.homeTopView.requestHomeTopFocus(position);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleHomeTopKey(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // This applies only while no pages exist, such as during loading or after an error.
        if (pageAdapter != null && pageAdapter.getCount() > 0) {
            // 存在满足条件的fragment，则不由此触发
            return false;
        }
        int keyCode = event.getKeyCode();
        boolean hasFocus = binding.homeTopView.isHomeTopViewFocus();
        final boolean pressDown = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        final boolean pressUp = keyCode == KeyEvent.KEYCODE_DPAD_UP;
        // Down from the top view goes to the retry button; Up from anywhere else goes back to top
        // position 1.
        if (hasFocus && pressDown) {
            getLoadingHelper().requestRetryFocus();
            return true;
        } else if (!hasFocus && pressUp) {
            binding.homeTopView.requestHomeTopFocus(1);
            return true;
        }
        return false;
    }

    private boolean dispatchKeyToFragment(KeyEvent event) {
        if (pageAdapter == null || pageAdapter.getCount() <= 0) {
            return false;
        }
        Fragment fragment = pageAdapter.getFragmentAt(binding.viewPager.getCurrentItem());
        // Only fragments implementing LoadingView receive keys, and their return value decides
        // whether the key is consumed.
        if (fragment instanceof LoadingView) {
            return ((LoadingView) fragment).onKeyEvent(event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored before selectInitialTab reads its tab-name extra.
        setIntent(intent);
        selectInitialTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.homeTopView.release();
        unregisterReceiver(screenReceiver);
        // Releases the shared local player along with the activity.
        LocalPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Back is tried in order: the fragment, then returning to the second tab, then the exit
        // dialog.
        boolean handled = handleFragmentBack();
        if (handled) {
            return;
        }
        handled = handleTabBack();
        if (handled) {
            return;
        }
        showExitDialog();
    }

    private boolean handleTabBack() {
        if (binding == null) {
            return false;
        }
        PagerAdapter adapter = binding.viewPager.getAdapter();
        // From tab 3 of 5, Back moves to tab 1, the same page as the default; from tab 1, or with
        // a single page, it falls through to the exit dialog.
        if (adapter != null && adapter.getCount() > 1 && binding.viewPager.getCurrentItem() != 1) {
            binding.viewPager.setCurrentItem(1);
            binding.tabLayout.requestFocus();
            return true;
        }
        return false;
    }

    private boolean handleFragmentBack() {
        if (pageAdapter == null || binding == null) {
            return false;
        }
        Fragment fragment = pageAdapter.getFragmentAt(binding.viewPager.getCurrentItem());
        // If the fragment consumes Back, focus is also returned to the tab row.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBackPressed()) {
            binding.tabLayout.requestFocus();
            return true;
        }
        return false;
    }

    private void showExitDialog() {
        // The dialog is built once and reused each time it is shown.
        if (exitDialog == null) {
            exitDialog = new CommonDialog.Builder()
                    .setMessage(getResources().getString(R.string.confirm_finish))
                    .setLeftClickListener(HomeActivity::exitApp)
                    .setRightClickListener(this::cancelExit)
                    .build();
        }
        TraceReporter.trackDialogView(TraceEvent.DIALOG_EXIT_APP);
        exitDialog.show(getSupportFragmentManager(), "exitApp");
    }

    /**
     * Confirming exit stops playback, then kills the process, with System.exit after killProcess.
     */
    private static void exitApp(View view) {
        TraceReporter.trackDialogClick(TraceEvent.DIALOG_EXIT_APP_DETERMINE);
        LocalPlayer.getInstance().stop();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void cancelExit(View view) {
        TraceReporter.trackDialogClick(TraceEvent.DIALOG_EXIT_APP_CANCEL);
        exitDialog.dismiss();
    }

    private void notifyFragmentsRefresh() {
        // The try wraps the whole loop, so an exception ends the pass at that fragment and is only
        // printed.
        try {
            if (pageAdapter != null) {
                for (int i = 0; i < pageAdapter.getCount(); i++) {
                    Fragment fragment = pageAdapter.getFragmentAt(i);
                    if (fragment instanceof UserStateListener) {
                        ((UserStateListener) fragment).refreshUserState();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trimFragmentCache() {
        if (pageAdapter == null || binding == null) {
            return;
        }
        // trimPages receives the index of the page currently shown.
        pageAdapter.trimPages(binding.viewPager.getCurrentItem());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        trimFragmentCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Pages are trimmed at TRIM_MEMORY_BACKGROUND and at every higher trim level.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimFragmentCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause, so each visible period is reported as one page
        // view.
        TraceReporter.trackPageView(TracePage.HOME_RECOMMEND);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.HOME_RECOMMEND);
    }

    @Override
    public TvTabLayout getTabLayout() {
        return binding.tabLayout;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading and error states here wrap only the view pager, whereas the side-tab page wraps
        // its whole root.
        return LoadingLayout.wrap(binding.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * super is not called, so nothing is written to outState, including the fragment manager's
     * saved state.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 阻止数据保存
    }
}
