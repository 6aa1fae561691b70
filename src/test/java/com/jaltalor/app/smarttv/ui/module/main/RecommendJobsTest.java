/*
 * Opens the home screen's first page against the stub server and clicks through its banner,
 * shortcuts, guess-you-like row and channel cards. Each click is checked against the screen it
 * opens and the extras it passes. Clicks go through next(), which waits out the views'
 * one-click-a-second window first. request() drains what the server recorded to check reports and
 * reloads. The last test turns on the special2 device flag to get the channel music page, and
 * restores the previous flags afterwards.
 */
package com.jaltalor.app.smarttv.ui.module.main;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.ui.adapter.HotAlbumAdapter;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import com.jaltalor.app.smarttv.ui.module.main.recommend.ChannelMusicFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.ListenListPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.radio.RadioActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Home's first page: banner and shortcuts, guess-you-like, channel cards; and special build 2's page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * Waits until the given section view is in the layout, because the page builds its sections
     * after data arrives.
     */
    private HomeActivity home(int section) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        await(() -> home.findViewById(section) != null);
        return home;
    }

    /** The next screen started, after the views' one-click-a-second window (wall-clock) has passed. */
    private Intent next(View clicked) throws Exception {
        // The condition is never true, so this is a plain 1.1-second wait that clears the click
        // throttle from the previous click.
        await(() -> false, 1100);
        clicked.performClick();
        // Waits without a timeout argument until a start is queued, then removes it and returns
        // it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Drains the requests the server got until one to the path; null when none came. */
    private RecordedRequest request(String path) throws Exception {
        // takeRequest returns null after three seconds with no request; requests on the way to a
        // match are discarded, so later calls see only newer ones.
        for (RecordedRequest r; (r = server.stub.server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(path)) return r;
        }
        return null;
    }

    private static List<Album> albums(RecyclerView row) {
        // Copies the adapter's data, so later changes to the row do not alter the list a test
        // holds.
        return new ArrayList<>(((HotAlbumAdapter) row.getAdapter()).getData());
    }

    /** Clicks each album of the row: paid, VIP-free or VIP-only opens the superior player, others the album player. */
    private void clickAlbums(RecyclerView row) throws Exception {
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            Album album = albums(row).get(i);
            // An effectively final copy of i, because the lambda below cannot capture the loop
            // variable.
            int at = i;
            // The row is scrolled first, because a view holder exists only for positions that are
            // laid out.
            row.scrollToPosition(at);
            await(() -> row.findViewHolderForAdapterPosition(at) != null);
            Intent open = next(row.findViewHolderForAdapterPosition(i).itemView);
            // For example, a paid album expects the superior player, while an album that is
            // neither paid, VIP-free nor VIP-only expects the album player.
            assertOpens(album.isPaid() || album.isVipFree() || album.isVipExclusive() ? SuperiorPlayerActivity.class : AlbumPlayerActivity.class, open);
            assertEquals(album.getId(), open.getLongExtra("albumId", -1));
        }
    }

    @Test
    public void bannerTabsOpenTheirLinksAndShortcutsTheirScreens() throws Exception {
        HomeActivity home = home(R.id.history_view);
        TextView radio = home.findViewById(R.id.iv_radio), one = home.findViewById(R.id.tv_actone);
        // the radio label carries the city of the device's IP
        await(() -> "石家庄FM".contentEquals(radio.getText()) && home.findViewById(R.id.banner_content).isShown());
        // The first shortcut shows the title the stub gives for the album it links to.
        assertEquals("三国演义 全本", one.getText().toString());

        // by link type: 2 paid → superior player, 1 → listen list, 2 free → album player
        Intent open = next(one);
        // Link type 2 with a paid album opens the superior player with album 1002; the same type
        // with a free album, 1001, opens the album player.
        assertOpens(SuperiorPlayerActivity.class, open);
        assertEquals(1002L, open.getLongExtra("albumId", -1));
        open = next(home.findViewById(R.id.tv_acttwo));
        assertOpens(ListenListPlayerActivity.class, open);
        // A listen list passes its id as a string extra, not a long.
        assertEquals("c1", open.getStringExtra("albumId"));
        open = next(home.findViewById(R.id.tv_actthree));
        assertOpens(AlbumPlayerActivity.class, open);
        assertEquals(1001L, open.getLongExtra("albumId", -1));

        assertOpens(RadioActivity.class, next(radio));
        assertOpens(PFmPlayerActivity.class, next(home.findViewById(R.id.iv_key)));
        // play history wants a user first
        View history = home.findViewById(R.id.iv_his);
        // Without a user, play history opens the login screen.
        assertOpens(LoginActivity.class, next(history));
        LoginJobsTest.logIn(server.stub);
        // The clear drops the screens the login itself started, so next() sees only the history
        // click.
        shadowOf(app).clearNextStartedActivities();
        open = next(history);
        assertOpens(UserConsoleActivity.class, open);
        // History opens the user console with server_type 1.
        assertEquals(1, open.getIntExtra("server_type", 0));
    }

    @Test
    public void guessLikeShowsFiveAlbumsAndOpensThem() throws Exception {
        HomeActivity home = home(R.id.rv_guess_like);
        RecyclerView row = home.findViewById(R.id.rv_guess_like);
        // The row fills asynchronously; it is complete once it holds five albums.
        await(() -> row.getAdapter().getItemCount() == 5);
        List<Album> shown = albums(row);
        // the data set's 10 albums fill two pages: "change" shows the second, then wraps back to the first
        home.findViewById(R.id.btn_change).performClick();
        // The second page shares no album with the first, and after it the row wraps back to the
        // first page.
        List<Album> second = albums(row);
        assertEquals(5, second.size());
        assertTrue(Collections.disjoint(shown, second));
        home.findViewById(R.id.btn_change).performClick();
        assertEquals(shown, albums(row));
        clickAlbums(row);
    }

    @Test
    public void channelCardsOpenByJumpTypeAndReportTheClick() throws Exception {
        HomeActivity home = home(R.id.channel_view);
        ViewGroup cards = home.findViewById(R.id.llayout_container);
        // Three cards are expected, in server order.
        await(() -> cards.getChildCount() == 3);
        // server order: six albums as a list, then two cards of two images
        assertEquals("热门有声书", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_tips)).getText().toString());
        // The first card's first item is album 1001, which opens the album player.
        Intent open = next(cards.getChildAt(0).findViewById(R.id.card_item_1));
        assertOpens(AlbumPlayerActivity.class, open);
        assertEquals(1001L, open.getLongExtra("albumId", -1));
        // The third card's first image is album 1007, which opens the superior player.
        open = next(cards.getChildAt(2).findViewById(R.id.iv_first_module));
        assertOpens(SuperiorPlayerActivity.class, open);
        assertEquals(1007L, open.getLongExtra("albumId", -1));
        // a listen list (jump type 28) also reports the click
        open = next(cards.getChildAt(2).findViewById(R.id.iv_second_module));
        assertOpens(ListenListPlayerActivity.class, open);
        assertEquals("c1", open.getStringExtra("albumId"));
        // The report is sent in the background, so the helper drains recorded requests until the
        // card-click call arrives.
        RecordedRequest report = request("api/app/recordCardClick");
        assertNotNull(report);
        // The form body names the clicked listen list by its id.
        assertTrue(report.getBody().readUtf8().contains("resourceId=c1"));
    }

    @Test
    public void specialBuild2ShowsChannelMusicPage() throws Exception {
        // deviceFlags returns the previous flags, and the finally block sets them back so later
        // tests see the normal build.
        Object before = CoreTestSupport.deviceFlags(Collections.singletonList("special2"));
        try {
            HomeActivity home = home(R.id.guess_like_view);
            // With the special2 flag, the first page is the ChannelMusicFragment.
            assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChannelMusicFragment));
            RecyclerView row = home.findViewById(R.id.rv_guess_like);
            ViewGroup cards = home.findViewById(R.id.llayout_container);
            XMarqueeView titles = home.findViewById(R.id.track_title_view);
            // All three sections load asynchronously; the wait ends only when the row, the cards
            // and the marquee titles all have content.
            await(() -> row.getAdapter().getItemCount() == 5 && cards.getChildCount() == 3 && titles.getChildCount() > 0);
            clickAlbums(row);

            assertOpens(PFmPlayerActivity.class, next(home.findViewById(R.id.fm_player_view)));
            View console = home.findViewById(R.id.console_entry_view);
            // Without a user, the console entry opens the login screen.
            assertOpens(LoginActivity.class, next(console));
            LoginJobsTest.logIn(server.stub);
            shadowOf(app).clearNextStartedActivities();
            // the login rebuilds guess-you-like: it asks the server again after the login's profile
            assertNotNull(request("profile/user_info"));
            // Because request() discards what comes before a match, this finds the album list only
            // if it was requested after the profile call.
            assertNotNull(request("baseData/v2AlbumsList"));
            Intent open = next(console);
            assertOpens(UserConsoleActivity.class, open);
            assertEquals(1, open.getIntExtra("server_type", 0));
        } finally {
            // Runs even if an assertion fails, so the flag never leaks into other tests.
            CoreTestSupport.deviceFlags(before);
        }
    }
}
