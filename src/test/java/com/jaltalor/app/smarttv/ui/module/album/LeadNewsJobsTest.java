/*
 * Opens the headline list for a single headline id and follows it through three states. Offline it
 * shows an error with a retry. After the stub server restarts, the retry loads the headlines into
 * the local player as playlist type 13. A second screen opened while offline is filled from the
 * cached list. The player is a shared singleton, so the later checks read state that the earlier
 * steps set.
 */
package com.jaltalor.app.smarttv.ui.module.album;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeadNewsJobsTest extends ScreenJobs {

    /**
     * The headline list opened for one headline: offline it offers a retry; the retry loads the
     * headlines as playlist type 13 from that headline; opened again it shows the cached list.
     */
    @Test
    public void headlinesPlayFromChosenTrack() throws Exception {
        // Stopping the server first forces the first load into the error state, so the retry path
        // gets exercised.
        stub.stop();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LeadNewsActivity.start(home, 1269222802);
        Intent intent = nextStarted(LeadNewsActivity.class);
        LeadNewsActivity news = Robolectric.buildActivity(LeadNewsActivity.class, intent).setup().get();
        RecyclerView list = news.findViewById(R.id.tv_recyclerview);
        LoadingLayout state = LoadingLayout.wrap(list);
        await(state::isError);

        // The restarted stub is assigned to both the test's field and the rule's field, so the
        // later stop() and the rule's own cleanup act on the live server.
        stub = server.stub = StubServer.start();
        assertTrue(state.performRetryClick());
        LocalPlayer player = LocalPlayer.getInstance();
        // The load is asynchronous; the test waits for both the playlist type and at least four
        // rows before reading the player.
        await(() -> player.getPlaylistType() == 13 && list.getAdapter().getItemCount() >= 4);
        assertEquals("1269222802", player.getCurrentPlayable().getId());
        // The chosen headline sits at index 1, so the loaded list has one item ahead of it and
        // playback starts from the chosen one, not from the top.
        assertEquals(1, player.getCurrentIndex());

        // Row 2 is the item after the chosen headline, so clicking it moves playback to the next
        // id.
        clickRow(list, 2);
        assertEquals("1269222803", player.getCurrentPlayable().getId());

        // The server is stopped again, so anything the new screen shows must come from the cache.
        stub.stop();
        LeadNewsActivity again = Robolectric.buildActivity(LeadNewsActivity.class, intent).setup().get();
        RecyclerView cached = again.findViewById(R.id.tv_recyclerview);
        // The cached list has as many rows as the player's playlist, and the content stays visible
        // rather than being covered by a loading or error state.
        assertEquals(player.getPlaylistSize(), ((BaseQuickAdapter<?, ?>) cached.getAdapter()).getData().size());
        assertFalse(LoadingLayout.wrap(cached).isContentHidden());
    }
}
