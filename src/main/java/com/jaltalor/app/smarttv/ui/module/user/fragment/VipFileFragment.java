/*
 * Shows the membership profile from the bundled vip_profile.html asset as scrollable styled text.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.VipFileFragmentBinding;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.utils.CommonUtils;

import java.io.IOException;

/**
 * Description : 会员档案
 */
public class VipFileFragment extends BaseFragment<VipFileFragmentBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_vip_file;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initViews() {
        String htmlStr = null;
        // If reading the asset throws, only the stack trace is printed and no HTML is set on the
        // text view.
        try {
            htmlStr = CommonUtils.readAssetFile("vip_profile.html");
            binding.tvContent.setText(Html.fromHtml(htmlStr));
            binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Focus goes to the text view so its ScrollingMovementMethod receives remote key presses.
        binding.tvContent.requestFocus();
    }
}
