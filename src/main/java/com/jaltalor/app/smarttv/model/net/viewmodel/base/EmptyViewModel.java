/*
 * A view model that adds nothing to BaseViewModel beyond passing the application through.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel.base;

import android.app.Application;

import androidx.annotation.NonNull;

public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(@NonNull Application application) {
        super(application);
    }
}
