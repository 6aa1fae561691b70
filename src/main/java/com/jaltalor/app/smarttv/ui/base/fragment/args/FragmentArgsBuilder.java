package com.jaltalor.app.smarttv.ui.base.fragment.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Collects a fragment's string arguments and sets them on it in build.
 */
public class FragmentArgsBuilder<F extends Fragment> {
    private final F fragment;
    private final Bundle args = new Bundle();

    public FragmentArgsBuilder(F fragment) {
        this.fragment = fragment;
    }

    public FragmentArgsBuilder<F> put(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public F build() {
        fragment.setArguments(args);
        return fragment;
    }
}
