/*
 * Shows the signed-in user's nickname, avatar, VIP state, cache size and app version, and sends
 * clicks on its tiles to the other user screens. initData saves an optional token from the intent,
 * asks UserManager to refresh the profile, and draws the profile it already holds. It then
 * subscribes to event-bus channel 8 so every message redraws the profile. One click listener
 * dispatches by comparing the view against binding fields, and focus changes scale and restyle the
 * tiles. Clearing the cache calls CacheManager and then shows a loading dialog for a fixed 3 s
 * plus 1 s before the size label is read again.
 */
package com.jaltalor.app.smarttv.ui.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.HomeBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureListener;
import com.jaltalor.app.smarttv.ui.widget.dialog.LoadingDialog;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.CacheManager;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.TimeUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.updater.apk.download.AppInfo;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * <p>用户中心主界面。</p>
 */
public class UserInfoActivity extends BaseActivity<HomeBinding> implements View.OnFocusChangeListener {

    /**
     * One listener serves every tile and finds the source by reference equality with the binding
     * views. A new tile therefore needs both a branch here and a registration in setListeners.
     * Types 1, 2 and 3 open play history, subscriptions and purchased albums, none of which needs
     * a subject id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == binding.caption) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_OPEN_VIP, null);
                startActivity(new Intent(UserInfoActivity.this, VipActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (view == binding.bottomLayout) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_LOGOUT, null);
                showLogoutDialog();
            } else if (view == binding.thirdLayout) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_PLAY_HISTORY, null);
                UserConsoleActivity.start(UserInfoActivity.this, 1, null);
            } else if (view == binding.firstLayout) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_COLLECT, null);
                UserConsoleActivity.start(UserInfoActivity.this, 2, null);
            } else if (view == binding.secondLayout) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_PAID, null);
                UserConsoleActivity.start(UserInfoActivity.this, 3, null);
            } else if (view == binding.fourthLayout) {
                TraceReporter.trackEvent(TraceEvent.USER_CENTER_CLEAN_CACHE, null);
                // The size label is compared as text, so clearing is skipped only when it reads
                // exactly "0K". Any other text goes on to clearing.
                if (binding.label.getText().toString().equals("0K")) {
                    ToastUtils.showToast(getResources().getString(R.string.none_cache));
                    return;
                }
                //清除缓存
                CacheManager.clearCache(UserInfoActivity.this);
                // The loading dialog is built from the label text, which still shows the size from
                // before clearing.
                startCleanCache();
            }
        }
    };
    private LoadingDialog loadingDialog;
    /**
     * The handler is created with the activity on the main thread, so the delayed runnables below
     * run there and may touch views. onDestroy empties it.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_userinfo;
    }

    @Override
    protected void initViews() {
        setListeners();
    }

    @Override
    protected void initData() {
        // A non-empty "token" extra is stored before the profile refresh is requested. An empty or
        // missing extra keeps the stored token.
        String token = getIntent().getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            new AppConfig(AppInstance.get())
                    .setToken(token);
        }
        // The static UserManager.refreshUserInfo is called first. The local refreshUserInfo then
        // draws whatever profile UserManager holds at this moment, and later redraws come from
        // channel-8 messages.
        UserManager.refreshUserInfo();
        refreshUserInfo();
        subscribeRxMessage();
        refreshCacheSize();
        // The version label is the app version name followed by "_acmetv", inserted into the
        // update_versioncode format string.
        binding.detailText.setText(String.format(getResources().getString(R.string.update_versioncode),
                AppInfo.getVersionName(this) + "_" + "acmetv"));
    }

    /**
     * 订阅消息Observable
     */
    private void subscribeRxMessage() {
        // Each message on channel 8 is delivered on the main UI thread. Its content is ignored and
        // it only triggers a redraw. Errors are dropped silently.
        addSubscription(EventBus.getInstance().observe(8, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        onMessage((RxMessage) o);
                    }

                    public void onMessage(RxMessage rxMessage) {
                        refreshUserInfo();
                    }

                    @Override
                    public void onError(String s) {
                    }
                }));
    }

    private void refreshUserInfo() {
        Profile profile = UserManager.getInstance().getProfile();
        // Without a profile nothing is drawn, and the views keep whatever they showed before.
        if (null == profile) {
            return;
        }
        binding.titleText.setText(profile.getNickname());
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // VIP and non-VIP users.
        binding.icon.setVisibility(profile.isVip() ? View.VISIBLE : View.INVISIBLE);
        // Non-VIP users get an empty hint, which clears any expiry date drawn earlier.
        binding.hintText.setText(profile.isVip() ? TimeUtils.expireDate(profile.getVipExpiredAt()) : "");
        String url = UserManager.getInstance().getProfile().getAvatarUrl();
        // The avatar is cropped to a circle, with the "me" icon as placeholder.
        ImageLoader.fromActivity(this).setUrl(url).setTransformations(new Transformation[]{new CropCircleTransformation()}).setPlaceholder(R.mipmap.smarttv_inf_icon_me).into2(binding.badge);
    }

    /**
     * 缓存大小
     */
    private void refreshCacheSize() {
        binding.label.setText(CacheManager.getCacheSize(this));
    }

    /**
     * Click and focus listeners go on the same six views: caption, bottomLayout and the first to
     * fourth tiles.
     */
    protected void setListeners() {
        binding.caption.setOnClickListener(clickListener);
        binding.bottomLayout.setOnClickListener(clickListener);
        binding.thirdLayout.setOnClickListener(clickListener);
        binding.firstLayout.setOnClickListener(clickListener);
        binding.fourthLayout.setOnClickListener(clickListener);
        binding.bottomLayout.setOnClickListener(clickListener);
        binding.caption.setOnClickListener(clickListener);
        binding.secondLayout.setOnClickListener(clickListener);
        binding.thirdLayout.setOnFocusChangeListener(this);
        binding.firstLayout.setOnFocusChangeListener(this);
        binding.fourthLayout.setOnFocusChangeListener(this);
        binding.bottomLayout.setOnFocusChangeListener(this);
        binding.caption.setOnFocusChangeListener(this);
        binding.secondLayout.setOnFocusChangeListener(this);
        // Play history starts focused. onFocusChange is called directly so its enlarged,
        // highlighted style is applied right away.
        binding.thirdLayout.requestFocus();
        onFocusChange(binding.thirdLayout, true);
    }

    //登出提示窗
    private void showLogoutDialog() {
        TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT);
        EnsureDialog ensureDialog = new EnsureDialog();

        Bundle bundle = new Bundle();
        bundle.putString("message", getResources().getString(R.string.confirm_logout));
        ensureDialog.setArguments(bundle);
        ensureDialog.show(getSupportFragmentManager(), "ensure");

        ensureDialog.setListener(new EnsureListener() {
            @Override
            public void onEnsure() {
                TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT_DETERMINE);
                // On confirm the steps run in order: end the QR-code login, clear the local user,
                // post message type 4 on channel 1 for its listeners, then close this screen.
                QRCodeViewModel.logoutQRCodeLogin2(true); //注销二维码的登录状态
                UserManager.getInstance().clearUser();
                //退出时发消息
                EventBus.getInstance().post(1, new RxMessage(4, null));
                ensureDialog.dismiss();
                ToastUtils.showToast(R.string.already_logout);
                finish();
            }

            @Override
            public void onCancel() {
                TraceReporter.trackDialogView(TraceEvent.DIALOG_LOGOUT_CANCEL);
                ensureDialog.dismiss();
            }

        });
    }

    private void startCleanCache() {
        // The dialog is built on the first clean and reused for later ones. It cannot be cancelled
        // by the user.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.newInstance(binding.label.getText().toString(), getResources().getString(R.string.cleaning));
            loadingDialog.setCancelable(false);
        }
        // A click while the dialog is still showing is ignored, so repeated clicks cannot queue
        // extra delayed finishes.
        if (loadingDialog.isVisible()) {
            return;
        }
        loadingDialog.show(getSupportFragmentManager(), "loading");
        // Feedback lasts 3000 ms of "cleaning", then 1000 ms of "finished", and only then is the
        // label reread and the dialog closed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishCleanCache();
            }
        }, 3000);
    }

    private void finishCleanCache() {
        // If the dialog was closed in the meantime, the finish message and the label refresh are
        // both skipped.
        if (loadingDialog.isVisible()) {
            loadingDialog.showFinish(getResources().getString(R.string.clear_finish));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCacheSize();
                    loadingDialog.dismiss();
                }
            }, 1000);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // The caption only changes scale and text color. The other tiles also swap between the
        // selected and normal background drawables.
        if (view == binding.caption) {
            if (!focus) {
                animateScale(view, 1.f);
                binding.caption.setTextColor(Color.parseColor("#F3C28B"));
            } else {
                animateScale(view, 1.2f);
                binding.caption.setTextColor(Color.parseColor("#F2F2F2"));
            }
        } else {
            if (focus) {
                animateScale(view, 1.2f);
                // bringToFront draws the tile, enlarged 1.2x, above the neighbours it now
                // overlaps.
                view.bringToFront();
                view.setBackgroundResource(R.drawable.smarttv_fragment_userinfo_select);
            } else {
                animateScale(view, 1.f);
                view.setBackgroundResource(R.drawable.smarttv_userinfo_state_bg);
            }
        }
    }

    private void animateScale(View view, float value) {
        // From Lollipop on, translationZ lifts the view. Older versions lack it, so the parent is
        // laid out and redrawn instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.animate(view).scaleX(value).scaleY(value).translationZ(1).start();
        } else {
            ViewCompat.animate(view).scaleX(value).scaleY(value).start();
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending cache-dialog runnables so they cannot touch the views or the dialog after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // trackPageView here and trackPageEnd in onPause bracket each period in which the page is
        // in the foreground.
        TraceReporter.trackPageView(TracePage.USER_CENTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.USER_CENTER);
    }

}
