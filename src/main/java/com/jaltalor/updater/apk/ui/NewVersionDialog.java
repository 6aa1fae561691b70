/*
 * Dialog announcing a new version. showVersion stores the VersionInfo, binds it and shows the
 * dialog, and onCreate binds the views and applies the stored info again, because binding before
 * inflation is skipped. A forced update turns the cancel button into an exit action that kills the
 * process, unless the button is tagged to be hidden, and it blocks closing by the back key or an
 * outside touch. The ok button asks the NewVersionListener whether to close.
 */
package com.jaltalor.updater.apk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.jaltalor.updater.apk.R;
import com.jaltalor.updater.apk.model.VersionInfo;

public class NewVersionDialog extends Dialog implements NewVersionPrompt{

    private VersionInfo versionInfo;
    private NewVersionListener listener;

    private TextView versionNameView, versionDescView;
    private View cancelButton;

    @Keep
    public NewVersionDialog(Context context) {
        super(context, R.style.jaltalor_dialog_updater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jaltalor_dialog_new_version);
        setCanceledOnTouchOutside(false);
        bindViews();
        if (null != versionInfo) {
            bindVersion(versionInfo);
        }
    }

    protected void bindViews(){

        versionNameView = findViewById(R.id.tv_version_name);
        versionDescView = findViewById(R.id.tv_version_desc);
        versionDescView.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick(v);
            }
        });
    }

    protected void bindVersion(VersionInfo info) {
        // The views are null until onCreate, so a call before the first show only leaves the info
        // for onCreate to apply.
        if (null == versionNameView){
            return;
        }
        versionNameView.setText(info.getVersionName());
        String desc = info.getVersionDesc();
        // Only text containing <br/> is parsed as HTML; anything else, including null, is set as
        // plain text.
        if (null != desc && desc.contains("<br/>")) {
            versionDescView.setText(Html.fromHtml(desc));
        } else {
            versionDescView.setText(desc);
        }

        if (cancelButton instanceof TextView) {
            ((TextView) cancelButton).setText(info.isForceUpdate() ? R.string.jaltalor_updater_btn_exit : R.string.jaltalor_updater_btn_cancel);
        }

        if (info.isForceUpdate()) {//强制更新
            // A forceHide tag already on the cancel button hides it. Otherwise the button gets the
            // killApp tag, which is what onCancelClick checks.
            if ("forceHide".equals(cancelButton.getTag())) {//已标记为强制隐藏取消按钮
                cancelButton.setVisibility(View.GONE);//强制隐藏取消按钮
            } else {
                cancelButton.setTag("killApp");//标记取消退出App
            }
        }
        //是否触摸外层和点击[返回]键关闭弹窗
        setCancelable(!info.isForceUpdate());
    }

    protected void onCancelClick(View v) {
        dismiss();
        // The dialog is dismissed first, and then the process is killed if the button carries
        // killApp.
        if ("killApp".equals(cancelButton.getTag())) {
            killApp();
        }
    }

    protected void onOkClick(View v) {
        // The listener must be set; returning false keeps the dialog open.
        if (!listener.onUpdateClick()) {
            return;
        }
        dismiss();
    }

    protected void killApp(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void showVersion(final VersionInfo info) {

        versionInfo = info;
        bindVersion(info);
        show();
    }

    @Override
    public void setListener(NewVersionListener listener) {
        this.listener = listener;
    }
}
