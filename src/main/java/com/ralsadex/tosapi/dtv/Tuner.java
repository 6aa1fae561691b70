/*
 * Keeps a lazily created Tuner that holds a tuner id, starting at 1, and a PropertyApi reference
 * taken when the object is built, alongside static natives to get and set the tuner.
 */
package com.ralsadex.tosapi.dtv;

import com.ralsadex.tosapi.utility.PropertyApi;

public class Tuner {
    private static volatile Tuner instance;

    private int tunerId = 1;

    /**
     * This field is initialised during construction, so the first getInstance call also triggers
     * PropertyApi.getInstance().
     */
    private PropertyApi propertyApi = PropertyApi.getInstance();

    public static Tuner getInstance() {
        if (instance == null) {
            synchronized (Tuner.class) {
                if (instance == null) {
                    instance = new Tuner();
                }
            }
        }
        return instance;
    }

    private static native int getTuner_native();

    private static native int setTuner_native(int tunerId);
}
