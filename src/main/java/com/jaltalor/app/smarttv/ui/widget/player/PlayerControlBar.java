package com.jaltalor.app.smarttv.ui.widget.player;

import android.app.Activity;
import android.view.View;

import com.jaltalor.app.smarttv.ui.widget.caption.NormalCaptionView;

/**
 * NormalCaptionView under the name the activity-tree player fragments call it by.
 */
public class PlayerControlBar extends NormalCaptionView {

    public PlayerControlBar(Activity activity) {
        super(activity);
    }

    public View getView() {
        return getRootView();
    }
}
