package com.jaltalor.app.smarttv.xyos;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.voiceos.VoiceOs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SchemeAgreementJobsTest extends ScreenJobs {

    /** The voice OS says "search …", a module or "home": the NLU answer is dispatched to a search for the words or the screen, and the voice screen finishes. */
    @Test
    public void voiceKeywordDispatchesAndFinishes() throws Exception {
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        say(os, "搜索西游");
        assertEquals("西游", nextStarted(SearchActivity.class).getStringExtra("keyword"));
        assertEquals(List.of(), os.types());

        Activity module = os.open("ximalayaos://scheme?module=" + "听头条").get();
        await(module::isFinishing);
        nextStarted(LeadNewsActivity.class);
        say(os, "回到首页");
        nextStarted(HomeActivity.class);
    }

    /** While an album plays, the transport words drive its player; at the list's ends the voice OS hears the edge (types 1 and 2). */
    @Test
    public void transportWordsDriveThePlayingAlbum() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AlbumPlayerActivity.class, new Intent(app, AlbumPlayerActivity.class).putExtra("albumId", 1001L)).setup();
        LocalPlayer player = LocalPlayer.getInstance();
        await(LocalPlayer::isPlaying);
        VoiceOs os = new VoiceOs(app);
        say(os, "上一首");
        say(os, "下一首");
        await(() -> player.getCurrentIndex() == 1 && LocalPlayer.isPlaying());
        say(os, "暂停");
        assertFalse(LocalPlayer.isPlaying());
        // paused, the position moves by the words alone
        say(os, "快进到两分钟");
        assertEquals(120_000, player.getCurrentPosition());
        say(os, "快进30秒");
        assertEquals(150_000, player.getCurrentPosition());
        say(os, "后退一分钟");
        assertEquals(90_000, player.getCurrentPosition());
        say(os, "继续播放");
        assertTrue(LocalPlayer.isPlaying());
        say(os, "停止");
        assertFalse(LocalPlayer.isPlaying());
        player.playAt(player.getPlaylistSize() - 1);
        say(os, "下一首");
        assertEquals(List.of(1, 2), os.types());
        // "now playing" opens the album's player and the voice screen finishes
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity now = os.open("ximalayaos://scheme?module=" + "正在播放").get();
        await(now::isFinishing);
        nextStarted(AlbumPlayerActivity.class);
    }

    /** The volume words step the music stream up and down, mute it and give it back. */
    @Test
    public void volumeWordsAdjustTheMusicStream() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VoiceOs os = new VoiceOs(app);
        say(os, "调高音量");
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        say(os, "调低音量");
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        say(os, "静音");
        assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
        say(os, "最大音量");
        assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /** Sends the words as the voice OS does and waits until the voice screen has finished its round. */
    private static void say(VoiceOs os, String words) throws Exception {
        Activity voice = os.say(words).get();
        await(voice::isFinishing);
    }

    /** Words the service does not understand: a toast, no jump, and the voice screen finishes; a failed request: the voice OS hears that nothing was understood. */
    @Test
    public void notUnderstoodOrOffline() throws Exception {
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        Activity voice = os.say("天气怎么样").get();
        await(() -> ShadowToast.getLatestToast() != null);
        await(voice::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        stub.stop();
        Activity offline = os.say("搜索西游").get();
        await(offline::isFinishing);
        assertEquals(List.of(4), os.types());
    }
}
