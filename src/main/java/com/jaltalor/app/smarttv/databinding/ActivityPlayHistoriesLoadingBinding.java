package com.jaltalor.app.smarttv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The loading screen shown while a play history is resolved (activity_play_histories_loading).
 */
public class ActivityPlayHistoriesLoadingBinding extends ViewsBinding {
    public ActivityPlayHistoriesLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
