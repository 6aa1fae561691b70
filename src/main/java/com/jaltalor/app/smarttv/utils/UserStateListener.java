package com.jaltalor.app.smarttv.utils;

/**
 * A page that redraws itself when the user logs in or out (home hands code 8 on to it).
 */
public interface UserStateListener {
    void refreshUserState();
}
