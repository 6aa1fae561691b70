package com.ralsadex.tosapi.event;

/**
 * Holds the one callback through which TV events reach Java.
 */
public class TvEventApi {

    public interface Callback {
    }

    private static Callback callback;

    /**
     * Replaces any earlier callback.
     */
    public static void setCallback(Callback callback) {
        TvEventApi.callback = callback;
    }
}
