/*
 * Offers two independent ways to install a downloaded APK, and each catches its own errors, logs a
 * warning and returns false. installSilently runs the package manager as a child process and
 * judges its text output. install only starts an activity, so true means the system accepted the
 * intent, not that installation finished.
 */
package com.jaltalor.updater.apk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Installs an APK: silently through the package manager command (system apps only), or by
 * handing it to the system installer.
 */
public class ApkInstaller {

    /**
     * Runs "pm install -r"; true only when it reports Success.
     */
    public static boolean installSilently(String apkPath) {
        Process process = null;
        try {
            // redirectErrorStream merges stderr into stdout so that one reader drains all output,
            // and an unread error stream cannot fill up and stall the process.
            process = new ProcessBuilder("pm", "install", "-r", apkPath).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                // Both checks must pass: exit code 0 without "Success" in the output counts as
                // failure, and so does "Success" with a non-zero exit.
                return process.waitFor() == 0 && output.toString().contains("Success");
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.w("ApkUpdateTAG", "installSilently() " + apkPath, e);
            return false;
        } finally {
            // Runs on every path once the process has started, including after an exception, so
            // the child process is ended before returning.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Starts the system installer; from N the file is shared through the updater's FileProvider.
     */
    public static boolean install(Context context, String apkPath) {
        try {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared under this name; otherwise
                // getUriForFile throws and the method returns false.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updater.fileprovider", file);
                // Lets the installer read the content URI, which it could not open without this
                // grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before N a plain file URI is handed over instead.
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w("ApkUpdateTAG", "install() " + apkPath, e);
            return false;
        }
    }
}
