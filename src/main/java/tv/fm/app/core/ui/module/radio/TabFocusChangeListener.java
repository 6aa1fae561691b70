package tv.fm.app.core.ui.module.radio;

import android.view.View;

import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

/**
 * When the tab strip takes focus the focus border leaves the pages, and the selected tab keeps
 * its selected look whether the strip holds focus or not.
 */
public class TabFocusChangeListener implements View.OnFocusChangeListener {
    private final TransceiverActivity activity;

    public TabFocusChangeListener(TransceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TvTabLayout.Tab tab = activity.getTabLayout().getSelectedTab();
        if (tab == null) {
            return;
        }
        if (hasFocus) {
            activity.getFocusBorder().clearFocusBorder();
        }
        TransceiverActivity.updateTabStyle(activity, tab, true);
    }
}
