/*
 * Tests the APK updater against a local StubServer. ApkUpdateManager compares the installed
 * versionCode with the server's and downloads the APK while reporting progress to listeners. It
 * refuses a second unforced download of the same version, and starts the system installer only for
 * a newer, identically signed archive when unknown-source installs are allowed. ApkUpdater's
 * dialogs are walked from the new-version prompt, through the unknown-sources permission, to the
 * download dialog. AsyncTasks run inline, and the manager's singleton is cleared before each test.
 */
package com.jaltalor.updater.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    private StubServer stub;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    /**
     * Every callback appends a line here, and the tests compare both its order and its last
     * entries.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work on the calling thread, so a single idle of the main looper delivers
        // its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The update server ships versionCode 2; the app's manifest has 1.
        stub = StubServer.start();
        // ApkUpdateManager keeps a static instance. Clearing it by reflection gives each test a
        // fresh manager with no listeners from earlier tests.
        Field instance = ApkUpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    @Test
    public void checkComparesInstalledVersionWithServers() throws Exception {
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onUpdateAvailable(String apkUrl, int latestVersion, String title, String description) {
                events.add(latestVersion + " " + title + " " + description + " " + apkUrl);
            }

            @Override
            public void onError(Exception e) {
                events.add("error");
            }

            @Override
            public void onNoUpdate() {
                events.add("none");
            }
        };
        // With installed versionCode 1 and the server offering 2, the first check reports an
        // update with version, title, description and APK URL.
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        idle();
        // Raising the installed versionCode to 2 makes the second check report none. No idle
        // follows it, yet none still lands before the error, so results arrive in call order.
        packages.getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        // With the server stopped, the third check fails and reports error.
        stub.stop();
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        idle();
        assertEquals(Arrays.asList("2 新版本 1.0.1 修复已知问题，提升播放稳定性 " + apk(), "none", "error"), events);
        // takeRequest returns the first recorded request: the version check path, with
        // softwareType set to the tv value passed in.
        RecordedRequest request = stub.server.takeRequest();
        assertEquals("/versionsSystem/api/version/check", request.getRequestUrl().encodedPath());
        assertEquals("tv", request.getRequestUrl().queryParameter("softwareType"));
    }

    @Test
    public void downloadReportsProgressAndIsCached() {
        // download returns the path taken from the final downloaded event.
        String path = download();
        assertEquals("start", events.get(0));
        long size = new File("target/update/app.apk").length(); // the build's update APK, as the server ships it
        // The last progress event has current equal to total, both equal to the APK's length, and
        // it comes just before downloaded.
        assertEquals(size + "/" + size, events.get(events.size() - 2));
        assertEquals("downloaded " + path, events.get(events.size() - 1));
        assertEquals(size, new File(path).length());

        // An unforced download of version 2 after one has completed reports error hasDownloaded.
        // and makes no new request, as the count stays at 1.
        ApkUpdateManager.getInstance(app).download(apk(), 2, false);
        idle();
        assertEquals("error hasDownloaded.", events.get(events.size() - 1));
        assertEquals(1, stub.server.getRequestCount());
        // forced again within the hour: the same file is written anew and kept
        ApkUpdateManager.getInstance(app).download(apk(), 2, true);
        idle();
        // The forced call reports the same path again, and the file still has the full size.
        assertEquals("downloaded " + path, events.get(events.size() - 1));
        assertEquals(size, new File(path).length());
    }

    @Test
    public void installStartsSystemInstallerForNewerApkOfSameSigner() {
        String path = download();
        // The archive and the installed app share this one signature, so only versionCode and the
        // install permission vary below.
        Signature signature = new Signature("0102");
        PackageInfo archive = new PackageInfo();
        archive.versionCode = 1;
        archive.signatures = new Signature[]{signature};
        packages.setPackageArchiveInfo(path, archive);
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        packages.setCanRequestPackageInstalls(true);
        ApkUpdateManager manager = ApkUpdateManager.getInstance(app);
        // Archive versionCode 1 equals the installed 1, so the install is refused even with
        // permission.
        assertFalse(manager.installNewVersion());
        archive.versionCode = 2;
        packages.setCanRequestPackageInstalls(false);
        // A newer archive is still refused while the app cannot request package installs.
        assertFalse(manager.installNewVersion());
        packages.setCanRequestPackageInstalls(true);
        assertTrue(manager.installNewVersion());

        // The installer intent is a VIEW with the APK MIME type and a content URI from the
        // updater's FileProvider, ending in the downloaded file's name.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.jaltalor.app.smarttv.updater.fileprovider/jaltalor_apk/" + new File(path).getName(),
                intent.getData().toString());
    }

    @Test
    public void dialogsLeadFromNewVersionThroughPermissionToDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting without install permission makes the OK button show the permission alert
        // instead of downloading.
        packages.setCanRequestPackageInstalls(false);
        ApkUpdater.checkUpdate(activity, true);
        idle();
        Dialog newVersion = ShadowDialog.getLatestDialog();
        assertEquals("新版本 1.0.1", text(newVersion, R.id.tv_version_name));
        assertEquals("修复已知问题，提升播放稳定性", text(newVersion, R.id.tv_version_desc));
        assertEquals("取消", text(newVersion, R.id.btn_cancel));

        // Clicking OK without permission shows an alert. Its positive button opens the
        // unknown-app-sources settings, and the new-version dialog stays open.
        newVersion.findViewById(R.id.btn_ok).performClick();
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限", shadowOf(permission).getMessage().toString());
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(newVersion.isShowing());

        // Once permission is granted, OK closes the prompt and opens the download dialog, and the
        // inline download finishes during idle.
        packages.setCanRequestPackageInstalls(true);
        newVersion.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(newVersion.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("正在下载", text(download, R.id.tv_title));
        // The backreference requires the same MB figure, with two decimals, on both sides of the
        // slash, so the download has completed.
        assertTrue(text(download, R.id.tv_progress).matches("(\\d+\\.\\d\\d MB)/\\1"));
        // Progress reads 1000 once the download has completed, and by then the dialog is no longer
        // showing.
        assertEquals(1000, ((ProgressBar) download.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(download.isShowing());
    }

    /**
     * Registers a listener that logs start, each current/total pair, errors and the final path,
     * then downloads version 2 unforced through the shared singleton.
     */
    private String download() {
        ApkUpdateManager manager = ApkUpdateManager.getInstance(app);
        manager.addListener(new UpdateListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int total, int current) {
                events.add(current + "/" + total);
            }

            @Override
            public void onError(Exception e) {
                events.add("error " + e.getMessage());
            }

            @Override
            public void onDownloaded(String apkPath) {
                events.add("downloaded " + apkPath);
            }
        });
        manager.download(apk(), 2, false);
        idle();
        // Relies on the last event being a downloaded line and strips that prefix to get the path.
        return events.get(events.size() - 1).substring("downloaded ".length());
    }

    private String apk() {
        // Built from the running stub's base URL, so it follows whichever server the test started.
        return stub.baseUrl() + "/media/app.apk";
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs every message queued on the paused main looper, where callbacks and dialog changes are
     * delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
