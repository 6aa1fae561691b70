package com.jaltalor.platform.xiaoyaos;

import android.content.Context;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.platform.xiaoyaos.entity.PlayItemInfo;

/**
 * What the app answers for the voice actions: its credentials for the NLU service, and the
 * playback of albums, tracks and radios. The app registers its class in PlayerHub.
 */
public interface PlaybackCallbacks {
    String getAppKey();

    String getAppSecret();

    String getSn();

    String getDeviceId();

    String getAppInfo();

    boolean isAlbumAction(Context context, String intent);

    boolean isTrackAction(Context context, String intent);

    /**
     * Lets the app take an intent that no action took; true when it did.
     */
    boolean matchIntent(Context context, NluEntity.NluIntent nluEntity, NluEntity.NluResponse response);

    void playAlbumById(String albumId, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void playTrackById(String trackId, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void playSkip(String albumId, String trackId, PlayItemInfo playItemInfo, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void playRadio(String keyword, long liveId, long followId, String title, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void checkLogin(Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void subscribeAlbum(String albumId, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);

    void unsubscribeAlbum(String albumId, CloseableSupport.CloseableHolder subscription, PlaybackListener listener);
}
