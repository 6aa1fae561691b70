/*
 * Shows a page of history, recommendation and channel views that share the host HomeActivity's
 * focus border and channel id, set up once when the activity is created. Each time the page
 * becomes visible, it scrolls back to the top and, unless the tab bar has focus, calls the history
 * view's getHisView.
 */
package com.jaltalor.app.smarttv.ui.module.main.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandHaixinBinding;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.platform.utils.Logger;

public class HaixinFragment extends BaseFragment<SmarttvFragmentRecommandHaixinBinding> {
    private FocusBorder focusBorder;

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_recommand_haixin;
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the views are bound, so a null binding skips the
        // whole reset.
        if (isVisibleToUser && binding != null) {
            if (getActivity() == null) { return; }
            View tabView = ((HomeActivity) getActivity()).getTabLayoutView();
            binding.scrollView.scrollTo(0, 0);
            // getHisView runs only when the tab bar does not hold focus.
            if (!tabView.hasFocus()) {
                Logger.i("setUserVisibleHint");
                binding.historyView.getHisView();
            }
        }
    }

    private void setupViews() {
        if (getActivity() == null) {
            return;
        }
        HomeActivity homeActivity = (HomeActivity) getActivity();
        focusBorder = homeActivity.getFocusBorder();
        // The history and channel views get the host's channel id; the recommendation view gets
        // only the border.
        binding.historyView.setup(getActivity(), homeActivity.getChannelId(), this, focusBorder);
        binding.recommendView.setup(getActivity(), this, focusBorder);
        binding.channelView.setup(getActivity(), homeActivity.getChannelId(), this, focusBorder);
    }

    public static HaixinFragment newInstance() {
        return new HaixinFragment();
    }
}
