/*
 * Starts radio playback. execute takes the album id, id and title from the first directive's audio
 * metadata and passes them to PlayerHub.playRadio with the session's radio source, context and
 * play options. Speech is emitted immediately, and the PlaybackListener later reports success or
 * failure followed by onCompleted.
 */
package com.jaltalor.platform.xiaoyaos.a.c;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.jaltalor.platform.xiaoyaos.c.Logger2;

/**
 * 播放电台
 */
public class RadioPlayAction extends NluAction {
    private ActionSession host;

    @Override
    public void bind(ActionSession actionSession) {
        this.host = actionSession;
    }

    @Override
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, final NluCallback nluCallback) {
        long albumId = 0, id = 0;
        String queryArtist;
        try {
            NluEntity.NluDirective audioItemDirective = nluResponse.getDirectives().get(0);
            NluEntity.NluMetaData nluMetaData = audioItemDirective.getAudioItem().getMetaData();
            // Each id is parsed on its own, and a non-numeric value leaves that id at 0 without
            // declining. For example, album "abc" with id "7" is played with albumId 0 and id 7.
            try {
                albumId = Long.parseLong(nluMetaData.getAlbumId());
            } catch (NumberFormatException e) {
            }
            try {
                id = Long.parseLong(nluMetaData.getId());
            } catch (NumberFormatException e) {
            }
            queryArtist = nluMetaData.getTitle();
        } catch (Exception e) {
            // Any other failure, such as no directives or missing audio metadata, declines the
            // intent before any callback is made.
            Logger2.log("NluTAG", "PlayRadioAction", e);
            return false;
        }

        nluCallback.onActionStart(this);
        {
            nluCallback.onSpeech(nluResponse.getOutputSpeech().getText(), 3);
            // The metadata title goes in as the query argument alongside both ids.
            PlayerHub.Holder.INSTANCE.get().playRadio(host.radioSource, albumId, id, queryArtist, host.context, host.playOptions, new PlaybackListener() {
                @Override
                public void onSuccess() {
                    nluCallback.onActionSuccess(RadioPlayAction.this);
                    nluCallback.onCompleted();
                }

                @Override
                public void onFailure() {
                    nluCallback.onActionFailure("播放失败");
                    nluCallback.onCompleted();
                }
            });
        }

        return true;
    }
}
