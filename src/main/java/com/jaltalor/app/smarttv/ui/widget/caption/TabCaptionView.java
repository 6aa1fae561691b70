/*
 * A caption bar holding a TvTabLayout with one tab per channel. setChannels builds the tabs with
 * custom views and wires selection and focus handling, and selectChannel later picks a tab by
 * channel id and scrolls to it. Selecting a tab restyles the new and previous tabs and reports the
 * channel whose name matches the tab text. When the strip loses focus, the selected tab switches
 * to a gradient title and an indicator drawable, and this is undone when focus returns.
 */
package com.jaltalor.app.smarttv.ui.widget.caption;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class TabCaptionView extends BaseCaptionView {

    private TvTabLayout tabLayout;

    private List<String> tabTitles;
    private TextView tabTitleView;
    private View tabItemView;
    /**
     * The tab last chosen through selectChannel. onTabSelected restyles it as unselected when
     * another tab is picked, but never updates it.
     */
    private TvTabLayout.Tab selectedTab;
    private TextView titleView;
    private final AppConfig styleHelper;
    private List<KeyChannelBean.DataBean> channels;
    /**
     * Set when the strip loses focus, so the gradient look is undone only on the first focus gain
     * after that.
     */
    private boolean needsRefocus;
    private TabChannelListener channelListener;

    public interface TabChannelListener{
        void onChannelSelected(KeyChannelBean.DataBean dataBean);
    }

    public void setChannelListener(TabChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    public TabCaptionView(Activity activity) {
        super(activity);
        // Assigned after super returns, so it is not available to initViews; setChannels reads it.
        styleHelper = new AppConfig(activity);
    }

    @Override
    public void initViews(View rootView) {
        tabLayout = (TvTabLayout) rootView.findViewById(R.id.tablayout);
    }

    /**
     * Needs to run before selectChannel, which reads channels and tabTitles. Titles and tabs are
     * built in the same order, so tabTitles.get(i) labels tab i.
     */
    public void setChannels(ArrayList<KeyChannelBean.DataBean> channels) {
        this.channels = channels;
        tabTitles = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            tabTitles.add(channels.get(i).getChannelName());
            // Only when getPreKeyId() is 0 is the first tab added as selected; otherwise every tab
            // is added unselected and selectChannel picks one.
            if (styleHelper.getPreKeyId() == 0 && i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(channels.get(i).getChannelName()), true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText(channels.get(i).getChannelName()), false);
            }
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TvTabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if(tabAt!=null)
                tabAt.setCustomView(createTabView(tabTitles.get(i)));
        }

        // The listener is added after the tabs, so the preselection above never reaches it and
        // fires no onChannelSelected.
        tabLayout.addOnTabSelectedListener(tabSelectionListener);
        tabLayout.requestFocus();
        tabLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                final TvTabLayout.Tab selectedTab = tabLayout.getSelectedTab();
                if (selectedTab == null) {
                    return;
                }
                final View tabView = selectedTab.getCustomView();
                if (tabView == null) {
                    return;
                }
                // When focus is gained, the flat indicator colour and plain title paint come back
                // and the selected style is reapplied. When focus is lost, the indicator stays
                // visible with a drawable and the title gets a vertical two-colour gradient.
                if (hasFocus) {
                    if (needsRefocus) {
                        needsRefocus = false;

                        final TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                        final TextView title = (TextView) tabView.findViewById(R.id.tv_title);

                        indicator.setBackgroundColor(Color.parseColor("#f2f2f2"));
                        title.getPaint().setShader(null);

                        styleTab(selectedTab, true);
                    }

                } else {
                    final TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
                    final TextView title = (TextView) tabView.findViewById(R.id.tv_title);

                    indicator.setVisibility(View.VISIBLE);

                    // The gradient runs from y=0 down to the text size in pixels and clamps beyond
                    // that, so it spans one line of text.
                    final LinearGradient shader = new LinearGradient(0, 0, 0, title.getPaint().getTextSize(), Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                    title.getPaint().setShader(shader);

                    indicator.setBackgroundResource(R.drawable.smarttv_tab_indicator);


                    needsRefocus = true;
                }
            }
        });
    }

    /**
     * An id of 0 styles the first tab directly without selecting it through the layout, so no
     * onChannelSelected fires. Other ids are compared to Integer.parseInt of each channel id,
     * which throws on a non-numeric id. The loop does not stop at a match.
     */
    public void selectChannel(int thirdChannelId) {
        if (thirdChannelId == 0) {
            TvTabLayout.Tab tabAt = tabLayout.getTabAt(0);
            styleTab(tabAt, true);
            styleSelectedTab(tabAt);
            selectedTab = tabAt;
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (thirdChannelId == Integer.parseInt(channels.get(i).getChannelId())) {
                selectedTab = tabLayout.getTabAt(i);
                // A tab that setChannels preselected is only reselected, which tells no listener.
                if (tabLayout.getSelectedTab() == selectedTab) {
                    tabSelectionListener.onTabSelected(selectedTab);
                } else {
                    tabLayout.selectTab(i);
                }
                // setScrollPosition places the strip at index i, then scrollToTab selects the tab
                // again and smooth-scrolls to an estimated offset.
                tabLayout.setScrollPosition(i, 0, true);
                scrollToTab(i);
            }
        }
    }

    /**
     * Gives the same look as styleTab(tab, true) but with shadow radius 3 instead of 5, and leaves
     * the indicator untouched.
     */
    private void styleSelectedTab(TvTabLayout.Tab tabAt) {
        final View tabView = tabAt.getCustomView();
        if (tabView == null) {
            return;
        }
        titleView = (TextView) tabView.findViewById(R.id.tv_title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#F2F2F2"));

        titleView.setShadowLayer(3, 0, 0, Color.parseColor("#F2F2F2"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private View createTabView(String title) {

        tabItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.item_tab_view, null);
        tabTitleView = (TextView) tabItemView.findViewById(R.id.tv_title);
        tabTitleView.setText(title);
        return tabItemView;
    }
    /**
     * Styles the new tab as selected, and the last selectChannel tab as unselected if they differ.
     * It then reports every channel whose name equals the tab text, so channels sharing a name are
     * all reported.
     */
    private final TvTabLayout.OnTabSelectedListener tabSelectionListener = new TvTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TvTabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            styleTab(tab, true);
            if (tab != selectedTab) {
                styleTab(selectedTab, false);
            }
            if (channelListener != null) {
                for (KeyChannelBean.DataBean channel : channels) {
                    if (tab.getText().toString().equals(channel.getChannelName())) {
                        channelListener.onChannelSelected(channel);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TvTabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            styleTab(tab, false);
        }

        // Reselection does nothing here; selectChannel calls onTabSelected itself for that case.
        @Override
        public void onTabReselected(TvTabLayout.Tab tab) {

        }
    };
    /**
     * When is is true, the indicator shows and the title is bold at 16 sp with a radius-5 shadow.
     * When false, the indicator is hidden and the title is regular at 14 sp with no shadow. Both
     * cases reset the indicator to the flat colour, clearing the focus-loss drawable.
     */
    private void styleTab(TvTabLayout.Tab tabAt, boolean is) {
        final View tabView = tabAt.getCustomView();
        if (tabView == null) {
            return;
        }
        titleView = (TextView) tabView.findViewById(R.id.tv_title);
        final TextView indicator = (TextView) tabView.findViewById(R.id.tv_indicator);
        indicator.setBackgroundColor(Color.parseColor("#f2f2f2"));
        if (is) {
            indicator.setVisibility(View.VISIBLE);

            titleView.setTextSize(16);
            titleView.setTextColor(Color.parseColor("#F2F2F2"));
            titleView.setShadowLayer(5, 0, 0, Color.parseColor("#F2F2F2"));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            indicator.setVisibility(View.GONE);
            titleView.setTypeface(Typeface.DEFAULT);
            titleView.setTextSize(14);
            titleView.setTextColor(Color.parseColor("#A5A5A5"));
            titleView.setShadowLayer(0, 0, 0, Color.parseColor("#A5A5A5"));

        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.smarttv_tablayout_caption;
    }

    /**
     * 选中并滚动到指定位置的 tab
     */
    private void scrollToTab(final int tabPosition) {
        final TvTabLayout.Tab tabAt = tabLayout.getTabAt(tabPosition);
        if (tabAt != null) {
            tabLayout.selectTab(tabPosition);
        }
        final int i = measureTabsWidth(tabPosition);
        float density = activity.getResources().getDisplayMetrics().density;
        final int offset = (int) (i * density);
        // Posted to the layout's message queue, so the scroll runs after the work currently on the
        // UI thread.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.smoothScrollTo(offset,0);
            }
        });

    }

    /**
     * Estimates the width in dp of the tabs before tabPosition, at 16 per title character plus 16
     * per tab, without measuring any view.
     */
    private int measureTabsWidth(int tabPosition) {
        String full = "";
        int size = tabPosition;
        for (int i = 0; i < size; i++) {
            full += tabTitles.get(i);
        }
        // Example: tabPosition 2 with titles of 2 and 3 characters gives 5 * 16 + 2 * 16 = 112,
        // and at density 2 scrollToTab scrolls to 224 px.
        int titleWidth = full.length() * 16 + tabPosition * 16;
        return titleWidth;
    }
}
