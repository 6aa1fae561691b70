/*
 * Keeps one process-wide holder of an Android Context, created by the first getInstance call that
 * passes a non-null context.
 */
package com.ralsadex.core;

import android.content.Context;

/**
 * [Lazily created singleton holding the application context]<br>
 */
public class ServiceLocator {

    private static volatile ServiceLocator instance;
    private Context context;

    public ServiceLocator(Context context) {
        this.context = context;
    }

    public static ServiceLocator getInstance(Context context) {
        // A null context never creates the instance, so a first call with null returns null; once
        // built, later calls return it and ignore their argument.
        if(context != null && instance == null){
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator(context);
                }
            }
        }
        return instance;
    }

}
