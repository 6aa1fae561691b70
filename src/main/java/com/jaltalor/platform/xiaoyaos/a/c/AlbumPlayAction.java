/*
 * Starts album playback from an NLU response. execute reads album and track ids from the first
 * directive's audio metadata and lets a parsed player item override them. It then hands both ids
 * and the item to PlayerHub.playSkip with the session's context and play options. The callback
 * gets onActionStart and the response speech at once, while success or failure and onCompleted
 * arrive later from the PlaybackListener.
 */
package com.jaltalor.platform.xiaoyaos.a.c;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.jaltalor.platform.xiaoyaos.entity.PlayItemInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 播放专辑
 */
public class AlbumPlayAction extends NluAction {
    private ActionSession host;
    private Gson gson;

    @Override
    public void bind(ActionSession actionSession) {
        this.host = actionSession;
        gson = new Gson();
    }

    @Override
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, final NluCallback nluCallback) {
        // albumId starts at 0 and trackId is set to 0 in the catch, so a failed lookup leaves 0
        // for the check below.
        long albumId = 0L, trackId;
        PlayItemInfo playItemInfo = null;
        try {
            NluEntity.NluDirective audioItemDirective = nluResponse.getDirectives().get(0);
            NluEntity.NluMetaData nluMetaData = audioItemDirective.getAudioItem().getMetaData();
            // Long.valueOf throws on a missing or non-numeric id; if the album id parses but the
            // track id fails, albumId keeps its parsed value and only trackId falls back to 0.
            albumId = Long.valueOf(nluMetaData.getAlbumId());
            trackId = Long.valueOf(nluMetaData.getId());
        } catch (Exception e) {
            Logger2.log("NluTAG", "AlbumPlayAction", e);
            trackId = 0L;
        }

        try {
            JsonObject jsonObject = nluResponse.getData().getPlayerItemInfo();
            // playItemInfo stays null when the content is absent or unparsable, and it is passed
            // to playSkip as is.
            playItemInfo = gson.fromJson(jsonObject, PlayItemInfo.class);
            // When fromJson yields null this call throws and is caught, so the directive ids
            // survive; otherwise the item's ids replace them.
            albumId = playItemInfo.getAlbumId();
            trackId = playItemInfo.getId();
        } catch (Exception e) {
            Logger2.log("NluTAG", "AlbumPlayAction playItemInfo", e);
        }

        // The intent is declined only when both ids are 0; one nonzero id is enough to try
        // playback, e.g. album 12 with track 0.
        if (albumId == 0L && trackId == 0L)
            return false;

        nluCallback.onActionStart(this);
        {
            nluCallback.onSpeech(nluResponse.getOutputSpeech().getText(), 3);
            PlayerHub.Holder.INSTANCE.get()
                    .playSkip(String.valueOf(albumId), String.valueOf(trackId), playItemInfo, host.context, host.playOptions, new PlaybackListener() {
                        @Override
                        public void onSuccess() {
                            nluCallback.onActionSuccess(AlbumPlayAction.this);
                            nluCallback.onCompleted();
                        }

                        @Override
                        public void onFailure() {
                            nluCallback.onActionFailure("播放失败");
                            nluCallback.onCompleted();
                        }
                    });
        }

        // Returns true as soon as the request is handed off, before the listener reports the
        // outcome.
        return true;
    }
}
