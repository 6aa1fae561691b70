/*
 * Checks the radio screen through RadioActivity: its tabs, the stations on several pages, the FM
 * player a station opens, and the empty state when the categories cannot load, using the server,
 * clickRow and nextStarted it inherits from ScreenJobs. page() asks the pager adapter for a
 * position's fragment until it has a view, stations() then waits for that page's list to fill, and
 * names() maps the list to station names; the last two are public static.
 */
package com.jaltalor.app.smarttv.ui.module.radio;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.ui.adapter.RadioAdapter;
import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.radio.AppCache;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.database.cache.RadioRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RadioJobsTest extends ScreenJobs {

    /** Tabs local, recent, then the categories; local lists the IP city's stations; a station opens the FM player. */
    @Test
    public void tabsListStationsAndOpenPlayer() throws Exception {
        RadioRecord listened = new RadioRecord();
        listened.setRadioId(505);
        listened.setRadioName("唐山音乐广播");
        // Long.MAX_VALUE as update time makes this the newest record; it is saved before the
        // activity opens so the recent page can read it.
        listened.setUpdateTime(Long.MAX_VALUE);
        RadioListenRecordManager.getInstance(RuntimeEnvironment.getApplication()).saveRadio(listened);
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        TvTabLayout tabs = radio.findViewById(R.id.tab_layout);
        // Five tabs: local, recent and three categories.
        await(() -> tabs.getTabCount() == 5);

        assertEquals(List.of("河北新闻广播", "石家庄交通广播"), names(stations(radio, 0)));
        // Row 1 of the local page is the second station, so the FM player receives it as its
        // arg.radio extra.
        clickRow(page(radio, 0).getView().findViewById(R.id.scroll_recycler_view), 1);
        RadioResult.Radio picked = (RadioResult.Radio) nextStarted(FmPlayerActivity.class).getSerializableExtra("arg.radio");
        assertEquals("石家庄交通广播", picked.getRadioName());

        // the recent page: the last station listened to comes first
        assertEquals("唐山音乐广播", names(stations(radio, 1)).get(0));

        ((ViewPager) radio.findViewById(R.id.view_pager)).setCurrentItem(4);
        assertEquals(List.of("经典音乐广播", "唐山音乐广播"), names(stations(radio, 4)));
    }

    /** A failed category request leaves the empty state and no tabs. */
    @Test
    public void failedCategoriesShowEmpty() throws Exception {
        AppCache.getInstance().setCategories(null);
        stub.stop();
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        LoadingLayout state = LoadingLayout.wrap(radio.findViewById(R.id.view_pager));
        // The wait holds until the content is hidden and the progress view has gone, so the checks
        // below see the finished failure.
        await(() -> state.isContentHidden() && !radio.findViewById(R.id.loading_progress).isShown());
        assertEquals(0, ((TvTabLayout) radio.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(radio.findViewById(R.id.tv_loading_message).isShown());
    }

    private static Fragment page(FragmentActivity activity, int position) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A lambda cannot assign a local, so the one-element array carries the fragment out of the
        // await.
        Fragment[] hit = new Fragment[1];
        await(() -> {
            hit[0] = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            return hit[0].getView() != null;
        });
        return hit[0];
    }

    /** The station list of a page, once it has loaded. */
    public static RadioAdapter stations(FragmentActivity activity, int position) throws InterruptedException {
        RecyclerView list = page(activity, position).getView().findViewById(R.id.scroll_recycler_view);
        // Waits for both the adapter and at least one item, so callers read a loaded list.
        await(() -> list.getAdapter() != null && !((RadioAdapter) list.getAdapter()).getData().isEmpty());
        return (RadioAdapter) list.getAdapter();
    }

    public static List<String> names(RadioAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Each item is cast to RadioResult.Radio; an item of another type would throw
        // ClassCastException.
        for (Object radio : adapter.getData()) names.add(((RadioResult.Radio) radio).getRadioName());
        return names;
    }
}
