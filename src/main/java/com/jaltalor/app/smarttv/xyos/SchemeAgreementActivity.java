/*
 * Receives voice-system scheme intents and routes them by their "keyword" and "module" query
 * parameters. handleIntent first tries fixed commands: exiting the app, or opening or closing the
 * program list. Next it tries a module name, which opens a matching screen after one second.
 * Otherwise it passes the intent to NluInterceptActivity for language understanding, whose
 * callbacks show toasts, send notices through XyOsPlayImpl and finish the activity. The keyword
 * field is set in handleIntent and read later by onActionStart. The timer field serves both
 * delayed paths and is cancelled in onDestroy.
 */
package com.jaltalor.app.smarttv.xyos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.radio.RadioActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.LoginHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.ui.NluInterceptActivity;
import com.jaltalor.rxcore.RxMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 小雅OS协议Activity
 */
public class SchemeAgreementActivity extends NluInterceptActivity {

    private String keyword = "";
    private TextView tipsView;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // These window calls come before super.onCreate, since Android accepts
        // requestWindowFeature only before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // 0x00000000 is fully transparent in ARGB, so the screen behind stays visible.
        findViewById(R.id.rl_layout).setBackgroundColor(0x00000000);
        // On a TV box only iv_loading shows; on other devices img_progress and the tips text show
        // instead.
        findViewById(R.id.iv_loading).setVisibility(DeviceUtils.isTvBox() ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_progress).setVisibility(DeviceUtils.isTvBox() ? View.GONE : View.VISIBLE);
        tipsView.setVisibility(DeviceUtils.isTvBox() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_profile;
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        // Without a data URI no parameter can be read, so false is returned at once.
        if (intent.getData() == null) {
            return false;
        }
        // 首先取到命令关键词
        keyword = intent.getData().getQueryParameter("keyword");
        // 系统协议功能优先处理
        if (handleSchemeCommand(keyword)) {
            return true;
        }
        // Reached only when the keyword is not a fixed command.
        final String module = intent.getData().getQueryParameter("module");
        if (!TextUtils.isEmpty(module)) {
            tipsView.setText("正在跳转至喜马拉雅...");
            // The jump runs on the Timer's background thread after 1000 ms, so jumpToModule and
            // the activities it starts run off the main thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    jumpToModule(module);
                }
            }, 1000);
            return true;
        }

        // With neither a command nor a module, the loading text is shown and the intent goes on to
        // language understanding.
        tipsView.setText("喜马拉雅正在为您全力加载...");
        return super.handleIntent(intent);
    }

    /**
     * An empty module opens HomeActivity and finishes with false; any other name is mapped below
     * to a target code.
     */
    private void jumpToModule(String module) {
        if (TextUtils.isEmpty(module)) {
            startActivity(new Intent(this, HomeActivity.class)
                .putExtra("module", module));
            finishScheme(false);
            return;
        }
        // Each known module name maps to a code from 0 to 7, and any other name maps to -1, which
        // opens HomeActivity with the module name as an extra.
        int target = 0;
        switch (module) {
            case "一键听":
                target = 0;
                break;
            case "听头条":
                target = 1;
                break;
            case "私人FM":
                target = 2;
                break;
            case "播放历史":
                target = 3;
                break;
            case "搜索":
                target = 4;
                break;
            case "更多内容":
                target = 5;
                break;
            case "正在播放":
                target = 6;
                break;
            case "广播电台":
                target = 7;
                break;
            default:
                target = -1;
                break;
        }
        // Every case that breaks reaches finishScheme(true) at the end. Case 0 still finishes when
        // FM is unsupported, without opening anything. Case 3 finishes there as soon as the login
        // request is made, apart from its own callbacks.
        switch (target) {
            case 0:
                //一键听
                if (DeviceUtils.isFmSupported()) {
                    CommonUtils.launchActivity(SchemeAgreementActivity.this, PFmPlayerActivity.class);
                }
                break;
            case 1:
                //听头条
                CommonUtils.launchActivity(SchemeAgreementActivity.this, LeadNewsActivity.class);
                break;
            case 2:
                //私人FM
                CommonUtils.launchActivity(SchemeAgreementActivity.this, PFmPlayerActivity.class);
                break;
            case 3:
                //播放历史
                LoginHelper.requireLoginThen(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SchemeAgreementActivity.this, UserConsoleActivity.class)
                                .putExtra("server_type", 1)
                                .putExtra("recognize_outsize", true));
                        finishScheme(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finishScheme(false);
                    }
                }, this);
                break;
            case 4:
                //搜索
                CommonUtils.launchActivity(SchemeAgreementActivity.this, SearchActivity.class);
                break;
            case 5:
                //首页
                startActivity(new Intent(SchemeAgreementActivity.this, HomeActivity.class));
                break;
            case 6:
                //当前播放
                Playable currentPlayable;
                currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
                if (currentPlayable != null) {
                    // The playlist type picks the player. 14 and unknown types call finishScheme
                    // here; 1, 13, 12 and 6 break and get it after the switch.
                    switch (LocalPlayer.getInstance().getPlaylistType()) {
                        case 1:
                            CommonUtils.launchActivity(SchemeAgreementActivity.this, AlbumPlayerActivity.class);
                            break;
                        case 13:
                            CommonUtils.launchActivity(SchemeAgreementActivity.this, LeadNewsActivity.class);
                            break;
                        case 14:
                            CommonUtils.launchActivity(SchemeAgreementActivity.this, FmPlayerActivity.class);
                            finishScheme(true);
                            return;
                        case 12:
                            CommonUtils.launchActivity(SchemeAgreementActivity.this, PFmPlayerActivity.class);
                            break;
                        case 6:    //收费
                            CommonUtils.launchActivity(SchemeAgreementActivity.this, SuperiorPlayerActivity.class);
                            break;
                        default:
                            finishScheme(true);
                            return;
                    }
                } else {
                    ToastUtils.showToast("暂无正在播放内容");
                    finishScheme(true);
                    return;
                }
                break;
            case 7:
                //电台
                if (DeviceUtils.isFmSupported()) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    CommonUtils.launchActivity(this, RadioActivity.class);
                }
                break;
            default:
                startActivity(new Intent(this, HomeActivity.class)
                        .putExtra("module", module));
                break;
        }
        // Reached by every target that did not return early.
        finishScheme(true);
    }

    @Override
    public boolean onIntent(String action, String itemId) {
        // Radio actions are not handled by this activity: a toast is shown and the activity
        // finishes with false, and true is returned so the parent does not process the action.
        if (RadioActionCheckerImpl.getInstance().isRadioAction(action)) {
            ToastUtils.showToast(getString(R.string.toast_xy_os));
            finishScheme(false);
            return true;
        }
        else {
            return super.onIntent(action, itemId);
        }
    }

    @Override
    public void onNoResult(String userFeed, String queryKey, NluEntity.NluIntent nlu) {
        String text = getString(R.string.toast_xy_os);
        // With no NLU result the activity shows the toast and finishes.
        if (nlu == null) {
            ToastUtils.showToast(text);
            finishScheme(true);
            return;
        }
        // With an NLU intent present the toast appears only when matchNluEntity returns false; the
        // activity finishes in both cases.
        if (!XiaoyaOsHolderImpl.matchNluEntity(this, nlu)) {
            ToastUtils.showToast(text);
        }
        finishScheme(true);
    }

    @Override
    public void onError(String error) {
        String errorTips;
        String netError = "网络异常，请检查网络连接";
        // Only an exact match with the network message counts as a network error. That sends the
        // network notice and shows the same text; any other error sends the empty-content notice
        // and shows a generic message.
        boolean isNetError = netError.equals(error);
        if (isNetError) {
            XyOsPlayImpl.sendNetworkError();
        } else {
            XyOsPlayImpl.sendNluContentNull();
        }
        errorTips = !isNetError ? "抱歉，没能理解您说的意思，您可以尝试其它说法" : netError;
        ToastUtils.showToast(errorTips);
        finishScheme(true);
    }

    @Override
    public void onActionStart(NluAction nlu) {
        super.onActionStart(nlu);
        // Type 1 at index 0 sends the top-of-list notice, and type 2 at the last index sends the
        // bottom-of-list notice, both with the keyword from the intent. For example, with 5 items
        // and current index 4, a type 2 action sends the bottom notice.
        switch (nlu.getType()) {
            case 1:
                if (LocalPlayer.getInstance().getCurrentIndex() == 0) {
                    XyOsPlayImpl.sendPreTop(keyword);
                }
                break;
            case 2:
                if (LocalPlayer.getInstance().getCurrentIndex() == LocalPlayer.getInstance().getPlaylistSize() - 1) {
                    XyOsPlayImpl.sendNextListBottom(keyword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpeech(String speech, int segment) {
        // Only segment 1 becomes a toast. Each occurrence of one term is replaced by another, and
        // one fixed reply is swapped for the app's own toast text.
        if (segment == 1) {
            String text = speech.replace("订阅", "收藏");
            ToastUtils.showToast("小雅听不懂哦".equals(text) ? getString(R.string.toast_xy_os) : text);
        }
    }

    private boolean handleSchemeCommand(final String command) {
        // The exit command finishes this activity, releases the player singleton and finishes
        // every activity on the stack except this scheme activity.
        if ("退出应用".equals(command)) {
            finishScheme(true);
            LocalPlayer.release();
            ActivityStack.getInstance().finishAllExceptSchemeAgreement();
            return true;
        }

        // After 1000 ms event 12 is posted with 1 when the command contains "关闭" and 0 otherwise,
        // and then the activity finishes.
        if (isProgramListQuery(command)) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //打开或关闭节目单
                    EventBus.getInstance().post(12,
                            new RxMessage(command.contains("关闭") ? 1 : 0, ""));
                    finish();
                }
            }, 1000);
            return true;
        }

        return false;
    }


    /**
     * A null or empty keyword never matches. Any of the three substrings is enough, for example
     * "打开节目单" matches.
     */
    private boolean isProgramListQuery(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        return keyword.contains("节目单") || keyword.contains("节目表") || keyword.contains("列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed jump or post so it does not run after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
