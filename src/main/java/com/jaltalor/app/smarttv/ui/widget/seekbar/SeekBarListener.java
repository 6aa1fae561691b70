package com.jaltalor.app.smarttv.ui.widget.seekbar;

/** SeekChangeListener under the name the activity players use. */
public abstract class SeekBarListener extends SeekChangeListener {
}
