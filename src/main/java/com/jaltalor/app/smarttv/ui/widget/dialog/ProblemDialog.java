/*
 * Dialog that inflates the problem layout and then loads the bundled qr_code mipmap into its
 * single ImageView through the app's ImageLoader.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.base.BaseDialogFragment;

/**
 * Shows a fixed bundled QR image, loaded through ImageLoader bound to its view.
 */
public class ProblemDialog extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_problem;
    }

    @Override
    protected void onViewInflated(View view) {
        final ImageView qrCodeView = (ImageView) view.findViewById(R.id.iv_problem_qrcode);
        ImageLoader.with(qrCodeView).load(R.mipmap.qr_code).into(qrCodeView);
    }
}
