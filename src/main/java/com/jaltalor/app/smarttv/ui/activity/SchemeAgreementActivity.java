/*
 * Handles external voice-assistant intents that carry a URI, shown over a transparent loading
 * screen. handleIntent tries four routes in a fixed order: a matching scheme/host goes to
 * SchemeRouter, a "keyword" query may exit the app or post a program-list event, and a "module"
 * query opens a screen after a one-second delay. Anything else falls back to NluInterceptActivity.
 * This class also overrides that parent's callbacks to show toasts, report statistics through
 * XyOsPlayImpl and close the page. The single timer field is shared by the keyword and module
 * delays and is cancelled in onDestroy.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.navigation.SchemeRouter;
import com.jaltalor.app.smarttv.ui.activity.home.HomeActivity;
import com.jaltalor.app.smarttv.ui.activity.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.activity.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.activity.radio.RadioActivity;
import com.jaltalor.app.smarttv.ui.base.manager.ActivityManager;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.LoginHelper;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.app.smarttv.xyos.RadioActionCheckerImpl;
import com.jaltalor.app.smarttv.xyos.XiaoyaOsHolderImpl;
import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.ui.NluInterceptActivity;
import com.jaltalor.rxcore.RxMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 处理小雅开放协议意图
 */
public class SchemeAgreementActivity extends NluInterceptActivity {

