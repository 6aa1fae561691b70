package com.jaltalor.app.smarttv.utils.keynavigation;

import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

/**
 * A key listener shared by several views. For each (view id, key code) pair it is given, that key
 * on that view clicks the view once, when the key is released (the press is taken, so a held key
 * does not repeat). Other keys go to the given listener, which may be null.
 */
public class KeyListener implements View.OnKeyListener {

    private final View.OnKeyListener other;
    private final Pair<Integer, Integer>[] clickKeys;

    @SafeVarargs
    public KeyListener(View.OnKeyListener other, Pair<Integer, Integer>... clickKeys) {
        this.other = other;
        this.clickKeys = clickKeys;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        for (Pair<Integer, Integer> pair : clickKeys) {
            if (pair.first == v.getId() && pair.second == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        }
        return other != null && other.onKey(v, keyCode, event);
    }
}
