/*
 * Opens from a URI intent and turns its keyword or module query parameter into an app action. A
 * keyword starts a search through the shared RecognizeManager instance, first cancelling the
 * search the manager still holds. A module goes to a ModuleJumpTask that a Timer runs one second
 * later, and handleAction, reached through dispatchAction, maps an action name to the screen to
 * open. With no URI, or with neither parameter, the activity finishes. Search subscriptions go
 * into a CompositeSubscription, the timer is kept in a field, and onDestroy cancels both.
 */
package com.jaltalor.app.smarttv.ui.module.agreement;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.app.helper.AppHelper;

import tv.client.app.main.data.request.loader.PlayHistoryLoader;
import tv.client.app.main.ui.module.agreement.ModuleJumpTask;
import tv.client.app.main.ui.module.agreement.PlayHistoryCancelCallback;
import tv.client.app.main.ui.module.agreement.PlayHistorySelectCallback;
import tv.client.app.main.ui.module.agreement.RecognizeKeywordCallback;
import tv.client.app.main.util.PlayHistoryCallback;
import tv.client.app.main.util.recognize.RecognizeManager;
import tv.client.app.main.util.recognize.RecognizeSubscriber;

import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import pl.droidsonroids.gif.GifImageView;

public class RecognizeAgreementActivity extends FragmentActivity implements SubscriptionEnable
{
    // Entry point used by the delayed jump task to reach this activity
    public static void dispatchAction(RecognizeAgreementActivity activity, String action)
    {
        // action must be non-null, since handleAction calls equals on it.
        activity.handleAction(action);
    }

    /**
     * Creates the composite lazily on first use; every later subscription joins it.
     */
    @Override
    public void addSubscription(Subscription subscription)
    {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }
    
    /**
     * Runs again on each onCreate and onNewIntent, so window setup and the animation start repeat
     * for every URI before its parameters are read.
     */
    public void handleIntentData()
    {
        AppHelper.setupWindow(this);
        findViewById(2131231003).setBackgroundColor(0);
        // -1 is MATCH_PARENT in both directions, and color 0 makes that view's background
        // transparent.
        getWindow().setLayout(-1, -1);
        ImageView imageView = (GifImageView) findViewById(2131230879);
        if (imageView.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) imageView.getDrawable()).start();
        findViewById(2131230900).setVisibility(View.VISIBLE);

