/*
 * Robolectric tests of the load-more footer. The first test puts a footer with no end view under a
 * two-row list. It checks the request, the loading view, the fail view, and that ending removes
 * the footer. The second test applies the end style to three plain views and checks which stay
 * visible, and that the flag is off until set.
 */
package com.chad.library.adapter.holder.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ViewStyleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a footer style from fixed ids. The first test passes 0 for the end view, giving a
     * footer without one.
     */
    private static LoadMoreView footer(int layout, int loading, int fail, int end) {
        return new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return layout;
            }

            @Override
            protected int getLoadingViewId() {
                return loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return fail;
            }

            @Override
            protected int getLoadEndViewId() {
                return end;
            }
        };
    }

    @Test
    public void listFooterLoadsFailsAndGoesWithoutEndView() {
        AtomicInteger requests = new AtomicInteger();
        // Each row shows its item in text1 of the platform's single-line layout.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The platform's two-line layout has text1 and text2, used here as the loading view and
        // the fail view.
        adapter.setLoadMoreView(footer(android.R.layout.simple_list_item_2,
                android.R.id.text1, android.R.id.text2, 0));
        // Each load-more request increments the counter, so the test can count them.
        adapter.setOnLoadMoreListener(requests::incrementAndGet, list);

        // Children exist only after layout. Index 2 is the footer, after rows a and b.
        View footer = layOut(list).getChildAt(2);
        // Drains the main looper before the request count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.get());
        assertEquals(View.VISIBLE, footer.findViewById(android.R.id.text1).getVisibility());
        // The fail view is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, footer.findViewById(android.R.id.text2).getVisibility());

        adapter.loadMoreFail();
        // Laid out again so the footer is bound in its failed state.
        footer = layOut(list).getChildAt(2);
        assertEquals(View.INVISIBLE, footer.findViewById(android.R.id.text1).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(android.R.id.text2).getVisibility());

        adapter.loadMoreEnd();
        // Two means only a and b remain: the footer row is gone, since there is no end view to
        // show.
        assertEquals(2, adapter.getItemCount());
        // Ending made no further load request.
        assertEquals(1, requests.get());
    }

    @Test
    public void endStyleShowsOnlyTheEndViewAndFlagKeepsItUnlessSet() {
        FrameLayout root = new FrameLayout(context);
        // Three fresh ids, with child i carrying ids[i], so each check below maps to one role.
        int[] ids = new int[3];
        for (int i = 0; i < ids.length; i++) {
            View view = new View(context);
            view.setId(ids[i] = View.generateViewId());
            root.addView(view);
        }
        // Layout id 0, since apply gets a view holder built directly on root.
        LoadMoreView style = footer(0, ids[0], ids[1], ids[2]);

        // Style 4 is the end style, which shows only the end view.
        style.setStyleType(4);
        style.apply(new BaseViewHolder(root));
        assertEquals(View.INVISIBLE, root.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, root.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, root.getChildAt(2).getVisibility());
        // The flag is off by default and turns on only when set.
        assertFalse(style.isFlagEnabled());
        style.setFlagEnabled(true);
        assertTrue(style.isFlagEnabled());
    }

    private static RecyclerView layOut(RecyclerView list) {
        // An exact 480 by 800 size gives the list room to lay out both rows and the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}
