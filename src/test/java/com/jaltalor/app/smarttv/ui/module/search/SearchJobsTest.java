/*
 * Drives the search screen the way a TV user does and checks what it lists and what it starts. One
 * test feeds keywords by intent, first at launch and then through newIntent on the same activity;
 * the other types on the on-screen keypad. Both read the single search_recyclerView, whose adapter
 * class tells the mode: SearchKeywordAdapter for suggestions, HotAlbumAdapter for albums. The
 * private helpers serve the assertions: ids lets late answers land before reading, and key with
 * find locates a keypad button by its label.
 */
package com.jaltalor.app.smarttv.ui.module.search;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.ui.adapter.HotAlbumAdapter;
import com.jaltalor.app.smarttv.ui.adapter.SearchKeywordAdapter;
import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchJobsTest extends ScreenJobs {

    /**
     * A voice keyword searches at once: suggestions, then the picked word's albums, then the
     * player. A later keyword with no suggestion (an announcer) lists its albums straight away.
     */
    @Test
    public void keywordSuggestsThenOpensAlbum() throws Exception {
        // The keyword extra makes the screen search as soon as setup() has taken it through
        // create, start and resume, so no key press is needed.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("keyword", "西游")).setup();
        SearchActivity search = screen.get();
        TvRecyclerView list = search.findViewById(R.id.search_recyclerView);
        // The list changes adapters rather than data, so the adapter's class shows that
        // suggestions have arrived.
        await(() -> list.getAdapter() instanceof SearchKeywordAdapter);
        SearchKeywordAdapter words = (SearchKeywordAdapter) list.getAdapter();
        assertEquals("西游记", words.getData().get(0).getKeyword());

        clickRow(list, 0);
        await(() -> list.getAdapter() instanceof HotAlbumAdapter);
        HotAlbumAdapter albums = (HotAlbumAdapter) list.getAdapter();
        assertEquals(1001, albums.getData().get(0).getId());
        clickRow(list, 0);
        assertEquals(1001L, nextStarted(AlbumPlayerActivity.class).getLongExtra("albumId", 0));

        // newIntent hands a second keyword to the running activity. The wait also requires a new
        // adapter instance, because the old HotAlbumAdapter would already pass the instanceof
        // check.
        screen.newIntent(new Intent().putExtra("keyword", "刘兰芳"));
        await(() -> list.getAdapter() instanceof HotAlbumAdapter && list.getAdapter() != albums);
        // one search for the one keyword: the album is listed once
        assertEquals(List.of(1007L), ids((HotAlbumAdapter) list.getAdapter()));
    }

    /** Without a keyword the hot albums show; keys edit the text, a word with no match is empty, clear brings the hot albums back, back drops a key. */
    @Test
    public void keypadEditsSearchAndEmptyResult() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TvRecyclerView list = search.findViewById(R.id.search_recyclerView);
        EditText edit = search.findViewById(R.id.search_edit);
        await(() -> list.getAdapter() instanceof HotAlbumAdapter && list.getAdapter().getItemCount() > 0);
        HotAlbumAdapter hot = (HotAlbumAdapter) list.getAdapter();
        int paid = 0;
        while (!hot.getData().get(paid).isPaid()) paid++;
        Album album = hot.getData().get(paid);
        clickRow(list, paid);
        assertEquals(album.getId(), nextStarted(SuperiorPlayerActivity.class).getLongExtra("albumId", 0));

        key(search, "K").performClick(); // no title's pinyin, in any reading, holds a k
        key(search, "9").performClick();
        assertEquals("K9", edit.getText().toString());
        LoadingLayout state = LoadingLayout.wrap(list);
        // K9 matches nothing, so the content is hidden; isError being false tells this empty
        // answer apart from a failed request.
        await(() -> state.isContentHidden());
        assertFalse(state.isError());

        // clear while only the empty search has answered: the app keeps whichever answer comes last
        search.findViewById(R.id.input_clear).performClick();
        assertEquals("", edit.getText().toString());
        // All three conditions are needed: instanceof alone already holds for the old hot adapter,
        // and content shows again only once the hot-album answer has replaced the empty one.
        await(() -> list.getAdapter() instanceof HotAlbumAdapter && list.getAdapter() != hot && !state.isContentHidden());
        assertTrue(list.getAdapter().getItemCount() > 0);
        key(search, "Z").performClick();
        key(search, "9").performClick();
        search.findViewById(R.id.input_back).performClick();
        assertEquals("Z", edit.getText().toString());
    }

    /**
     * Lets 300 ms of real time pass and then runs the main looper, so a late answer, such as a
     * second search for the same keyword, is applied before reading. With a single search the ids
     * stay [1007].
     */
    private static List<Long> ids(HotAlbumAdapter adapter) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> ids = new ArrayList<>();
        for (Album album : adapter.getData()) ids.add(album.getId());
        return ids;
    }

    private static View key(SearchActivity search, String text) {
        return find(search.findViewById(R.id.keyboard_container), text);
    }

    /**
     * Depth-first in child order, this returns the first TextView whose text equals the label, or
     * null if none does. contentEquals compares characters, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
