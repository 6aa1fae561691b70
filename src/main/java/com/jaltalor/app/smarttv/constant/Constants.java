package com.jaltalor.app.smarttv.constant;

/**
 * Values shared by the screens.
 */
public final class Constants {

    /**
     * The keys of the login keypad, four to a row: the digits, then "back" and "clear", which
     * KeypadLayout finds by their place at the end.
     */
    public static final String[] KEYPAD_ITEMS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "back", "clear"
    };

    private Constants() {
    }
}
