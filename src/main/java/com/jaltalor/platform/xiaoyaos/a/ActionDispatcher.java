/*
 * Turns one NLU result into at most one action run. dispatch reads the first intent and lets the
 * callback screen it. actionFor then picks a fresh action by slot keys and intent names in a fixed
 * priority. dispatch binds the session to it, and if the action declines, the intent falls through
 * to the app's holder and then onNoResult.
 */
package com.jaltalor.platform.xiaoyaos.a;

import android.content.Context;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.CloseableSupport;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.b.HomeAction;
import com.jaltalor.platform.xiaoyaos.a.b.NoOpAction;
import com.jaltalor.platform.xiaoyaos.a.c.AlbumPlayAction;
import com.jaltalor.platform.xiaoyaos.a.c.RadioPlayAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.SetVolumeAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeDownAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeMaxAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeMinAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeUpAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.FastForwardAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.NextAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PlayAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PlayModeAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PlaySkipAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PreviousAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.RewindAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.SeekAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.StopAction;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Hands an NLU answer to the action for its first intent. Only the intents and slots that the
 * actions read are mapped; an intent that no action takes goes to the app's holder, then to
 * onNoResult.
 */
public class ActionDispatcher {

    /**
     * What an action may use of the round: the screen, the holder of its requests, and the words
     * that were asked.
     */
    public static class ActionSession {
        public final Context context;
        /**
         * NluInterceptActivity passes the holder that it closes in onDestroy, so requests an
         * action adds here end with that screen.
         */
        public final CloseableSupport.CloseableHolder playOptions;
        public final String radioSource;

        public ActionSession(Context context, CloseableSupport.CloseableHolder playOptions, String radioSource) {
            this.context = context;
            this.playOptions = playOptions;
            this.radioSource = radioSource;
        }
    }

    public static void dispatch(ActionSession session, String question, NluEntity.NluResult result, NluCallback callback) {
        List<NluEntity.NluIntent> nlu = result.getNlu();
        // A null or empty list ends the round with onNoResult and a null domain and intent, before
        // onIntent is ever asked.
        if (nlu == null || nlu.isEmpty()) {
            callback.onNoResult(question, null, null);
            return;
        }
        // Any later intents in the list are ignored.
        NluEntity.NluIntent intent = nlu.get(0);
        // The screen may take the intent first, e.g. to refuse it.
        if (callback.onIntent(intent.getIntent(), question)) {
            return;
        }
        NluAction action = actionFor(intent.getIntent(), intent.getSlots());
        // bind passes the session through NluAction.setListener, so it must come before execute
        // for the action to see the session.
        action.bind(session);
        // A true result ends dispatch here; neither the holder nor onNoResult is consulted.
        if (action.execute(intent, result.getResponse(), callback)) {
            return;
        }
        // Holder.get() is null while no holder is registered in PlayerHub, so one must be
        // registered before a declined intent reaches this line.
        if (PlayerHub.Holder.INSTANCE.get().matchIntent(session.context, intent, result.getResponse())) {
            callback.onCompleted();
            return;
        }
        // Unlike the empty case above, the domain and the intent are passed on.
        callback.onNoResult(question, intent.getDomain(), intent);
    }

    /**
     * The order decides overlaps: radio intents come first, then numbered plays and resume/select,
     * then plain play, a volume slot, a play_mode slot, and only then the intent name; for
     * example, intent "next" with a "volume" slot yields SetVolumeAction, not NextAction.
     */
    private static NluAction actionFor(String intent, JsonObject slots) {
        if ("play_radio".equals(intent) || "play_radio_random".equals(intent)) {
            return new RadioPlayAction();
        }
        // A "play" with a seqnum slot counts as a skip to an item, so it must be tested before the
        // plain "play" case below.
        boolean numbered = slots != null && slots.has("seqnum");
        if ("resume".equals(intent) || "select".equals(intent) || ("play".equals(intent) && numbered)) {
            return new PlaySkipAction();
        }
        if ("play".equals(intent)) {
            return new AlbumPlayAction();
        }
        if (slots != null && slots.has("volume")) {
            return new SetVolumeAction();
        }
        if (slots != null && slots.has("play_mode")) {
            return new PlayModeAction();
        }
        // A null intent becomes the empty string because switching on a null String throws; it
        // then falls through to NoOpAction.
        switch (intent == null ? "" : intent) {
            case "next": return new NextAction();
            case "previous": return new PreviousAction();
            case "pause":
            case "stop": return new StopAction();
            case "continue": return new PlayAction();
            case "seek": return new SeekAction();
            case "fast_forward": return new FastForwardAction();
            case "rewind": return new RewindAction();
            case "volume_up": return new VolumeUpAction();
            case "volume_down": return new VolumeDownAction();
            case "volume_max": return new VolumeMaxAction();
            case "volume_min": return new VolumeMinAction();
            case "home": return new HomeAction();
            default: return new NoOpAction();
        }
    }
}
