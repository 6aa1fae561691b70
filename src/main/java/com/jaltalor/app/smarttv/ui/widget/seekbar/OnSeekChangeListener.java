package com.jaltalor.app.smarttv.ui.widget.seekbar;

/** SeekChangeListener under the name the module players use. */
public abstract class OnSeekChangeListener extends SeekChangeListener {
}
