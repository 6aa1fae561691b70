/*
 * Declares typed handles to the views of one layout: four RelativeLayout sections, top and bottom
 * LinearLayout rows, six DrawableTextView buttons, several TextView labels, two ImageViews and a
 * plain View. Each handle is a public final field that the protected constructor assigns once from
 * its arguments. A subclass that has already located the views in the inflated tree passes them
 * in, and callers use the fields rather than searching by ID. The class holds no other state and
 * adds nothing to ViewDataBinding beyond these fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;

public abstract class HomeBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout firstLayout;
    @NonNull
    public final RelativeLayout secondLayout;
    @NonNull
    public final RelativeLayout thirdLayout;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout fourthLayout;

    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView label;
    @NonNull
    public final DrawableTextView firstButton;
    @NonNull
    public final DrawableTextView secondButton;
    @NonNull
    public final TextView caption;
    @NonNull
    public final DrawableTextView thirdButton;
    @NonNull
    public final DrawableTextView fourthButton;
    @NonNull
    public final DrawableTextView fifthButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final DrawableTextView sixthButton;
    @NonNull
    public final ImageView badge;
    /**
     * Declared as View, so it accepts whatever view type the layout uses there; callers get only
     * the base View methods unless they cast.
     */
    @NonNull
    public final View divider;

    /**
     * Parameters are matched by position, with DrawableTextView and TextView parameters
     * interleaved. A subclass call that swaps two arguments of the same type still compiles and
     * silently assigns the wrong view.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout firstLayout, RelativeLayout secondLayout, RelativeLayout thirdLayout
            , ImageView icon, RelativeLayout fourthLayout, LinearLayout topLayout
            , LinearLayout bottomLayout, TextView label, DrawableTextView firstButton
            , DrawableTextView secondButton, TextView caption, DrawableTextView thirdButton
            , DrawableTextView fourthButton, DrawableTextView fifthButton, TextView titleText
            , TextView subtitleText, TextView detailText, TextView hintText, TextView footerText
            , DrawableTextView sixthButton, ImageView badge, View divider) {
        // Passes the observed-field count through to ViewDataBinding, which uses it to size its
        // listener table.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.icon = icon;
        this.fourthLayout = fourthLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.label = label;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.caption = caption;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.hintText = hintText;
        this.footerText = footerText;
        this.sixthButton = sixthButton;
        this.badge = badge;
        this.divider = divider;
    }
}
