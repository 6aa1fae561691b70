/*
 * Shows the user's profile, VIP state and cache size on a TV home tab, with previews of favourites
 * and play history, and routes remote-control key presses between its controls and the home
 * activity's navigation bar. onPrepare assigns the favourites and history view models and attaches
 * observers to them. initEvents then fills the header and starts the loads, so it depends on
 * onPrepare having run first. initData wires click and key listeners plus an event-bus
 * subscription that reloads favourites. Cache clearing is driven by clear-cache LiveData states,
 * and account changes arrive through refreshUserState.
 */
package com.jaltalor.app.smarttv.ui.activity.home.fragment;

import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentMeBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.user.UserInfo2;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.ui.activity.home.HomeActivity;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMFragment;
import com.jaltalor.app.smarttv.ui.base.view.LoadingView;
import com.jaltalor.app.smarttv.ui.widget.dialog.CommonDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.LoadingStateDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.ProblemDialog;
import com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.UserStateListener;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.keynavigation.KeyListener;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.AlbumCollectViewModel;
import com.jaltalor.app.smarttv.viewmodel.MeViewModel;
import com.jaltalor.app.smarttv.viewmodel.PlayHistoriesViewModel;
import com.jaltalor.app.smarttv.viewmodel.QRCodeViewModel;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.updater.apk.ApkUpdater;

import java.util.List;

/**
 * 我的
 */
public class MeFragment extends BaseMVVMFragment<MeViewModel, FragmentMeBinding> implements LoadingView, UserStateListener {

