package com.jaltalor.app.smarttv.xyos;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.stub.voiceos.VoiceOs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SchemeAgreementJobsTest extends ScreenJobs {

    /** The voice OS says "search …": the NLU answer is dispatched to a search for the words, and the voice screen finishes. */
    @Test
    public void voiceKeywordDispatchesAndFinishes() throws Exception {
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        Activity voice = os.say("搜索西游").get();
        await(voice::isFinishing);
        assertEquals("西游", nextStarted(SearchActivity.class).getStringExtra("keyword"));
        assertEquals(List.of(), os.types());

        Activity module = os.open("ximalayaos://scheme?module=" + "听头条").get();
        await(module::isFinishing);
        nextStarted(LeadNewsActivity.class);
    }

    /** Words the service does not understand: a toast and no jump; a failed request: the voice OS hears that nothing was understood. */
    @Test
    public void notUnderstoodOrOffline() throws Exception {
        VoiceOs os = new VoiceOs(RuntimeEnvironment.getApplication());
        Activity voice = os.say("天气怎么样").get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(voice.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        stub.stop();
        Activity offline = os.say("搜索西游").get();
        await(offline::isFinishing);
        assertEquals(List.of(4), os.types());
    }
}
