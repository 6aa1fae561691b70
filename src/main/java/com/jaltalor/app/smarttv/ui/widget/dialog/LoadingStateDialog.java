/*
 * Progress dialog with two states: a loading panel showing info and tips text, and a finish panel
 * with a result message. newInstance packs info and tips into the arguments. On each inflation the
 * view is reset to the loading state, the arguments fill the texts, and info given earlier through
 * setInfo overrides the argument value. showFinish switches to the finish panel.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.BaseDialogFragment;

public class LoadingStateDialog extends BaseDialogFragment {
    private static final String TAG = "LoadingStateDialog";

    private LinearLayout loadingLayout;
    private LinearLayout finishLayout;

    /**
     * 操作信息
     */
    private TextView infoText;
    private TextView tipsText;
    private TextView finishText;

    /**
     * Latest info from setInfo, re-applied after inflation so that it wins over the info argument.
     */
    private String pendingInfo;

    /**
     * Either string may be null: onViewInflated sets info whenever its key exists and skips empty
     * tips.
     */
    public static LoadingStateDialog newInstance(String info, String tips) {

        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("tips", tips);

        LoadingStateDialog dialog = new LoadingStateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_view_dialog_loadingstate;
    }

    @Override
    protected void onViewInflated(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
        finishLayout = (LinearLayout) view.findViewById(R.id.layout_finish);

        infoText = (TextView) view.findViewById(R.id.tv_info);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        finishText = (TextView) view.findViewById(R.id.tv_finish);

        // Every inflation starts in the loading state, even if showFinish ran on an earlier view.
        applyWindowDefaults();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("info")) {
                String info = bundle.getString("info");
                infoText.setText(info);
            }
            if (bundle.containsKey("tips")) {
                String tips = bundle.getString("tips");
                if (!TextUtils.isEmpty(tips))
                    tipsText.setText(tips);
            }
        }

        if (!TextUtils.isEmpty(pendingInfo))
            infoText.setText(pendingInfo);
    }

    /**
     * Needs the layout fields assigned in onViewInflated; before inflation they are null.
     */
    public void applyWindowDefaults() {
        loadingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
    }

    /**
     * Precondition: the view must be inflated, since all three fields used here are set in
     * onViewInflated.
     */
    public void showFinish(String text) {
        loadingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        finishText.setText(text);

    }

    public void setInfo(String info) {
        // Empty info is ignored. Before inflation the call does nothing at all, not even recording
        // pendingInfo.
        if (TextUtils.isEmpty(info)) return;
        if (infoText == null) return;
        pendingInfo = info;
        infoText.setText(info);
    }

    @Override
    public void onStart() {
        super.onStart();
        setSizeType(1);
    }
}
