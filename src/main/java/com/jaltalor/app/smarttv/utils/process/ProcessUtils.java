/*
 * Finds the name of the running process and tells whether it is the app's main process.
 * getProcessName matches the current pid against the ActivityManager's list of running processes
 * and, if that gives nothing, reads the name from /proc/<pid>/cmdline. The result is cached in a
 * static field, so later calls return it without another lookup. isMainProcess builds on that
 * name: a name containing a colon is treated as a secondary process, and only a name equal to the
 * package name counts as main.
 */
package com.jaltalor.app.smarttv.utils.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Process Utils
 */
public class ProcessUtils {


    /**
     * Name shared by all calls; while it is null or empty the next call looks it up again, so a
     * lookup that ended in null is retried.
     */
    private static String processName;

    /**
     * 判断当前是否主进程
     *
     * @return true 主进程，否则子进程
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getProcessName(context);

        // A colon marks a secondary process, for example "com.example:player" gives false even
        // though it starts with the package name.
        if (currentProcessName != null && currentProcessName.contains(":")) {
            return false;
        }

        // A null name, meaning both lookups failed, also gives false.
        return currentProcessName != null && currentProcessName.equals(context.getPackageName());

    }

    /**
     * 获取当前进程名称
     */
    public static String getProcessName(Context context) {
        // The process name cannot change while the process lives, so a non-empty cached value is
        // returned as is.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int nPid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
            // Any exception from the lookup is printed and control falls through to the cmdline
            // read below, as it also does when no entry has the current pid.
            for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                if (appProcess.pid == nPid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to reading the current process name from file
        processName = readCmdlineProcessName();
        return processName;
    }

    /**
     * Read the name of the current process from file
     */
    private static String readCmdlineProcessName() {

        BufferedReader cmdlineReader = null;
        try {
            // cmdline stores the arguments separated by NUL bytes. ISO-8859-1 maps each byte to
            // one char, and read() returns 0 at the first NUL or -1 at end of stream, so only the
            // first argument, the process name, is collected.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException; getProcessName then caches and returns null.
        return null;
    }
}
