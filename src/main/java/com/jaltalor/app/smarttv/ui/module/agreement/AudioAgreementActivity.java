/*
 * Opens from a URI intent that carries a trackId or albumId query parameter, starts an animation
 * on the image view if it holds an AnimationDrawable, and starts the requests that look up the
 * album. A trackId wins over an albumId: it is parsed to a long and sent to the album-by-track
 * API, while an albumId alone starts an album search. With neither id, or with no URI, the
 * activity finishes. The static request methods forward to the album info, paid-album and
 * track-page loaders. Subscriptions added through addSubscription share one CompositeSubscription
 * that onDestroy cancels.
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

import tv.client.app.main.data.request.loader.TrackAlbumResolver;
import tv.client.app.main.data.request.loader.TrackAlbumSubscriber;
import tv.client.app.main.ui.module.agreement.AudioAlbumDetailCallback;
import tv.client.app.main.ui.module.agreement.AudioAlbumSearchSubscriber;
import tv.client.app.main.ui.module.agreement.AudioAlbumTrackCallback;
import tv.client.app.main.ui.module.agreement.AudioPaidAlbumsSubscriber;
import tv.client.app.main.ui.module.agreement.AudioTrackCallback;

import com.jaltalor.app.smarttv.model.api.AlbumApi;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPageLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPager;
import com.jaltalor.app.smarttv.model.service.ApiClient;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;
import com.umeng.analytics.MobclickAgent;

import pl.droidsonroids.gif.GifImageView;

public class AudioAgreementActivity extends FragmentActivity implements SubscriptionEnable
{
    // Entry points used by the request callbacks to reach this activity
    public static void requestAlbumInfo(AudioAgreementActivity audioAgreementActivity, String id)
    {
        audioAgreementActivity.loadAlbumInfo(id);
    }
    
    /**
     * Passes trackId on as the albumId argument of loadPaidAlbums.
     */
    public static void requestPaidAlbums(AudioAgreementActivity audioAgreementActivity, String trackId)
    {
        audioAgreementActivity.loadPaidAlbums(trackId);
    }
    
    /**
     * Forwards both ids to resolveTrackAlbum, which loads the album's tracks with a callback bound
     * to trackId.
     */
    public static void requestTrackAlbum(AudioAgreementActivity audioAgreementActivity, String trackId, String albumId)
    {
        audioAgreementActivity.resolveTrackAlbum(trackId, albumId);
    }
    
    /**
     * Creates the composite lazily, so the field stays null for an activity that never starts a
     * request; every later subscription joins the same composite.
     */
    @Override
    public void addSubscription(Subscription subscription)
    {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }
    
    /**
     * Runs on every onCreate and onNewIntent, so window setup is reapplied before each new URI is
     * handled; -1 is MATCH_PARENT, so the window fills the screen both ways, and color 0 makes
     * that view's background fully transparent.
     */
    public final void initWindow()
    {
        AppHelper.setupWindow(this);
        findViewById(2131231003).setBackgroundColor(0);
        getWindow().setLayout(-1, -1);
        handleIntentData();
    }
    
    /**
     * Cancels every request added through addSubscription; the hasSubscriptions check skips the
     * call when nothing was added.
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
        // The layout must be set before initWindow, whose findViewById calls would otherwise
        // return null.
        setContentView(2131427408);
        initWindow();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseSubscriptions();
    }
    
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which handleIntentData reads; without
        // it the previous URI would be handled again.
        setIntent(intent);
        initWindow();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with onResume so the analytics SDK can time each visit.
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    public void handleIntentData()
    {
        // The layout must provide a GifImageView at this id, or the cast throws
        // ClassCastException.
        ImageView imageView = (GifImageView) findViewById(2131230879);
        if (imageView.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) imageView.getDrawable()).start();
        findViewById(2131230900).setVisibility(View.VISIBLE);
        TextView tipText = (TextView) findViewById(2131231154);
        // The tip text is set and then hidden at once, so it stays invisible unless other code
        // shows it.
        tipText.setText("\u559C\u9A6C\u62C9\u96C5\u6B63\u5728\u4E3A\u60A8\u5168\u529B\u52A0\u8F7D...");
        tipText.setVisibility(View.GONE);
        Uri data = getIntent().getData();
        if (data == null)
        {
            finish();
            return;
        }
        Logger.i((new StringBuilder()).append("host = ").append(data.getHost()).append(" path = ").append(data.getPath()).toString());
        // getQueryParameter returns null for an absent key and TextUtils.isEmpty treats null and
        // "" alike, so a missing or empty value counts as not given.
        String trackId = data.getQueryParameter("trackId");
        String albumId = data.getQueryParameter("albumId");
        // trackId is checked first, so a URI with both ids, e.g. ?trackId=5&albumId=9, takes the
        // track path and ignores albumId.
        if (!TextUtils.isEmpty(trackId))
        {
            MobclickAgent.onEvent(this, "outside_trackId");
            TrackAlbumResolver resolver = new TrackAlbumResolver(this, new AudioTrackCallback(this, trackId));
            long trackIdValue;
            // A non-numeric or out-of-range trackId, such as "abc" or a 20-digit value above
            // Long.MAX_VALUE, fails here and closes the activity.
            try
            {
                trackIdValue = Long.parseLong(trackId);
            } catch (NumberFormatException e)
            {
                Logger.w("trackId = " + trackId);
                finish();
                return;
            }
            // TrackAlbumSubscriber receives the lookup result, held back by delay(300L), together
            // with the resolver it was built around.
            Subscription subscription = ApiClient.getInstance().createService(AlbumApi.class, "http://api.ximalaya.com/ximalayaos-api/")
                .getAlbumIDByTrackID(trackIdValue)
                .delay(300L)
                .subscribeOnMainUI(new TrackAlbumSubscriber(resolver));
            // This subscription is registered through the resolver's host, not through this
            // activity's addSubscription.
            resolver.host.addSubscription(subscription);
            return;
        }
        if (!TextUtils.isEmpty(albumId))
        {
            // Album-only path: the search result goes to a subscriber bound to this activity and
            // the album id, and the subscription joins the composite so onDestroy cancels it.
            addSubscription(AppHelper.getAlbumService().searchAlbumById(albumId)
                .subscribeOnMainUI(new AudioAlbumSearchSubscriber(this, albumId)));
            return;
        } else
        {
            // Neither id was given, so the activity closes after logging.
            Logger.w("ID\u4E3A\u7A7A");
            finish();
            return;
        }
    }
    
    
    /**
     * Hands track loading to TrackPageLoader with a callback carrying trackId; this method adds no
     * subscription.
     */
    public final void resolveTrackAlbum(String trackId, String albumId)
    {
        new TrackPageLoader(this, new AudioAlbumTrackCallback(this, trackId)).loadTracks(albumId, trackId);
    }
    
    public final void loadPaidAlbums(String albumId)
    {
        Subscription subscription = AppHelper.getPayService().openPayBatchGetPaidAlbums(albumId).subscribeOnMainUI(new AudioPaidAlbumsSubscriber(this, albumId));
        // Joins the composite so the paid-albums query is cancelled with the activity.
        addSubscription(subscription);
    }
    
    public final void loadAlbumInfo(String albumId)
    {
        // Always requests page 1 of the album through TrackPager.
        new TrackPager(this, new AudioAlbumDetailCallback(this, albumId)).loadPage(1, albumId);
    }
    
    /**
     * Null until the first addSubscription; shared by every request started through that method.
     */
    public CompositeSubscription subscriptions;
}
