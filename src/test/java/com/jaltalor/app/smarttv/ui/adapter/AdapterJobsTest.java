/*
 * Binds each adapter of ui/adapter in a real RecyclerView hosted by an AppCompatActivity, then
 * reads the bound row views by adapter position. show builds a new list around the adapter and
 * lays it out at 1920 by 8000 pixels, so every row of these short lists gets a holder. row and
 * text look views up in those holders. The beans are parsed from lenient JSON with Gson, so each
 * test sets only the fields an adapter reads. Calling show again after changing adapter state
 * rebinds every row from scratch, which is how the tests see a new filter, playing state or
 * selection.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.bean.user.VipBean;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.platform.player.audio.entity.Playable;

import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rows of ui/adapter, bound in a RecyclerView the way the screens host them. */
@RunWith(RobolectricTestRunner.class)
public class AdapterJobsTest {
    /**
     * One Gson shared by every test. The keys in the JSON strings must match the bean fields Gson
     * maps.
     */
    private static final Gson GSON = new Gson();
    private Activity activity;
    /**
     * Replaced on each show call; row and text always read from the latest list.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        // A fresh activity, set up through resume, hosts every list or view in a test.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs what setContentView posted. The explicit exact measure and layout then bind
        // the rows immediately, and the 8000-pixel height fits every row, so each position has a
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 8000);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // reading itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView text(int position, int id) {
        return row(position).findViewById(id);
    }

    /**
     * Gson accepts the unquoted keys and single-quoted strings used in these literals.
     */
    private static <T> T json(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    @Test
    public void albumCardsShowTheirTag() {
        // Four covers with isPaid 1, 2, 3 and 0. Row 0 shows the first tag text, rows 1 and 2 show
        // VIP, and row 3 hides the tag as INVISIBLE, which keeps its layout space.
        List<AlbumCoverResult.AlbumCover> albums = new ArrayList<>(Arrays.asList(
                json("{name:'a',isPaid:1}", AlbumCoverResult.AlbumCover.class),
                json("{name:'b',isPaid:2}", AlbumCoverResult.AlbumCover.class),
                json("{name:'c',isPaid:3}", AlbumCoverResult.AlbumCover.class),
                json("{name:'d',isPaid:0}", AlbumCoverResult.AlbumCover.class)));
        AlbumCoverAdapter covers = new AlbumCoverAdapter(albums);
        show(covers);
        assertEquals("a", text(0, R.id.collect_name).getText().toString());
        assertEquals("精品", text(0, R.id.tv_superior).getText().toString());
        assertEquals("VIP", text(1, R.id.tv_superior).getText().toString());
        assertEquals("VIP", text(2, R.id.tv_superior).getText().toString());
        assertEquals(View.INVISIBLE, text(3, R.id.tv_superior).getVisibility());
        // the 6-fold discount category words the paid tags as the sale
        covers.setDiscountFilter("6折购");
        // show rebinds under the filter. Rows 0 and 2 (isPaid 1 and 3) now read the sale wording.
        show(covers);
        assertEquals("限时特价6折", text(0, R.id.tv_superior).getText().toString());
        assertEquals("限时特价6折", text(2, R.id.tv_superior).getText().toString());

        // ranked grids number their cards from 1
        AlbumItemAdapter ranked = new AlbumItemAdapter();
        // Set before binding. Each rank is position plus one, so position 1 reads "2".
        ranked.setRankVisible(true);
        ranked.setNewData(new ArrayList<>(Arrays.asList(new AlbumItem("1", "first", null, 0, null),
                new AlbumItem("2", "second", null, 0, null))));
        show(ranked);
        assertEquals("second", text(1, R.id.tv_album_title).getText().toString());
        assertEquals("2", text(1, R.id.tv_album_rank).getText().toString());
        assertEquals(View.VISIBLE, text(1, R.id.tv_album_rank).getVisibility());
    }

    /**
     * A Playable with an id, the title "track <id>" and the type code as given.
     */
    private static Playable track(String id, int type) {
        Playable p = new Playable();
        p.setId(id);
        p.setTitle("track " + id);
        p.setType(type);
        return p;
    }

    @Test
    public void trackListMarksTheTrackNowPlaying() {
        // Row 0 has type 4098, row 1 type 4097, and row 2 type 4098 with its TRACK_BUY extra set
        // to true.
        Playable paid = track("2", 4097);
        Playable bought = track("3", 4098);
        bought.putExtraBoolean("TRACK_BUY", true);
        TrackListAdapter adapter = new TrackListAdapter();
        adapter.setNewData(new ArrayList<>(Arrays.asList(track("1", 4098), paid, bought)));
        // A one-element array so the lambda sees later writes. The provider reports track id "2"
        // and the flag, which marks row 1 as the row playing.
        boolean[] playing = {true};
        adapter.setPlayingStateProvider(() -> Pair.create("2", playing[0]));
        show(adapter);
        // the row now playing shows the beating bars in place of its number
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_track_index).getVisibility());
        assertEquals("1", text(0, R.id.tv_track_index).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.music_beating).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.music_beating).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_track_index).getVisibility());
        // The playing row is also selected.
        assertTrue(row(1).isSelected());
        MusicBeatingView bars = row(1).findViewById(R.id.music_beating);
        assertTrue(bars.isBeating());
        // a paid track shows its buy icon; a trial track its trial label until it is bought
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_track_buy_type).getVisibility());
        // Row 0 shows its trial label. Row 2 has the same type but TRACK_BUY is set, so its label
        // is GONE.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_track_listener).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.tv_track_listener).getVisibility());
        // paused: the marker stays, the bars stop
        playing[0] = false;
        // A rebind with the flag false keeps the bars visible on row 1 but stops their beating.
        show(adapter);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.music_beating).getVisibility());
        assertFalse(((MusicBeatingView) row(1).findViewById(R.id.music_beating)).isBeating());
    }

    @Test
    public void historyRowsShowHowMuchWasPlayed() {
        // 30 of 120 seconds gives 25%. The second row's duration is 0, and it reads 0% rather than
        // dividing by zero. Its is_vipfree flag shows the VIP tag.
        PlayHistoryGetByUid.PlayHistories half = json("{album_title:'album',track_duration:120,break_second:30}",
                PlayHistoryGetByUid.PlayHistories.class);
        PlayHistoryGetByUid.PlayHistories none = json("{track_duration:0,break_second:30,is_vipfree:true}",
                PlayHistoryGetByUid.PlayHistories.class);
        show(new PlayHistoryAdapter(new ArrayList<>(Arrays.asList(half, none))));
        assertEquals("album", text(0, R.id.tv_history_name).getText().toString());
        assertEquals("已播：25%", text(0, R.id.dtv_play_percent).getText().toString());
        assertEquals("已播：0%", text(1, R.id.dtv_play_percent).getText().toString());
        assertEquals("VIP", text(1, R.id.tv_superior).getText().toString());
    }

    @Test
    public void vipPlansShowPricesAndOffers() {
        // Per-day price is price over valid_days: 30 / 30 shows "1.00/天". The third plan's
        // origin_price of 90 shows struck through, and its corner_mark becomes the discount text.
        List<VipBean.InfoBean.MembershipInfosBean> plans = new ArrayList<>(Arrays.asList(
                json("{name:'7天体验',price:1,valid_days:7}", VipBean.InfoBean.MembershipInfosBean.class),
                json("{name:'VIP 1个月',price:30,valid_days:30}", VipBean.InfoBean.MembershipInfosBean.class),
                json("{name:'VIP 3个月',price:60,origin_price:90,corner_mark:'省30',valid_days:90}",
                        VipBean.InfoBean.MembershipInfosBean.class)));
        show(new VipAdapter(plans, true));
        assertEquals("首次特惠", text(0, R.id.tv_discount).getText().toString());
        assertEquals("7天VIP体验", text(0, R.id.tv_vip_time).getText().toString());
        assertEquals("1.00/天", text(1, R.id.tv_tips).getText().toString());
        // A plan with no corner_mark hides the discount view as INVISIBLE.
        assertEquals(View.INVISIBLE, text(1, R.id.tv_discount).getVisibility());
        TextView original = text(2, R.id.tv_tips);
        assertEquals("原价 ￥90", original.getText().toString());
        // Strike-through is a bit in the paint flags, so it is tested with a mask.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("省30", text(2, R.id.tv_discount).getText().toString());
    }

    @Test
    public void sideTabsHighlightTheSelectedTab() {
        SideTabAdapter tabs = new SideTabAdapter();
        tabs.setNewData(new ArrayList<>(Arrays.asList(json("{id:'1',name:'热门'}", SideTabCategory.class),
                json("{id:'2',name:'新品'}", SideTabCategory.class))));
        show(tabs);
        // With no selection set, row 0 starts selected.
        assertTrue(row(0).isSelected());
        assertFalse(row(1).isSelected());
        // After the selection moves to 1 and row 0 is refreshed, idling and a new layout pass
        // rebind the changed rows before they are read.
        tabs.setSelectedPosition(1);
        tabs.refreshItemAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1920, 8000);
        assertEquals("新品", text(1, R.id.tv_side_tab).getText().toString());
        assertTrue(row(1).isSelected());
        assertFalse(row(0).isSelected());
    }

    @Test
    public void radioSearchAndCategoryRowsShowTheirNames() {
        RadioAdapter radios = new RadioAdapter();
        radios.setNewData(new ArrayList<>(Arrays.asList(json("{radio_name:'FM 101'}", RadioResult.Radio.class))));
        show(radios);
        // Radio rows show radio_name in the same collect_name view that album cover rows use.
        assertEquals("FM 101", text(0, R.id.collect_name).getText().toString());

        // Each show builds a new list, so the three adapters checked here do not interfere.
        show(new SearchKeywordAdapter(new ArrayList<>(Arrays.asList(json("{keyword:'相声'}",
                SearchResultBean.ResultBean.JsonBean.KeywordsBean.class)))));
        assertEquals("相声", text(0, R.id.search_text).getText().toString());

        AlbumCategoryAdapter categories = new AlbumCategoryAdapter(new ArrayList<>(Arrays.asList(
                json("{categoryName:'全部'}", AlbumCategory.class), json("{categoryName:'有声书'}", AlbumCategory.class))));
        // Set before binding. The selected row's text takes colorVipSelTab and the others take
        // colorVipUnSelTab.
        categories.setSelectedPosition(1);
        show(categories);
        assertEquals("有声书", text(1, R.id.tv_album_item_name).getText().toString());
        assertEquals(activity.getColor(R.color.colorVipSelTab), text(1, R.id.tv_album_item_name).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorVipUnSelTab), text(0, R.id.tv_album_item_name).getCurrentTextColor());
    }

    @Test
    public void headlineMarqueeFlipsThroughItsTitles() {
        // Built directly rather than in a list, since the marquee makes one child view per title.
        XMarqueeView marquee = new XMarqueeView(activity);
        activity.setContentView(marquee);
        marquee.setAdapter(new RecommendMarqueeAdapter(Arrays.asList("头条一", "头条二"), activity));
        assertEquals(2, marquee.getChildCount());
        assertEquals("头条二", ((TextView) marquee.getChildAt(1).findViewById(R.id.tv_marquee)).getText().toString());
        // The marquee starts on item 0 and flips only while it has more than one title.
        assertEquals(0, marquee.getNowMarqueeData());
        assertTrue(marquee.isFlipping());
        // A one-title adapter replaces the children and stops the flipping.
        marquee.setAdapter(new RecommendMarqueeAdapter(Arrays.asList("头条"), activity));
        assertEquals(1, marquee.getChildCount());
        assertFalse(marquee.isFlipping());
    }
}
