/*
 * Supplies the implementations the voice code talks to: a Player behind PlayControl, a Holder
 * behind PlaybackCallbacks (both registered with PlayerHub by the tests) and a Recorder behind
 * NluCallback. Each appends a short string to the shared static calls list. The tests then compare
 * that list, or a prefix-filtered slice of it, with the expected sequence. result wraps a bare
 * result JSON in a response envelope, so tests write only the part they care about.
 */
package com.jaltalor.platform.xiaoyaos;

import android.content.Context;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.platform.xiaoyaos.entity.PlayItemInfo;

import java.util.ArrayList;
import java.util.List;

/** Test-side player, holder and callback that record what the voice code asks of them. */
public class VoiceFakes {
    /**
     * Static and shared by every test in the run, so each test class clears it in its setup.
     */
    public static final List<String> calls = new ArrayList<>();
    /** The manifest's app key and secret, with which the stand-in server checks the signature. */
    public static final String APP_KEY = "smarttv-local-key", APP_SECRET = "smarttv-local-secret";

    public static NluEntity.NluResult result(String json) {
        // The inner JSON is placed as the result inside an envelope with code 1, and getResult
        // returns just that inner part after parsing.
        return JsonUtils.fromJson("{code:1,result:" + json + "}", NluEntity.class).getResult();
    }

    public static class Player implements PlayControl {
        /**
         * These are static so tests can change what the player reports, such as setting duration
         * to 0 and back. The defaults of position 100000, duration 180000 and five items are the
         * numbers behind the seek and playAt cases.
         */
        public static int position = 100000, duration = 180000, size = 5;

        public void play() { calls.add("play"); }
        public void pause() { calls.add("pause"); }
        public void previous() { calls.add("previous"); }
        public void next() { calls.add("next"); }
        public int getPlaylistSize() { return size; }
        public void seekTo(int progress) { calls.add("seekTo " + progress); }
        public void playAt(int index) { calls.add("playAt " + index); }
        public int getPosition() { return position; }
        public int getDuration() { return duration; }
        public void setPlayMode(int mode) { calls.add("mode " + mode); }
        /**
         * Does nothing for unknown intents and reports no current album.
         */
        public void onUnknownIntent(int result) { }
        public String getCurrentAlbumId() { return null; }
    }

    public static class Holder implements PlaybackCallbacks {
        /**
         * Returns the same key and secret that the request test passes in its parameters.
         */
        public String getAppKey() { return APP_KEY; }
        public String getAppSecret() { return APP_SECRET; }
        public String getSn() { return "sn"; }
        public String getDeviceId() { return "device"; }
        public String getAppInfo() { return "1.0.0"; }
        /**
         * Both checks answer false for every intent, so no intent is treated as an album or track
         * action here.
         */
        public boolean isAlbumAction(Context context, String intent) { return false; }
        public boolean isTrackAction(Context context, String intent) { return false; }

        public boolean matchIntent(Context context, NluEntity.NluIntent intent, NluEntity.NluResponse response) {
            // ArrayList.add returns true, so this reports a match, and logs the content slot,
            // exactly when the slots contain content. Short-circuiting leaves the log untouched
            // otherwise.
            return intent.getSlots() != null && intent.getSlots().has("content") && calls.add("search " + intent.getSlots().get("content"));
        }

        /**
         * Empty bodies: these never call the listener.
         */
        public void playAlbumById(String albumId, Context context, CloseableSupport.CloseableHolder holder, PlaybackListener listener) { }
        public void playTrackById(String trackId, Context context, CloseableSupport.CloseableHolder holder, PlaybackListener listener) { }

        /**
         * Logs the ids it received and reports success at once, so the callback then sees success
         * followed by completed.
         */
        public void playSkip(String albumId, String trackId, PlayItemInfo info, Context context, CloseableSupport.CloseableHolder holder, PlaybackListener listener) {
            calls.add("album " + albumId + " track " + trackId);
            listener.onSuccess();
        }

        /**
         * Logs its arguments and always fails, so the radio path ends with a failure callback.
         */
        public void playRadio(String keyword, long liveId, long followId, String title, Context context, CloseableSupport.CloseableHolder holder, PlaybackListener listener) {
            calls.add("radio " + keyword + " " + liveId + " " + followId + " " + title);
            listener.onFailure();
        }

        /**
         * Empty: the listener is never called.
         */
        public void checkLogin(Context context, CloseableSupport.CloseableHolder holder, PlaybackListener listener) { }
        public void subscribeAlbum(String albumId, CloseableSupport.CloseableHolder holder, PlaybackListener listener) { }
        public void unsubscribeAlbum(String albumId, CloseableSupport.CloseableHolder holder, PlaybackListener listener) { }
    }

    /** Records the callbacks in the order they come. */
    public static class Recorder implements NluCallback {
        /**
         * Each callback adds exactly one line, in the order the voice code calls it.
         */
        public void onActionSuccess(NluAction action) { calls.add("success"); }
        public void onNoResult(String question, String domain, NluEntity.NluIntent intent) { calls.add("noResult " + domain); }
        public void onActionFailure(String message) { calls.add("failure " + message); }
        /**
         * Logs the action's type number, which is how the logs tell actions apart: start 2 for
         * NextAction, start 0 for the rewind and play cases.
         */
        public void onActionStart(NluAction action) { calls.add("start " + action.getType()); }
        public void onSpeech(String question, int voiceRate) { calls.add("speech " + question); }
        public void onCompleted() { calls.add("completed"); }
        public void onError(String reason) { calls.add("error " + reason); }
        /**
         * Declines every intent by returning false.
         */
        public boolean onIntent(String intent, String question) { return false; }
    }
}
