package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The banner block without the radio button (smarttv_fragment_recommand_banner_hide_radio); BannerView
 * looks its views up itself.
 */
public class SmarttvFragmentRecommandBannerHideRadioBinding extends ViewsBinding {
    public SmarttvFragmentRecommandBannerHideRadioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
