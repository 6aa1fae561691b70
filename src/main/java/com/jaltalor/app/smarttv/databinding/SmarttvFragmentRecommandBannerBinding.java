package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The banner block (smarttv_fragment_recommand_banner); BannerView looks its views up itself.
 */
public class SmarttvFragmentRecommandBannerBinding extends ViewsBinding {
    public SmarttvFragmentRecommandBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
