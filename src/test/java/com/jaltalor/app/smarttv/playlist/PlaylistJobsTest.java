/*
 * Checks that the player picks the playlist loader matching a playlist's type, and that loading
 * the page before or after the current one fills the player's list. The server runs under the
 * CoreTestSupport.Server rule. loaderFor installs an empty playlist whose paging window starts and
 * ends on one page, then wires a callback that logs each outcome into results. The tests await on
 * the size of results.
 */
package com.jaltalor.app.smarttv.playlist;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.CoreTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Paging through a playlist with the loaders the start-up registered for its type. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    private final List<String> results = new ArrayList<>();

    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    private PlaylistLoader loaderFor(int type, String albumId, int startPage, int totalPage) throws Exception {
        // For loaderFor(1, "1001", 2, 3) this passes 15 and 3, with start and end index both on
        // page 2, so loads go one page back or forward from there.
        PlaylistPage page = new PlaylistPage(totalPage * 5, totalPage).setStartPageIndex(startPage).setEndPageIndex(startPage)
                .setPageId(type, albumId);
        // Only type 6 puts an album, fetched from the server, into the PlayerExtra; the loader the
        // player hands back depends on this type.
        LocalPlayer.getInstance().setPlaylist(new ArrayList<>(), new PlayerExtra(type == 6 ? CoreTestSupport.album(albumId) : null, page, albumId, (byte) type));
        PlaylistLoader loader = LocalPlayer.getInstance().getPlaylistLoader();
        loader.setCallback(new PlaylistLoader.PageCallback() {
            public void onLoadSuccess(int page, List<Playable> playlist) { results.add("page" + page + ":" + playlist.size()); }
            public void onLoadFailure() { results.add("failure"); }
        });
        return loader;
    }

    @Test
    public void trackPagesLoadBeforeAndAnEmptyPageFails() throws Exception {
        PlaylistLoader loader = loaderFor(1, "1001", 2, 3);
        assertTrue(loader instanceof TrackPlaylistLoader);
        loader.loadPreviousPage();
        await(() -> results.size() == 1);
        assertEquals("page1:5", results.get(0));
        // After page 1 loaded, the window starts at the first page, so nothing lies before it.
        assertFalse(loader.hasPreviousPage());
        assertEquals("100101", LocalPlayer.getInstance().getPlaylist().get(0).getId());
        // page 3 of a five-track album is empty
        loader.loadNextPage();
        await(() -> results.size() == 2);
        assertEquals("failure", results.get(1));
        // A failed load still leaves a next page reported.
        assertTrue(loader.hasNextPage());
    }

    @Test
    public void paidAlbumPagesComeTypedByTheLock() throws Exception {
        // A signed-in user is set up before the paid album's page is loaded.
        login("13800000001");
        PlaylistLoader loader = loaderFor(6, "1002", 2, 2);
        assertTrue(loader instanceof AlbumPlaylistLoader);
        loader.loadPreviousPage();
        await(() -> results.size() == 1);
        List<Playable> list = LocalPlayer.getInstance().getPlaylist();
        assertEquals("page1:4", results.get(0));
        // The first two items come back with different types, 4098 and then 4097.
        assertEquals(4098, list.get(0).getType());
        assertEquals(4097, list.get(1).getType());
    }
}