    /**
     * Built on the first logout click made while signed in and reused afterwards; both the confirm
     * and cancel handlers dismiss this same instance.
     */
    private CommonDialog logoutDialog;
    /**
     * Shared by the loading state and the success handler of cache clearing; created once, or
     * found again by its fragment tag when this field is null as a success result arrives.
     */
    private LoadingStateDialog loadingDialog;
    /**
     * Null until onPrepare assigns it, so initEvents, the event-bus handler and refreshUserState
     * all rely on onPrepare having run.
     */
    private AlbumCollectViewModel albumCollectViewModel;
    private PlayHistoriesViewModel playHistoriesViewModel;
    /**
     * Created on the first problem click and kept, so later clicks reuse the same dialog.
     */
    private ProblemDialog problemDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //界面显示
        updateUserInfo();
        binding.tvVersion.setText(viewModel.getVersionText());
        //加载数据
        albumCollectViewModel.loadAlbums();
        playHistoriesViewModel.loadPlayHistories();
        viewModel.loadCacheSize();
    }

    /**
     * Reads the stored user info once for nickname, UID and avatar, but asks UserSession directly
     * for each login and VIP flag. When no info is stored, the nickname shows the not-signed-in
     * hint, the UID is blank and an empty URL is loaded, with the default avatar set as both
     * placeholder and error image.
     */
    private void updateUserInfo() {
        UserInfo2 userInfo = UserSession.getInstance().getUserInfo();
        binding.tvNickname.setText(userInfo == null ? getString(R.string.no_login_hint) : userInfo.getNickname());
        binding.tvLogin.setText(getString(UserSession.isLogin() ? R.string.login_logout : R.string.login_immediately));
        // INVISIBLE rather than GONE keeps the tag's space, so the surrounding layout does not
        // shift between VIP and non-VIP users.
        binding.ivVipTag.setVisibility(UserSession.isVip() ? View.VISIBLE : View.INVISIBLE);
        binding.tvUid.setText(userInfo == null ? "" : String.format("UID：%s", UserSession.getUid()));
        binding.tvVipInfo.setText(UserSession.getVipDescription(userInfo));
        // Selected state on the icon and the info text lets their selector resources show the VIP
        // look.
        binding.ivVipIcon.setSelected(UserSession.isVip());
        binding.tvVipInfo.setSelected(UserSession.isVip());
        binding.tvOpenVip.setText(getString(UserSession.isVip() ? R.string.continue_vip : R.string.open_vip));
        ImageLoader.with(binding.ivAvatar)
                .load(userInfo != null ? userInfo.getAvatarUrl() : "")
                .placeholder(R.drawable.icon_avatar_default)
                .error(R.drawable.icon_avatar_default)
                .into(binding.ivAvatar);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        albumCollectViewModel = getViewModel(AlbumCollectViewModel.class);
        playHistoriesViewModel = getViewModel(PlayHistoriesViewModel.class);
        // Observers use this fragment as lifecycle owner, so LiveData stops delivering to them
        // once the fragment is destroyed.
        albumCollectViewModel.getAlbums().observe(this, createAlbumCollectObserver());
        playHistoriesViewModel.getPlayHistoriesLiveData().observe(this, createPlayHistoriesObserver());
        viewModel.getClearCacheLiveData().observe(this, createCleanCacheObserver());
        viewModel.getCacheSizeLiveData().observe(this, resource -> updateCacheSize(resource));
    }

    /**
     * Ignores null, loading and error results, and results that arrive after the binding is gone.
     * The raw size string is kept as the view tag so showClearCacheLoading can put it in the
     * dialog, while the label shows the text buildClearCacheText makes from it.
     */
    private void updateCacheSize(Resource<String> resource) {
        if (resource != null && resource.isSuccess() && binding != null) {
            String size = resource.getData();
            binding.tvCleanCache.setTag(size);
            binding.tvCleanCache.setText(viewModel.buildClearCacheText(size));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // One listener instance is shared by four views; it is built with the open-VIP and problem
        // view ids, each paired with the Enter key code.
        KeyListener keyListener = new KeyListener(null,
                Pair.create(R.id.tv_open_vip, KeyEvent.KEYCODE_ENTER), Pair.create(R.id.tv_problem, KeyEvent.KEYCODE_ENTER));
        binding.tvOpenVip.setOnKeyListener(keyListener);
        binding.tvProblem.setOnKeyListener(keyListener);
        binding.tvLogin.setOnKeyListener(keyListener);
        binding.tvVersion.setOnKeyListener(keyListener);
        binding.tvLogin.setOnClickListener(createLoginClickListener());
        binding.tvVersion.setOnClickListener(createVersionClickListener());
        binding.tvCleanCache.setOnClickListener(new ClickListener(view -> onCleanCacheClick(view)));
        binding.tvOpenVip.setOnClickListener(new ClickListener(view -> onOpenVipClick(view)));
        binding.tvBought.setOnClickListener(new ClickListener(view -> onBoughtClick(view)));
        binding.llUserAgreement.setOnClickListener(new ClickListener(view -> onUserAgreementClick(view)));
        binding.llPrivacy.setOnClickListener(new ClickListener(view -> onPrivacyClick(view)));
        binding.tvProblem.setOnClickListener(createProblemClickListener());
        binding.llPlayHistories.setOnClickListener(new ClickListener(view -> onPlayHistoriesClick(view)));
        binding.llCollect.setOnClickListener(new ClickListener(view -> onCollectClick(view)));
        // Applies the same focus effect to every clickable entry on this screen.
        FocusUtils.applyFocusEffect(binding.tvLogin, binding.tvOpenVip, binding.tvBought,
                binding.tvCleanCache, binding.tvVersion, binding.tvProblem,
                binding.llCollect, binding.llPlayHistories, binding.llUserAgreement, binding.llPrivacy);
        // Subscribes on the main thread to RxMessage events for the code passed here and reloads
        // favourites for every message, whatever its content; errors are ignored.
        Subscription subscription = EventBus.getInstance().toObservable(5, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object object) {
                        onMessage((RxMessage) object);
                    }

                    public void onMessage(RxMessage rxMessage) {
                        albumCollectViewModel.loadAlbums();
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
        // The subscription is handed to the view model to hold rather than kept in this fragment.
        viewModel.addSubscription(subscription);
    }

    /**
     * Only starts the clear; dialog and label updates come back through the clear-cache LiveData
     * handled by onCleanCacheResult.
     */
    private void onCleanCacheClick(View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_CLEAN_CACHE, null);
        viewModel.clearCache();
    }

    private void onOpenVipClick(View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_OPEN_VIP, null);
        AppNavigator.openVip(getActivity());
    }

    private void onBoughtClick(View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_PAID, null);
        AppNavigator.openBought(getActivity());
    }

    /**
     * Both legal entries open a fixed page in the in-app web view without tracking.
     */
    private void onUserAgreementClick(View view) {
        WebViewActivity.start(getContext(), "https://www.tvapp.example/home/privacy-other/user_agreement.html");
    }

    private void onPrivacyClick(View view) {
        WebViewActivity.start(getContext(), "https://www.tvapp.example/home/privacy-other/privacy_policy.html");
    }

    /**
     * Tracked with a fixed title parameter before opening the full history screen.
     */
    private void onPlayHistoriesClick(View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_PLAY_HISTORY, null, Pair.create("title", "播放历史"));
        AppNavigator.openPlayHistories(getActivity());
    }

    private void onCollectClick(View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_COLLECT, null, Pair.create("title", "我的收藏"));
        AppNavigator.openCollect(getActivity());
    }

    /**
     * Each visibility change ends or starts two page-tracking records: the user centre, and the
     * home category tagged with this tab's title. On becoming visible the cache size is reloaded;
     * the null check covers a call made before the view model exists.
     */
    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            TraceReporter.trackPageEnd(TracePage.USER_CENTER);
            TraceReporter.trackPageEnd(TracePage.HOME_CATEGORY, Pair.create("title", "我的"));
            return;
        }
        TraceReporter.trackPageView(TracePage.USER_CENTER);
        TraceReporter.trackPageView(TracePage.HOME_CATEGORY, Pair.create("title", "我的"));
        if (viewModel != null)
            viewModel.loadCacheSize();
    }

    /**
     * Uses the size stored in the clean-cache tag as dialog info; if no size has loaded yet the
     * tag is null and String.valueOf gives the text "null". The dialog is made non-cancelable
     * once, its info is refreshed on each call, and the visibility check stops a second show when
     * loading is reported again.
     */
    private void showClearCacheLoading() {
        //展示浮动界面
        String info = String.valueOf(binding.tvCleanCache.getTag());
        if (loadingDialog == null) {
            loadingDialog = LoadingStateDialog.newInstance(info, getResources().getString(R.string.cleaning));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setInfo(info);
        if (loadingDialog.isVisible()) return;
        loadingDialog.show(getChildFragmentManager(), "clear_cache_loading");
    }


    /**
     * Only key-down events are handled. The handlers run in order and the first that consumes the
     * key wins. For example, Down while the navigation bar has focus fails handleUpToNav (not Up),
     * then handleDownToNav moves focus to the login button and returns true.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        if (handleUpToNav(event))
            return true;
        if (handleDownToNav(event))
            return true;
        if (handleDownKey(event)) return true;
        //收藏入口按右键且收藏列表为空时，消费该事件
        if (canMoveRightFromCollect(event)) {
            return true;
        }
        return false;
    }

    /**
     * Consumes Right on the favourites entry while its list is hidden (empty, failed or not yet
     * successful), so the press goes no further; the list is made INVISIBLE, never GONE, which is
     * what this check compares against.
     */
    private boolean canMoveRightFromCollect(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && binding != null && binding.llCollect.hasFocus() &&
                binding.collectListView.getVisibility() == View.INVISIBLE;
    }

    /**
     * Down from the clean-cache, version or problem controls jumps into the history list when it
     * is shown, or else onto the history entry. The final return handles Right on the history
     * entry while its list is hidden, consuming it without moving focus.
     */
    private boolean handleDownKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && binding != null) {
            if (binding.tvCleanCache.hasFocus() || binding.tvVersion.hasFocus() ||
                    binding.tvProblem.hasFocus()) {
                if (binding.historyListView.getVisibility() == View.VISIBLE)
                    binding.historyListView.requestChildFocus();
                else binding.llPlayHistories.requestFocus();
                return true;

            }
        }
        //播放历史为空的情况
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && binding != null && binding.llPlayHistories.hasFocus()
                && binding.historyListView.getVisibility() == View.INVISIBLE;

    }

    private boolean handleDownToNav(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Acts only when hosted in HomeActivity and its navigation view holds focus; otherwise
            // the key is left to the later handlers.
            if (getActivity() instanceof HomeActivity && binding != null)
                if (((HomeActivity) getActivity()).getNavView().hasFocus()) {
                    binding.tvLogin.requestFocus();
                    return true;
                }
        }
        return false;
    }

    private boolean handleUpToNav(KeyEvent event) {
        // Up from the login button, the top control, hands focus back to the home activity's
        // navigation view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && binding != null && binding.tvLogin.hasFocus()
                && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getNavView().requestFocus();
            return true;
        }
        return false;
    }

    private Observer<Resource<String>> createCleanCacheObserver() {
        return resource -> onCleanCacheResult(resource);
    }

    /**
     * A null result is skipped. Errors show a toast and loading opens the dialog. Success shows
     * the finish text if that dialog is visible, and otherwise closes it at once.
     */
    private void onCleanCacheResult(Resource<String> resource) {
        if (resource == null) return;
        if (resource.isError()) {
            ToastUtils.show(resource.getMessage());
            return;
        }
        if (resource.isLoading()) {
            showClearCacheLoading();
            return;
        }
        if (!resource.isSuccess()) return;
        // After a fragment is recreated this field is null while a dialog with the tag may still
        // be attached; looking it up lets success show its finish text and close it.
        if (loadingDialog == null)
            loadingDialog = (LoadingStateDialog) getChildFragmentManager().findFragmentByTag("clear_cache_loading");
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.showFinish(getResources().getString(R.string.clear_finish));
            // The finish text stays up for 1000 ms before the size reloads and the dialog closes.
            postDelayed(() -> onClearFinished(), 1000);
        } else {
            onClearFinished();
        }

    }

    /**
     * Reloads the size so the label shows the value after clearing; dismisses only if a dialog was
     * ever created or found.
     */
    private void onClearFinished() {
        viewModel.loadCacheSize();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private Observer<Resource<List<AlbumItem>>> createAlbumCollectObserver() {
        return resource -> onAlbumCollectResult(resource);
    }

    /**
     * A success with a null or empty list shows the empty text; otherwise at most five items are
     * shown, so 12 favourites give subList(0, 5) and 3 give all three. Any state that is not
     * success, including loading and error, hides the list and shows the favourites-empty string.
     */
    private void onAlbumCollectResult(Resource<List<AlbumItem>> resource) {
        if (resource == null) return;
        if (resource.isSuccess()) {
            List<AlbumItem> data = resource.getData();
            if (ListUtils.isEmpty(data)) {
                binding.collectListView.setVisibility(View.INVISIBLE);
                binding.tvCollectEmpty.setVisibility(View.VISIBLE);
                binding.tvCollectEmpty.setText("暂无数据");
            } else {
                binding.collectListView.setVisibility(View.VISIBLE);
                binding.tvCollectEmpty.setVisibility(View.INVISIBLE);
                binding.collectListView.setData(R.layout.item_me_album,
                        data.subList(0, Math.min(data.size(), 5)),
                        (view, albumItem) -> bindAlbumItem(view, albumItem)
                );
            }
        } else {
            binding.collectListView.setVisibility(View.INVISIBLE);
            binding.tvCollectEmpty.setVisibility(View.VISIBLE);
            binding.tvCollectEmpty.setText(R.string.play_collect_empty);
        }
    }

    /**
     * Binds one favourite cell: cover image, a tag chosen from the album's pay type, a click that
     * opens the album, and the shared focus effect.
     */
    private void bindAlbumItem(View view, AlbumItem albumItem) {
        AlbumTagImageView cover = view.findViewById(R.id.iv_album_cover);
        ImageLoader.with(cover)
                .load(albumItem.getCoverUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(cover);
        cover.setTagType(AlbumVipUtils.getTagTypeByPayType(albumItem.getPayType()));
        view.setOnClickListener(new ClickListener(view2 -> onAlbumItemClick(albumItem, view2)));
        FocusUtils.applyFocusEffect(view);
    }

    private void onAlbumItemClick(AlbumItem albumItem, View view) {
        // Uses the same event as the favourites entry, but adds the album id and title as
        // parameters.
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_COLLECT, null, new TraceParams()
                .addParam("id", String.valueOf(albumItem.getId()))
                .addParam("title", albumItem.getTitle())
                .toPairArray());
        AppNavigator.openAlbum(getActivity(), albumItem.getId());
    }

    public Observer<Resource<List<PlayHistoryGetByUid.PlayHistories>>> createPlayHistoriesObserver() {
        return resource -> onPlayHistoriesResult(resource);
    }

    /**
     * Same flow as favourites: empty success shows the empty text, more than five entries are cut
     * to the first five, and any other state shows the history-empty string. handleDownKey checks
     * this list's INVISIBLE state.
     */
    private void onPlayHistoriesResult(Resource<List<PlayHistoryGetByUid.PlayHistories>> resource) {
        if (resource == null) return;
        if (resource.isSuccess()) {
            List<PlayHistoryGetByUid.PlayHistories> data = resource.getData();
            if (ListUtils.isEmpty(data)) {
                binding.historyListView.setVisibility(View.INVISIBLE);
                binding.tvHistoryEmpty.setVisibility(View.VISIBLE);
                binding.tvHistoryEmpty.setText("暂无数据");
            } else {
                binding.historyListView.setVisibility(View.VISIBLE);
                binding.tvHistoryEmpty.setVisibility(View.INVISIBLE);
                binding.historyListView.setData(R.layout.item_me_album,
                        data.subList(0, Math.min(data.size(), 5)),
                        (view, histories) -> bindHistoryItem(view, histories)
                );
            }
        } else {
            binding.historyListView.setVisibility(View.INVISIBLE);
            binding.tvHistoryEmpty.setVisibility(View.VISIBLE);
            binding.tvHistoryEmpty.setText(R.string.play_histories_empty);
        }
    }

    /**
     * The cover tag here is chosen from the whole history record rather than from a single pay
     * type.
     */
    private void bindHistoryItem(View view, PlayHistoryGetByUid.PlayHistories histories) {
        AlbumTagImageView cover = view.findViewById(R.id.iv_album_cover);
        ImageLoader.with(cover)
                .load(histories.getAlbumCoverUrlLarge())
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(cover);
        cover.setTagType(AlbumVipUtils.getTagTypeByHistory(histories));
        view.setOnClickListener(new ClickListener(view2 -> onHistoryItemClick(histories, view2)));
        FocusUtils.applyFocusEffect(view);
    }

    /**
     * Tracks the album id as an int, then opens the player at the album and track, resuming at the
     * stored break second.
     */
    private void onHistoryItemClick(PlayHistoryGetByUid.PlayHistories histories, View view) {
        TraceReporter.trackEvent(TraceEvent.USER_CENTER_PLAY_HISTORY, null, new TraceParams()
                .addParam("id", String.valueOf(histories.getAlbumId().intValue()))
                .addParam("title", histories.getAlbumTitle())
                .toPairArray());
        AppNavigator.openPlayer(getContext(),
                String.valueOf(histories.getAlbumId()),
                String.valueOf(histories.getTrackId()),
                histories.getBreakSecond().intValue());
    }

    private View.OnClickListener createProblemClickListener() {
        return new ClickListener(view -> onProblemClick(view));
    }

    /**
     * The visibility check stops the same dialog instance from being shown twice on repeated
     * clicks.
     */
    private void onProblemClick(View view) {
        TraceReporter.trackEvent(TraceEvent.ME_PROBLEM, null);
        if (problemDialog == null)
            problemDialog = new ProblemDialog();
        if (problemDialog.isVisible()) return;
        problemDialog.show(getChildFragmentManager(), "problem_dialog");
    }

    private View.OnClickListener createVersionClickListener() {
        return new ClickListener(view -> onVersionClick(view));
    }

    /**
     * Devices without in-app update support only get a toast; otherwise ApkUpdater.checkUpdate
     * runs with its flag set to true.
     */
    private void onVersionClick(View view) {
        TraceReporter.trackEvent(TraceEvent.ME_VERSION, null);
        //不支持应用内更新时只做提示
        if (!DeviceUtils.isUpdateSupported()) {
            ToastUtils.show("暂不支持应用内更新");
            return;
        }
        ApkUpdater.checkUpdate(getActivity(), true);
    }

    private View.OnClickListener createLoginClickListener() {
        return new ClickListener(view -> onLoginClick(view));
    }

    /**
     * Signed-out users go straight to the login screen. Signed-in users get a logout confirmation,
     * built once, whose left button confirms and right button cancels.
     */
    private void onLoginClick(View view) {
        TraceReporter.trackEvent(TraceEvent.ME_LOGIN, null);
        if (!UserSession.isLogin()) {
            AppNavigator.openLogin(getActivity());
            return;
        }
        TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT);
        if (logoutDialog == null)
            logoutDialog = new CommonDialog.Builder()
                    .setMessage(getResources().getString(R.string.confirm_logout))
                    .setLeftClickListener(view1 -> onLogoutConfirm(view1))
                    .setRightClickListener(view1 -> onLogoutCancel(view1))
                    .build();
        logoutDialog.show(getChildFragmentManager(), "logout");
    }

    /**
     * Logs out through QRCodeViewModel, then clears the stored user info, and only then posts an
     * RxMessage on the event bus so listeners see the cleared session. After that it closes the
     * dialog and shows a toast.
     */
    private void onLogoutConfirm(View view) {
        TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT_DETERMINE);
        //清除用户信息，通知用户信息更新
        QRCodeViewModel.logout(true);
        UserSession.getInstance().clearUserInfo();
        EventBus.getInstance().post(1, new RxMessage(4, null));
        logoutDialog.dismiss();
        ToastUtils.show(R.string.already_logout);
    }

    private void onLogoutCancel(View view) {
        TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT_CANCEL);
        logoutDialog.dismiss();
    }

    /**
     * Called through UserStateListener; refreshes the header, then reloads history and favourites
     * so both previews match the current account.
     */
    @Override
    public void refreshUserState() {
        updateUserInfo();//刷新用户信息
        playHistoriesViewModel.loadPlayHistories();//刷新播放历史
        albumCollectViewModel.loadAlbums();//刷新收藏信息
    }
}
