package com.jaltalor.app.smarttv.ui.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.Robolectric;

public class SearchJobsTest extends ScreenJobs {

    /** A voice keyword searches at once: suggestions, then the picked word's albums, then the player. */
    @Test
    public void keywordSuggestsThenOpensAlbum() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("keyword", "西游")).setup().get();
        TvRecyclerView list = search.findViewById(R.id.search_recyclerView);
        waitFor(() -> list.getAdapter() instanceof SearchKeywordAdapter);
        SearchKeywordAdapter words = (SearchKeywordAdapter) list.getAdapter();
        assertEquals("西游记", words.getData().get(0).getKeyword());

        clickRow(list, 0);
        waitFor(() -> list.getAdapter() instanceof HotAlbumAdapter);
        HotAlbumAdapter albums = (HotAlbumAdapter) list.getAdapter();
        assertEquals(1001, albums.getData().get(0).getId());
        clickRow(list, 0);
        assertEquals(1001L, nextStarted(AlbumPlayerActivity.class).getLongExtra("albumId", 0));
    }

    /** Without a keyword the hot albums show; keys edit the text, a word with no match is empty, back returns. */
    @Test
    public void keypadEditsSearchAndEmptyResult() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TvRecyclerView list = search.findViewById(R.id.search_recyclerView);
        EditText edit = search.findViewById(R.id.search_edit);
        waitFor(() -> list.getAdapter() instanceof HotAlbumAdapter && list.getAdapter().getItemCount() > 0);
        HotAlbumAdapter hot = (HotAlbumAdapter) list.getAdapter();
        int paid = 0;
        while (!hot.getData().get(paid).isPaid()) paid++;
        Album album = hot.getData().get(paid);
        clickRow(list, paid);
        assertEquals(album.getId(), nextStarted(SuperiorPlayerActivity.class).getLongExtra("albumId", 0));

        key(search, "Q").performClick();
        key(search, "9").performClick();
        assertEquals("Q9", edit.getText().toString());
        LoadingLayout state = LoadingLayout.wrap(list);
        waitFor(() -> state.isContentHidden());
        assertFalse(state.isError());

        search.findViewById(R.id.input_back).performClick();
        assertEquals("Q", edit.getText().toString());
        search.findViewById(R.id.input_clear).performClick();
        assertEquals("", edit.getText().toString());
        waitFor(() -> list.getAdapter() instanceof HotAlbumAdapter && list.getAdapter() != hot && !state.isContentHidden());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    private static View key(SearchActivity search, String text) {
        return find(search.findViewById(R.id.keyboard_container), text);
    }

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