        TextView tipText = (TextView) findViewById(2131231154);
        // Hidden here, so the text set in either branch below stays invisible unless other code
        // shows it.
        tipText.setVisibility(View.GONE);
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            String keyword = uri.getQueryParameter("keyword");
            String module = uri.getQueryParameter("module");
            Logger.v("RecognizeTAG", new Object[] {
                uri.getHost(), uri.getPath(), keyword, module
            });
            // keyword takes priority, so a URI with both keyword and module runs only the search.
            if (!TextUtils.isEmpty(keyword))
            {
                tipText.setText("\u559C\u9A6C\u62C9\u96C5\u6B63\u5728\u4E3A\u60A8\u5168\u529B\u52A0\u8F7D...");
                RecognizeManager manager = RecognizeManager.Holder.INSTANCE;
                RecognizeKeywordCallback callback = new RecognizeKeywordCallback(this, keyword);
                // The manager is one shared instance whose stored subscription may come from an
                // earlier intent; unsubscribing it first leaves the manager tracking at most one
                // search.
                Subscription previous = manager.subscription;
                if (previous != null)
                {
                    previous.unsubscribe();
                    manager.subscription = null;
                }
                // This subscription is stored on the manager and also in subscriptions, so
                // releaseSubscriptions cancels it.
                manager.subscription = manager.searchService.search(manager.serviceKey, keyword, new RecognizeSubscriber(manager, this, callback));
                addSubscription(manager.subscription);
                return;
            }
            if (!TextUtils.isEmpty(module))
            {
                tipText.setText("\u6B63\u5728\u8DF3\u8F6C\u81F3\u559C\u9A6C\u62C9\u96C5...");
                // Cancelling the previous Timer drops a jump still pending from an earlier intent,
                // so two module intents less than a second apart end in one jump.
                if (delayTimer != null)
                    delayTimer.cancel();
                delayTimer = new Timer();
                // Timer.schedule takes milliseconds, so the task runs about 1 s later on the
                // Timer's own thread.
                delayTimer.schedule(new ModuleJumpTask(this, module), 1000L);
                return;
            } else
            {
                // Neither parameter is present, so the activity closes and logs a warning.
                finish();
                Logger.w("\u53C2\u6570\u4E3A\u7A7A");
                return;
            }
        } else
        {
            // With no URI the activity closes without logging.
            finish();
            return;
        }
    }
    
    /**
     * Cancels the search subscriptions; skipped when nothing was added.
     */
    public final void releaseSubscriptions()
    {
        if (subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }
    
    @Override
    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(2131427408);
        handleIntentData();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseSubscriptions();
        // Cancelling the timer stops a scheduled jump from running after the activity is
        // destroyed.
        if (delayTimer != null)
        {
            delayTimer.cancel();
            delayTimer = null;
        }
    }
    
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent lets handleIntentData read the new URI through getIntent instead of the first
        // one.
        setIntent(intent);
        handleIntentData();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with onResume for analytics session timing.
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    /**
     * Compares action with each known name in turn using equals, so matching is exact and
     * case-sensitive. Matched branches open their screen and fall through to finish(); a name that
     * matches none opens HomeActivity with the action as its "module" extra, e.g. "abc" gives
     * module=abc.
     */
    public final void handleAction(String action)
    {
        if (action.equals("\u542C\u5934\u6761")) //听头条
        {
            AppHelper.startActivity(this, LeadNewsActivity.class);
        }
        else if (action.equals("\u79C1\u4EBAFM")) //私人FM
        {
            AppHelper.startActivity(this, PFmPlayerActivity.class);
        }
        else if (action.equals("\u64AD\u653E\u5386\u53F2")) //播放历史
        {
            // This branch returns before finish(), leaving the activity open while
            // PlayHistoryLoader runs with the select and cancel callbacks built on it.
            PlayHistorySelectCallback selectCallback = new PlayHistorySelectCallback(this);
            PlayHistoryCancelCallback cancelCallback = new PlayHistoryCancelCallback(this);
            PlayHistoryLoader.load(new PlayHistoryCallback(selectCallback, this, cancelCallback), this);
            return;
        }
        else if (action.equals("\u641C\u7D22")) //搜索
        {
            AppHelper.startActivity(this, SearchActivity.class);
        }
        else if (action.equals("\u66F4\u591A\u5185\u5BB9"))
        {
            // Opened with a plain Intent and no module extra, unlike the fallback at the end.
            startActivity((new Intent(this, HomeActivity.class)));
        }
        else if(action.equals("正在播放")){
            // Asks the shared LocalPlayer for the current item to pick which player screen to
            // open.
            Playable playable = LocalPlayer.getInstance().getCurrentPlayable();
            // Nothing is playing, so a toast is shown and the activity closes without opening a
            // screen.
            if (playable == null) {
                ToastUtils.showToast("暂无正在播放内容");
                finish();
                return;
            }
            // Types 1 to 4 each open their screen and return before finish(), so this activity is
            // not finished here; any other type leaves the switch and reaches finish() without
            // opening a screen.
            switch (playable.getType()) {
                case 1:
                    AppHelper.startActivity(this, AlbumPlayerActivity.class);
                    return;
                case 2:
                    AppHelper.startActivity(this, LeadNewsActivity.class);
                    return;
                case 3:
                    AppHelper.startActivity(this, PFmPlayerActivity.class);
                    return;
                case 4:
                    AppHelper.startActivity(this, FmPlayerActivity.class);
                    return;
            }
        }else if(action.equals("广播电台")){
            AppHelper.startActivity(this, TransceiverActivity.class);
        }else {
            // Covers every other action, including module names not listed above; HomeActivity
            // receives the raw action string as its "module" extra.
            startActivity(new Intent(this, HomeActivity.class).putExtra("module", action));
        }
        // Reached by the branches that start a screen and by a playable type outside 1 to 4;
        // closes this activity after the launch call.
        finish();
    }
    
    /**
     * Holds the one pending module jump; it is replaced on each module intent and cancelled and
     * cleared in onDestroy.
     */
    public Timer delayTimer;
    /**
     * Null until the first addSubscription.
     */
    public CompositeSubscription subscriptions;

}
