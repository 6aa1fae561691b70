/*
 * DialogFragment that shows either a loading state with info and tips text or a finished state
 * with a message. newInstance stores the texts as arguments. initViews switches to the loading
 * state and then reads them, and onStart sizes the window with layout mode 1. showLoading and
 * showFinish toggle the two layouts and rely on the views bound by initViews.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * Description：加载进度
 */
public class LoadingDialog extends BaseDialogFragment {

    private LinearLayout loadingLayout;
    private LinearLayout finishLayout;

    private TextView infoView;
    private TextView tipsView;
    private TextView finishView;



    @Override
    protected void initViews(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
        finishLayout = (LinearLayout) view.findViewById(R.id.layout_finish);
        infoView = (TextView) view.findViewById(R.id.tv_info);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        finishView = (TextView) view.findViewById(R.id.tv_finish);

        // Every new view starts in the loading state.
        showLoading();

        Bundle bundle = getArguments();
        if (bundle!=null) {
            // newInstance always stores both keys, so the info text is set even when null, while
            // tips replace the layout's text only when non-empty.
            if (bundle.containsKey("info")) {
                String msg = bundle.getString("info");
                infoView.setText(msg);
            }
            if (bundle.containsKey("tips")) {
                String left = bundle.getString("tips");
                if (!TextUtils.isEmpty(left)) {
                    tipsView.setText(left);
                }
            }
        }
    }

    public void showLoading() {
        // Call only after onCreateView, since the layouts are bound there.
        loadingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the loading layout and shows the finished layout with msg; this also needs the views
     * bound first.
     */
    public void showFinish(String msg){
        loadingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        finishView.setText(msg);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.smarttv_view_dialog_loadingstate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mode 1 fixes the window at 94 by 79 dp, reapplied after super.onStart() each time the
        // dialog starts.
        setLayoutMode(1);
    }

    public static LoadingDialog newInstance(String info, String tips){
        LoadingDialog dialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("info",info);
        bundle.putString("tips",tips);
        dialog.setArguments(bundle);
        return dialog;
    }
}
