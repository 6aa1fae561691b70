/*
 * Drives the voice OS deep links through the stub VoiceOs and checks what each link leaves behind
 * once its screen finishes: the next started screen and its extras, or the local player's current
 * track. The audio cases show an album link, a track link and an album id the server does not
 * know. The recognize cases show a module jump and a keyword search. Stopping the inherited stub
 * server makes the NLU request fail.
 */
package com.jaltalor.app.smarttv.ui.module.agreement;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.radio.RadioJobsTest;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.voiceos.VoiceOs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AgreementJobsTest extends ScreenJobs {

    /** ximalayaos://audio: an album link opens its player; a track link plays its album from that track; an unknown album just closes. */
    @Test
    public void audioLinkPlaysAlbumOrTrack() throws Exception {
        // Each open() hands back the screen that handles the link, and each case waits until that
        // screen closes itself before checking the result.
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        Activity album = os.open("ximalayaos://audio?albumId=1001").get();
        await(album::isFinishing);
        // The albumId in the link reaches the album player unchanged as a long extra; 0 is only
        // the fallback when the extra is missing.
        assertEquals(1001L, nextStarted(AlbumPlayerActivity.class).getLongExtra("albumId", 0));

        Activity track = os.open("ximalayaos://audio?trackId=100102").get();
        await(track::isFinishing);
        // A track link opens the album player too; the track id decides where the local player
        // starts, not the extra.
        nextStarted(AlbumPlayerActivity.class);
        assertEquals("100102", LocalPlayer.getInstance().getCurrentPlayable().getId());

        Activity unknown = os.open("ximalayaos://audio?albumId=999").get();
        await(unknown::isFinishing);
        // Album 999 is not in the stub data, so the screen closes without starting anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** ximalayaos://recognize: a module jumps after a second (the radio module opens the FM transceiver); a keyword goes through the NLU service. */
    @Test
    public void recognizeLinkJumpsToModuleOrSearches() throws Exception {
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        // A module name, not a keyword, makes the screen jump directly instead of calling the NLU
        // service.
        Activity jump = os.open("ximalayaos://recognize?module=" + "广播电台").get();
        await(jump::isFinishing);
        Intent next = nextStarted(TransceiverActivity.class);
        TransceiverActivity radio = Robolectric.buildActivity(TransceiverActivity.class, next).setup().get();
        TvTabLayout tabs = radio.findViewById(R.id.tab_layout);
        // The transceiver fills its tabs asynchronously, so the station check waits until all five
        // tabs are present.
        await(() -> tabs.getTabCount() == 5);
        // The stations come from the first tab (index 0) and are read through the radio test's own
        // helpers.
        assertEquals(List.of("河北新闻广播", "石家庄交通广播"), RadioJobsTest.names(RadioJobsTest.stations(radio, 0)));

        Activity words = os.open("ximalayaos://recognize?keyword=" + "搜索西游").get();
        await(words::isFinishing);
        // The NLU reply drops the leading command word, so the search screen receives only the
        // remaining keyword.
        assertEquals("西游", nextStarted(SearchActivity.class).getStringExtra("keyword"));
    }

    /** A failed NLU request closes the recognize screen with nothing started. */
    @Test
    public void recognizeFailureCloses() throws Exception {
        // With the stub stopped, the NLU request fails; the screen must close and start nothing.
        stub.stop();
        Activity words = new VoiceOs(RuntimeEnvironment.getApplication()).open("ximalayaos://recognize?keyword=" + "搜索西游").get();
        await(words::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
