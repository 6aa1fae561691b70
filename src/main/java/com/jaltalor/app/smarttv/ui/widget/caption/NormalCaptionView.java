/*
 * Plain caption bar: it only supplies its layout to the base inflation, and initViews is empty, so
 * no child view gets a listener.
 */
package com.jaltalor.app.smarttv.ui.widget.caption;

import android.app.Activity;
import android.view.View;

import com.jaltalor.app.smarttv.R;

public class NormalCaptionView extends BaseCaptionView {

    public NormalCaptionView(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_caption_normal_xmly;
    }

    @Override
    public void initViews(View rootView) {
    }
}
