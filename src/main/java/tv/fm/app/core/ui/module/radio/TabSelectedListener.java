/*
 * Keeps the tab strip's looks in step with selection. The newly selected tab gets the selected
 * style and the one left loses it. Reselecting does nothing, since the tab already has the
 * selected style.
 */
package tv.fm.app.core.ui.module.radio;

import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

/**
 * Gives the selected tab the selected look and takes it from the one left.
 */
public class TabSelectedListener implements TvTabLayout.OnTabSelectedListener {
    private final TransceiverActivity activity;

    public TabSelectedListener(TransceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TvTabLayout.Tab tab) {
        TransceiverActivity.updateTabStyle(activity, tab, true);
    }

    @Override
    public void onTabUnselected(TvTabLayout.Tab tab) {
        TransceiverActivity.updateTabStyle(activity, tab, false);
    }

    @Override
    public void onTabReselected(TvTabLayout.Tab tab) {
    }
}
