/*
 * Declares the calls an activity helper provides: adding or starting fragments, destroying
 * everything, and handling the back key with a boolean result.
 */
package com.jaltalor.app.smarttv.ui.base.helper;

import android.support.v4.app.Fragment;

import com.jaltalor.platform.common.utils.NotProguard;

@NotProguard
public interface JaltalorActivityHelper {

    void addFragmentToStack(Fragment fragment);

    void startFragment(Fragment fragment);

    void destroyAll();

    boolean onBackPressed();
}
