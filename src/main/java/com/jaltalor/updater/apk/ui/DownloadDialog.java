/*
 * Progress dialog for an APK download, driven through the DownloadCallback methods.
 * startDownloading shows it, and onDownloadProgress turns byte counts into a scaled progress value
 * and a size label. The finish and failure callbacks close it. A title or progress set before
 * onCreate has found the views is kept in fields and applied once the layout is inflated.
 */
package com.jaltalor.updater.apk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jaltalor.updater.apk.R;
import com.jaltalor.updater.apk.ToastUtils;
import com.jaltalor.updater.apk.util.DialogHelper;

import java.util.Locale;

public class DownloadDialog extends Dialog implements DownloadCallback {

    private TextView titleView, progressTextView;
    private ProgressBar progressBar;

    private String titleText;
    private int progressValue;
    private String progressText;

    @Keep
    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.jaltalor_dialog_updater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jaltalor_dialog_download_apk);

        titleView = findViewById(R.id.tv_title);
        progressTextView = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);

        // Applies values stored while the views were still null. Progress is applied only when a
        // positive value or some text was stored.
        if (null != titleText) {
            setTitleText(titleText);
        }

        if (progressValue > 0 || null != progressText) {
            showProgress(progressValue, progressText);
        }
    }

    public void showProgress(int progress, String progressText) {
        // The views are bound in onCreate, so calls made earlier only store the values.
        if (null == progressBar || null == progressTextView) {
            progressValue = progress;
            this.progressText = progressText;
            return;
        }
        progressBar.setProgress(progress);
        progressTextView.setText(progressText);
    }

    public void setTitleText(String text) {
        if (null == titleView) {
            titleText = text;
            return;
        }
        titleView.setText(text);
    }

    @Override
    public void startDownloading() {
        show();
        setTitleText("正在下载");
    }

    @Override
    public void onDownloadProgress(int bytesRead, int contentLength) {
        int progress, current, max;
        if (contentLength > 0) {
            current = bytesRead;
            max = contentLength;
            // Progress is per mille of the total: 512 of 2048 bytes gives 0.25 * 1000 = 250.
            progress = (int) ((float) bytesRead / contentLength * 1000);
        } else {
            // An unknown or zero length shows 0 progress and the label "0 B/0 B".
            progress = 0;
            current = 0;
            max = 0;
        }
        showProgress(progress, String.format("%s/%s", formatSize(current), formatSize(max)));
    }

    @Override
    public void onDownloadFinished() {
        if (!isShowing()) {
            return;
        }
        DialogHelper.dismissDialog(this);
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Nothing is dismissed or toasted if the dialog is no longer showing.
        if (!isShowing()) {
            return;
        }
        DialogHelper.dismissDialog(this);
        ToastUtils.showToast(getContext(), R.string.jaltalor_updater_tip_download_failure);
    }

    /**
     * Picks the largest unit the size reaches, in steps of 1024: 500 gives "500 B", 1536 gives
     * 1.5, shown as "2 KB", and 5242880 gives "5.00 MB". The GB and B cases use English number
     * format, and the MB and KB cases use the default locale.
     */
    public static String formatSize(long size) {
        if (size >= 1024 * 1024 * 1024) {//GB
            return String.format(Locale.ENGLISH, "%.2f GB", (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {//MB
            float value = (float) size / (1024 * 1024);
            if (value > 100) {
                return String.format("%.2f MB", value);
            } else {
                return String.format("%.2f MB", value);
            }
        } else if (size >= 1024) {//KB
            float value = (float) size / 1024;
            if (value > 100) {
                return String.format("%.0f KB", value);
            } else {
                return String.format("%.0f KB", value);
            }
        } else {
            return String.format(Locale.ENGLISH, "%d B", size);
        }
    }
}
