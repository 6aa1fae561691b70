/*
 * A click on the error view's retry calls the activity's initData again.
 */
package tv.fm.app.core.ui.module.radio;

import android.view.View;

import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;

/**
 * The error view's retry loads the categories again.
 */
public class RadioRetryListener implements View.OnClickListener {
    private final TransceiverActivity activity;

    public RadioRetryListener(TransceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initData();
    }
}
