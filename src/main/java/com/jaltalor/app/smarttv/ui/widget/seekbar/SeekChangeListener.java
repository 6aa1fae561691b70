package com.jaltalor.app.smarttv.ui.widget.seekbar;

/**
 * The one listener of IndicatorSeekBar.
 * A touch reports both onStartTrackingTouch; each move onSeeking and onProgressChanged;
 * the release onProgressChanged and onStopTrackingTouch, which by default reports onSeekChanged.
 */
public class SeekChangeListener {

    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekParams seekParams) {
    }

    public void onSeeking(SeekParams seekParams) {
    }

    public void onProgressChanged(IndicatorSeekBar seekBar) {
    }

    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        onSeekChanged(seekBar);
    }

    /**
     * The user has finished moving the bar to a new progress.
     */
    public void onSeekChanged(IndicatorSeekBar seekBar) {
    }
}
