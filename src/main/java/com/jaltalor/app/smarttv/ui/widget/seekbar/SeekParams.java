package com.jaltalor.app.smarttv.ui.widget.seekbar;

/**
 * The state of a seek bar while the user moves it.
 */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final float progressFloat;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = seekBar.getProgress();
        this.progressFloat = seekBar.getProgressFloat();
        this.fromUser = fromUser;
    }
}
