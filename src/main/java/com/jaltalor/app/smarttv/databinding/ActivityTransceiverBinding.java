package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The transceiver screen (activity_transiver): channel tabs over their pages, the same views under
 * the same ids as the radio screen.
 */
public class ActivityTransceiverBinding extends ActivityRadioBinding {

    public ActivityTransceiverBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
