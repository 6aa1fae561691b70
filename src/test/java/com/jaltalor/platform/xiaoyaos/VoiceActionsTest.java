/*
 * Runs voice actions both directly and through ActionDispatcher against the registered VoiceFakes
 * player and holder. It checks the calls they make, which are logged in order in VoiceFakes.calls.
 * Each action is bound to one shared session, holding an activity, a closeable holder and a
 * keyword, then executed with the first parsed intent and the response. The tests cover playback
 * transport and seeking, choosing an item by number, play modes, music-stream volume, and the
 * home, album, radio and search paths. They also check what the callback receives when nothing
 * matches.
 */
package com.jaltalor.platform.xiaoyaos;

import static com.jaltalor.platform.xiaoyaos.VoiceFakes.calls;
import static com.jaltalor.platform.xiaoyaos.VoiceFakes.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher;
import com.jaltalor.platform.xiaoyaos.a.b.HomeAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeDownAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeMaxAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeMinAction;
import com.jaltalor.platform.xiaoyaos.a.d.a.VolumeUpAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.FastForwardAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.NextAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PlayAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.PreviousAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.RewindAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.SeekAction;
import com.jaltalor.platform.xiaoyaos.voice.actions.StopAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceActionsTest {
    /**
     * A real started activity gives the actions a Context whose started activities and audio
     * service Robolectric records.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The session keyword set here is the one that appears in the radio call in the last test.
     */
    private final ActionDispatcher.ActionSession session =
            new ActionDispatcher.ActionSession(context, new CloseableSupport.CloseableHolder(), "电台");

    @Before
    public void register() {
        calls.clear();
        PlayerHub.registerHolder(VoiceFakes.Holder.class);
        PlayerHub.registerPlayer(VoiceFakes.Player.class);
    }

    /**
     * Runs one action without the dispatcher. The action is bound to the session first, then given
     * the first intent of the parsed result along with the result's response.
     */
    private void run(NluAction action, String result) {
        NluEntity.NluResult r = result(result);
        action.bind(session);
        action.execute(r.getNlu().get(0), r.getResponse(), new VoiceFakes.Recorder());
    }

    /**
     * Lets ActionDispatcher pick the action from the parsed result, with the question text fixed
     * as words.
     */
    private void dispatch(String result) {
        ActionDispatcher.dispatch(session, "words", result(result), new VoiceFakes.Recorder());
    }

    @Test
    public void transportActionsDriveTheRegisteredPlayer() {
        run(new PlayAction(), "{nlu:[{}]}");
        run(new StopAction(), "{nlu:[{}]}");
        run(new PreviousAction(), "{nlu:[{}]}");
        // Only the three transport calls are kept, because the Recorder also logs start, speech
        // and completion lines around each action.
        assertEquals(Arrays.asList("play", "pause", "previous"), filter("play", "pause", "previous"));
        calls.clear();
        run(new NextAction(), "{nlu:[{}]}");
        // The full log for NextAction shows the callback order: start with the action type, the
        // spoken reply, the player call, then success and completed.
        assertEquals(Arrays.asList("start 2", "speech 下一首", "next", "success", "completed"), calls);

        calls.clear();
        run(new SeekAction(), "{nlu:[{slots:{duration:[{value:60}]}}]}");
        run(new FastForwardAction(), "{nlu:[{slots:{}}]}");
        run(new FastForwardAction(), "{nlu:[{slots:{duration:[{value:10}]}}],"
                + "response:{directives:[{audioItem:{duration:{seconds:200}}}]}}");
        run(new RewindAction(), "{nlu:[{slots:{duration:[{value:90}]}}]}");
        // Worked from the player's position 100000 and duration 180000. Seek 60 goes to 60000, and
        // a fast forward with no duration slot moves 30 seconds on to 130000. The fast forward
        // with a directive ends at 180000, the duration itself, and rewinding 90 seconds goes back
        // to 10000.
        assertEquals(Arrays.asList("seekTo 60000", "seekTo 130000", "seekTo 180000", "seekTo 10000"), filter("seekTo"));

        // With duration 0 the rewind is reported as a failure and no seek happens. Duration is a
        // shared static, so it is restored straight after.
        VoiceFakes.Player.duration = 0;
        calls.clear();
        run(new RewindAction(), "{nlu:[{}]}");
        VoiceFakes.Player.duration = 180000;
        assertEquals(Arrays.asList("start 0", "speech 倒退30秒", "failure 倒退失败", "completed"), calls);
    }

    @Test
    public void dispatcherSkipsToTheNthItemAndSetsThePlayMode() {
        // select with seqnum 3 plays index 2. A resume with play_number 9 is beyond the playlist
        // size of 5, so only a spoken notice results. The play modes single, random and list map
        // to 2, 1 and 0.
        dispatch("{nlu:[{intent:'select',slots:{seqnum:[{value:3}]}}]}");
        dispatch("{nlu:[{intent:'resume',slots:{play_number:[{value:9}]}}]}");
        dispatch("{nlu:[{intent:'x',slots:{play_mode:[{value:'single'}]}}]}");
        dispatch("{nlu:[{intent:'x',slots:{play_mode:[{value:'random'}]}}]}");
        dispatch("{nlu:[{intent:'x',slots:{play_mode:[{value:'list'}]}}]}");
        assertEquals(Arrays.asList("playAt 2", "speech 列表中尚未加载出该音频", "mode 2", "mode 1", "mode 0"),
                filter("playAt", "mode", "speech 列表"));
    }

    @Test
    public void volumeActionsUseTheStreamsOwnMaximum() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 10 makes the levels easy to check: 50% sets volume 5, while a plain 2 is
        // taken as an absolute level.
        shadowOf(am).setStreamMaxVolume(10);
        dispatch("{nlu:[{slots:{volume:[{value:'50%'}]}}]}");
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        dispatch("{nlu:[{slots:{volume:[{value:'2'}]}}]}");
        assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Starting at the maximum, VolumeUp only speaks a notice, and starting at 0, VolumeDown
        // does the same. That gives the two speech lines in that order.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        run(new VolumeUpAction(), "{nlu:[{}]}");
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        run(new VolumeDownAction(), "{nlu:[{}]}");
        run(new VolumeMinAction(), "{nlu:[{}]}");
        // VolumeMin mutes the music stream, and VolumeMax unmutes it and sets it to the stream
        // maximum of 10.
        assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
        run(new VolumeMaxAction(), "{nlu:[{}]}");
        assertEquals(false, am.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(10, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Arrays.asList("speech 音量已经达到最大值", "speech 音量已经达到最小值"), filter("speech 音量"));
    }

    @Test
    public void homeAlbumAndRadioActionsGoToTheApp() {
        // homeActivity is a static, so it is cleared right away to keep later tests unaffected.
        HomeAction.homeActivity = Activity.class;
        run(new HomeAction(), "{nlu:[{}]}");
        HomeAction.homeActivity = null;
        // The recorded start shows HomeAction launched the configured class from the session's
        // activity.
        assertEquals(Activity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        calls.clear();
        // Without data, the album and track ids come from the directive's metaData. When
        // data.playerItemInfo is present, its ids 5 and 6 win over the directive's 7 and 8.
        dispatch("{nlu:[{intent:'play'}],response:{outputSpeech:{text:'好的'},"
                + "directives:[{audioItem:{metaData:{albumId:'7',id:'8'}}}]}}");
        dispatch("{nlu:[{intent:'play'}],response:{outputSpeech:{text:'好的'},data:{playerItemInfo:{albumId:5,id:6}},"
                + "directives:[{audioItem:{metaData:{albumId:'7',id:'8'}}}]}}");
        // For play_radio, playRadio receives the session keyword, albumId 3 as the live id, 0 as
        // the follow id, and the title. Its onFailure makes the callback report failure.
        dispatch("{nlu:[{intent:'play_radio'}],response:{outputSpeech:{text:'好的'},"
                + "directives:[{audioItem:{metaData:{albumId:'3',title:'新闻台'}}}]}}");
        assertEquals(Arrays.asList("start 0", "speech 好的", "album 7 track 8", "success", "completed",
                "start 0", "speech 好的", "album 5 track 6", "success", "completed",
                "start 0", "speech 好的", "radio 电台 3 0 新闻台", "failure 播放失败", "completed"), calls);

        calls.clear();
        // A content slot lets the holder's matchIntent take over, which logs a search and then
        // only completed. With no content, or no intents at all, onNoResult receives the domain,
        // or null.
        dispatch("{nlu:[{domain:'audio',intent:'play',slots:{content:[{origin:'三体'}]}}]}");
        dispatch("{nlu:[{domain:'audio',intent:'play',slots:{}}]}");
        dispatch("{nlu:[]}");
        assertEquals(Arrays.asList("search [{\"origin\":\"三体\"}]", "completed", "noResult audio", "noResult null"), calls);
    }

    /**
     * Keeps, in logged order, each call whose text starts with any of the given prefixes. A call
     * matching two prefixes would be added twice.
     */
    private static java.util.List<String> filter(String... prefixes) {
        java.util.List<String> kept = new java.util.ArrayList<>();
        for (String call : calls) {
            for (String prefix : prefixes) {
                if (call.startsWith(prefix)) {
                    kept.add(call);
                }
            }
        }
        return kept;
    }
}