    private TextView tipsView;
    private Timer timer;
    /**
     * Holds the last received keyword so onActionStart can attach it to its statistics.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so the window setup runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_profile;
    }

    @Override
    protected void initViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // With simple loading, only iv_loading shows; otherwise the progress image and tips text
        // show instead.
        findViewById(R.id.rl_layout).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.iv_loading).setVisibility(DeviceUtils.isSimpleLoading() ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_progress).setVisibility(DeviceUtils.isSimpleLoading() ? View.GONE : View.VISIBLE);
        tipsView.setVisibility(DeviceUtils.isSimpleLoading() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // Without a URI there is nothing to route, and false is returned to the caller.
        if (null == uri) {
            return false;
        }
        if (handleScheme(uri)) {
            return true;
        }
        // getQueryParameter can return null here, replacing the "" default; handleKeyword and
        // isProgramListKeyword both accept null.
        keyword = intent.getData().getQueryParameter("keyword");
        if (handleKeyword(keyword)) {
            return true;
        }
        String module = intent.getData().getQueryParameter("module");
        if (!TextUtils.isEmpty(module)) {
            tipsView.setText("正在跳转至喜马拉雅...");
            // The module string is non-empty here. TimerTask.run executes on the Timer's own
            // thread one second later, not on the UI thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    jumpToModule(module);
                }
            }, 1000);
            return true;
        }
        tipsView.setText("喜马拉雅正在为您全力加载...");
        // Only reached when no scheme, keyword or module route applied.
        return super.handleIntent(intent);
    }

    private boolean handleScheme(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Both scheme and host must match; the whole URI string is routed, and this page finishes
        // immediately.
        if ("ximalayaos".equals(scheme) && "wireless_tv".equals(host)) {
            SchemeRouter.route(this, uri.toString());
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onIntent(String query, String keyword) {
        // Radio actions are refused with a toast, and the page closes with false.
        if (RadioActionCheckerImpl.getInstance().isRadioAction(query)) {
            ToastUtils.show(getString(R.string.toast_xy_os));
            closePage(false);
            return true;
        }
        return super.onIntent(query, keyword);
    }

    @Override
    public void onNoResult(String query, String command, NluEntity.Result nluResult) {
        final String errorTips = getString(R.string.toast_xy_os);
        // A null result only shows the toast and returns, leaving the page open. Otherwise the
        // toast appears only when matchNluEntity fails, and the page closes either way.
        if (null == nluResult) {
            ToastUtils.show(errorTips);
            return;
        }
        if (!XiaoyaOsHolderImpl.matchNluEntity(this, nluResult)) {
            ToastUtils.show(errorTips);
        }
        closePage(true);
    }

    @Override
    public void onError(String message) {
        final String errorNetwork = "网络异常，请检查网络连接";
        // The error type is decided by exact equality with the network message. Any other text
        // counts as unrecognized content and gets the generic apology toast.
        boolean isNetworkError = errorNetwork.equals(message);
        //请求错误时，上报小雅OS统计
        if (isNetworkError) {
            XyOsPlayImpl.sendNetworkError();
        } else {
            XyOsPlayImpl.sendNluContentNull();
        }
        ToastUtils.show(!isNetworkError ? "抱歉，没能理解您说的意思，您可以尝试其它说法" : errorNetwork);
        closePage(true);
    }

    @Override
    public void onActionStart(NluAction actionTag) {
        super.onActionStart(actionTag);
        // Type 2 reports only at the last index (size 5 → index 4), and type 1 only at index 0.
        switch (actionTag.getType()) {
            case 2:
                if (LocalPlayer.getInstance().getCurrentIndex() == LocalPlayer.getInstance().getPlaylistSize() - 1) {
                    //最后一条，上报小雅OS统计
                    XyOsPlayImpl.sendNextListBottom(keyword);
                }
                break;
            case 1:
                if (LocalPlayer.getInstance().getCurrentIndex() == 0) {
                    //第一条，上报小雅OS统计
                    XyOsPlayImpl.sendPreTop(keyword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpeech(String text, int speechType) {
        // Only speechType 1 produces a toast. One specific reply is swapped for the resource
        // string, and other text is shown after the word replacement.
        if (speechType == 1) {
            String speechText = text.replace("订阅","收藏");
            ToastUtils.show("小雅听不懂哦".equals(speechText) ? getString(R.string.toast_xy_os) : speechText);
        }
    }

    /**
     * 处理小雅模块跳转意图
     * @param module 跳转模块
     */
    private void jumpToModule(String module) {
        // handleIntent only schedules this for a non-empty module, so this branch is reached only
        // through direct calls.
        if (TextUtils.isEmpty(module)) {
            //首页
            startActivity(new Intent(this, HomeActivity.class).putExtra("module", module));
            closePage(false);
            return;
        }
        // Labels map to indexes 0–6 first. Unknown labels become -1 and open HomeActivity with the
        // module extra.
        int which;
        switch (module) {
            case "一键听":
                which = 0;
                break;
            case "私人FM":
                which = 1;
                break;
            case "播放历史":
                which = 2;
                break;
            case "搜索":
                which = 3;
                break;
            case "更多内容":
                which = 4;
                break;
            case "正在播放":
                which = 5;
                break;
            case "广播电台":
                which = 6;
                break;
            default:
                which = -1;
                break;
        }
        switch (which) {
            case 0:
                // Case 0 opens a player only in lite mode, but the page still closes at the end.
                if (DeviceUtils.isLiteMode()) {
                    ListUtils.start(this, PFmPlayerActivity.class);
                }
                break;
            case 1:
                ListUtils.start(this, PFmPlayerActivity.class);
                break;
            case 2:
                // The history screen opens only after the login gate succeeds; otherwise dismiss
                // closes the page with false.
                LoginHelper.requireLoginThen(this::openApp, this::dismiss, this);
                break;
            case 3:
                ListUtils.start(this, SearchActivity.class);
                break;
            case 4:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case 5:
                Playable playable = LocalPlayer.getInstance().getCurrentPlayable();
                // With nothing playing, a toast is shown and the page closes early.
                if (null == playable) {
                    ToastUtils.show("暂无正在播放内容");
                    closePage(true);
                    return;
                }
                final int type = playable.getType();
                // Types 1, 6 and 12 return without reaching closePage. Type 14 and unlisted types
                // break out and close the page below.
                switch (type) {
                    case 1:
                    case 6:
                        AppNavigator.openPlayer(this, "", "", 1L);
                        return;
                    case 14:
                        ListUtils.start(this, FmPlayerActivity.class);
                        break;
                    case 12:
                        ListUtils.start(this, PFmPlayerActivity.class);
                        return;
                    default:
                        break;
                }
                break;
            case 6:
                // Lite mode has no separate radio screen here and uses HomeActivity instead.
                if (DeviceUtils.isLiteMode()) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    ListUtils.start(this, RadioActivity.class);
                }
                break;
            default:
                //进入首页
                startActivity(new Intent(this, HomeActivity.class).putExtra("module", module));
                break;
        }
        closePage(true);
    }

    private void openApp() {
        AppNavigator.openPlayHistory(this);
        closePage(true);
    }

    private void dismiss() {
        closePage(false);
    }

    /**
     * @param keyword 关键词
     * @return 处理结果
     */
    private boolean handleKeyword(String keyword) {
        // The exit keyword closes this page, releases the player and finishes every activity
        // tracked by ActivityManager.
        if ("退出应用".equals(keyword)) {
            closePage(true);
            LocalPlayer.release();
            ActivityManager.getInstance().finishAll();
            return true;
        } else if (isProgramListKeyword(keyword)) {
            // After one second, event 12 is posted with flag 1 when the keyword contains "关闭", or
            // 0 otherwise, and then this page finishes.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    EventBus.getInstance().post(12,
                            new RxMessage(keyword.contains("关闭") ? 1 : 0, ""));
                    finish();
                }
            }, 1000);
            return true;
        }
        return false;
    }

    /** 是否为节目单相关关键词 */
    private boolean isProgramListKeyword(String keyword){
        // Null or empty input is false. Otherwise any one of the three substrings matches.
        return !TextUtils.isEmpty(keyword) && (keyword.contains("节目单")
                || keyword.contains("节目表")
                || keyword.contains("列表"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending delayed task from running after destroy; only the most
        // recently created timer is referenced.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
