/*
 * Keeps the tab frames in a horizontal LinearLayout inside the scroll view, in the same order as
 * the Tab list, so a tab's position is its index in both. Every selection goes through
 * selectTab(Tab), whether it comes from a click on a frame, a D-pad key, selectTab(int) or the
 * page listener. selectTab updates the frames' selected state, scrolls the chosen tab toward the
 * centre and notifies the listeners. The two nested listener classes connect the row with a
 * ViewPager in both directions.
 */
package com.jaltalor.app.smarttv.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs for the TV: the row itself takes focus, and left and right select the neighbour
 * tab. Selection is reported to OnTabSelectedListeners and can drive a ViewPager.
 */
public class TvTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab: a text, or a custom view that replaces the text.
     */
    public static class Tab {
        public CharSequence text;
        public View customView;
        private TvTabLayout parent;
        /**
         * The frame placed in the strip. updateView swaps its content, and its selected state
         * mirrors whether this tab is the selected one.
         */
        private final FrameLayout view;
        private int position = -1;

        Tab(TvTabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(v -> this.parent.selectTab(this));
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.selectedTab == this;
        }

        /**
         * Shows the custom view if there is one, else the text.
         */
        public void updateView() {
            View content = customView;
            if (content == null) {
                // A text tab gets a new TextView on each call, so the identity check below only
                // matches a custom view.
                TextView textView = new TextView(view.getContext());
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                content = textView;
            }
            // Skips the rebuild when the custom view is already the frame's only child.
            if (view.getChildCount() == 1 && view.getChildAt(0) == content) {
                return;
            }
            view.removeAllViews();
            // A view can have only one parent, so a custom view still held elsewhere is detached
            // first; otherwise addView would throw.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Setting selected on the frame passes the state down to the new child, so the content
            // matches the tab.
            view.setSelected(isSelected());
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabSelectedListener setListener;
    private Tab selectedTab;

    public TvTabLayout(Context context) {
        this(context, null);
    }

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFocusable(true);
        // Tabs never take focus themselves: the row holds focus and dispatchKeyEvent moves the
        // selection instead.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * The first tab added is selected.
     */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // A tab made by another layout's newTab is re-parented here, so its click and isSelected
        // refer to this layout.
        tab.parent = this;
        // The position is the list index at the time of adding. Tabs can only be cleared all at
        // once, so positions stay 0 to n-1.
        tab.position = tabs.size();
        tabs.add(tab);
        tab.updateView();
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        // No listener is notified here. Because the list is empty again, the next addTab(tab)
        // selects its tab.
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void selectTab(int index) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            selectTab(tab);
        }
    }

    /**
     * Choosing the tab that is already selected only reports a reselection. Otherwise the old tab
     * is unmarked and reported first, then the new tab is marked, scrolled to and reported.
     */
    void selectTab(Tab tab) {
        Tab old = selectedTab;
        if (old == tab) {
            // Listeners run from the last added to the first; walking the indices backwards lets a
            // listener remove itself during its callback without skipping the others.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        setScrollPosition(tab.position, 0, true);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
    }

    /**
     * Scrolls so that the tab at position, moved on by offset of the next tab's width, is centred.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        // Posted so that it runs after layout, when the tab frames report real left and width
        // values.
        post(() -> {
            View view = tab.view;
            Tab next = getTabAt(position + 1);
            float nextWidth = next == null ? 0 : next.view.getWidth();
            // Centres the tab, moved by positionOffset times half its width plus half the next
            // tab's width. A tab at left 300, width 100, offset 0.5, next width 120, in an
            // 800-wide row gives 300 + 50 + 55 − 400 = 5.
            int x = (int) (view.getLeft() + view.getWidth() / 2f + positionOffset * (view.getWidth() + nextWidth) / 2f - getWidth() / 2f);
            smoothScrollTo(Math.max(x, 0), 0);
        });
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the listener given by the previous call of this method; added listeners stay.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (setListener != null) {
            removeOnTabSelectedListener(setListener);
        }
        setListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    /**
     * Left and right move the selection while the row has focus; at either end the key is left to
     * the focus search, so focus can leave the row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Because descendants are blocked from focus, hasFocus here means the row itself is
        // focused.
        if (event.getAction() == KeyEvent.ACTION_DOWN && hasFocus()) {
            // With no selection the index is -1, so left does nothing and right selects tab 0 if
            // there is one.
            int index = getSelectedTabPosition();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && index > 0) {
                selectTab(index - 1);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && index < tabs.size() - 1) {
                selectTab(index + 1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Selects the tab of the page the pager moved to.
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TvTabLayout tabLayout;
        private int scrollState;

        public TabLayoutOnPageChangeListener(TvTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Follows the finger only while dragging; the scroll started by selectTab handles the
            // settling after a selection.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                tabLayout.setScrollPosition(position, positionOffset, false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // This check stops the loop: ViewPagerOnTabSelectedListener moves the pager, and the
            // pager then reports a page that is already selected here.
            if (tabLayout.getSelectedTabPosition() != position) {
                tabLayout.selectTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    /**
     * Moves the pager to the selected tab's page.
     */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Uses the tab's index as the page index, so tabs and pages must be in the same order.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
