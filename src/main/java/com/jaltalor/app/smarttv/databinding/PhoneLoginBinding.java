/*
 * Declares typed handles to the views of a layout with a phone-number field, a button, a QR code
 * image, a progress bar, input and keyboard containers, an agreement image, a timer label and
 * title and agreement text. The protected constructor assigns each public final field once from
 * the views a subclass passes in. One ProgressBar argument fills two fields, so both names point
 * to the same view.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PhoneLoginBinding extends ViewDataBinding {

    @NonNull
    public final EditText phoneNumber;
    @NonNull
    public final Button checkNumberButton;
    @NonNull
    public final ImageView qrcode;
    @NonNull
    public final LinearLayout keyboardContainer;
    @NonNull
    public final LinearLayout phoneInputLayout;
    @NonNull
    public final TextView phoneTips;
    @NonNull
    public final ProgressBar loadingProgress;
    /** The name LoginActivity reads: the loading view shown until the QR code arrives. */
    @NonNull
    public final ProgressBar qrcodePlaceholder;
    @NonNull
    public final ImageView userAgreeCheck;
    @NonNull
    public final TextView sixtyTimer;
    @NonNull
    public final TextView phoneTitle;
    @NonNull
    public final TextView userAgreement;

    /**
     * Takes one fewer view than there are fields, because qrcodePlaceholder is not passed
     * separately; arguments bind by position.
     */
    protected PhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
                                , EditText phoneNumber, Button checkNumberButton, ImageView qrcode
                                , LinearLayout keyboardContainer, LinearLayout phoneInputLayout
                                , TextView phoneTips, ProgressBar loadingProgress
                                , ImageView userAgreeCheck, TextView sixtyTimer, TextView phoneTitle
                                , TextView userAgreement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneNumber = phoneNumber;
        this.checkNumberButton = checkNumberButton;
        this.qrcode = qrcode;
        this.keyboardContainer = keyboardContainer;
        this.phoneInputLayout = phoneInputLayout;
        this.phoneTips = phoneTips;
        this.loadingProgress = loadingProgress;
        // qrcodePlaceholder is the same object as loadingProgress, so showing or hiding either one
        // changes both.
        this.qrcodePlaceholder = loadingProgress;
        this.userAgreeCheck = userAgreeCheck;
        this.sixtyTimer = sixtyTimer;
        this.phoneTitle = phoneTitle;
        this.userAgreement = userAgreement;
    }
}
