package com.owen.tvrecyclerview.widget.childfocus;

import android.view.View;

/**
 * Gives the view inside an item that should take focus.
 */
public interface ChildFocusProvider {

    View getItemViewChildFocusView();
}
