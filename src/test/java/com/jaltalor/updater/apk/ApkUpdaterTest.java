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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private final List<String> events = new ArrayList<>();
    private int shippedVersion = 2;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The update server: it offers its version when the one asked about is older.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/app.apk")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[3000]));
                }
                boolean latest = Integer.parseInt(request.getRequestUrl().queryParameter("versionNumber")) >= shippedVersion;
                return new MockResponse().setBody("{\"code\":0,\"isLatest\":" + latest + ",\"versionInfo\":{\"versionnumber\":\""
                        + shippedVersion + "\",\"url\":\"" + server.url("/app.apk") + "\",\"title\":\"v2.0\",\"description\":\"Faster\"}}");
            }
        });
        server.start();
        System.setProperty(HostSetting.PROPERTY, server.url("/").toString());
        Field instance = ApkUpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HostSetting.PROPERTY);
        server.shutdown();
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
        String apkUrl = server.url("/app.apk").toString();
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        shippedVersion = 1;
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        server.shutdown();
        ApkUpdateManager.checkUpdate(app, "tv", callback);
        idle();
        assertEquals(Arrays.asList("2 v2.0 Faster " + apkUrl, "none", "error"), events);
        RecordedRequest request = server.takeRequest();
        assertEquals("/versionsSystem/api/version/check", request.getRequestUrl().encodedPath());
        assertEquals("tv", request.getRequestUrl().queryParameter("softwareType"));
    }

    @Test
    public void downloadReportsProgressAndIsCached() {
        String path = download();
        assertEquals("start", events.get(0));
        assertEquals("3000/3000", events.get(events.size() - 2));
        assertEquals("downloaded " + path, events.get(events.size() - 1));
        assertEquals(3000, new File(path).length());

        ApkUpdateManager.getInstance(app).download(server.url("/app.apk").toString(), 2, false);
        idle();
        assertEquals("error hasDownloaded.", events.get(events.size() - 1));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void installStartsSystemInstallerForNewerApkOfSameSigner() {
        String path = download();
        Signature signature = new Signature("0102");
        PackageInfo archive = new PackageInfo();
        archive.versionCode = 1;
        archive.signatures = new Signature[]{signature};
        packages.setPackageArchiveInfo(path, archive);
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        packages.setCanRequestPackageInstalls(true);
        ApkUpdateManager manager = ApkUpdateManager.getInstance(app);
        assertFalse(manager.installNewVersion());
        archive.versionCode = 2;
        packages.setCanRequestPackageInstalls(false);
        assertFalse(manager.installNewVersion());
        packages.setCanRequestPackageInstalls(true);
        assertTrue(manager.installNewVersion());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.jaltalor.app.smarttv.updater.fileprovider/jaltalor_apk/" + new File(path).getName(),
                intent.getData().toString());
    }

    @Test
    public void dialogsLeadFromNewVersionThroughPermissionToDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        packages.setCanRequestPackageInstalls(false);
        ApkUpdater.checkUpdate(activity, true);
        idle();
        Dialog newVersion = ShadowDialog.getLatestDialog();
        assertEquals("v2.0", text(newVersion, R.id.tv_version_name));
        assertEquals("Faster", text(newVersion, R.id.tv_version_desc));
        assertEquals("取消", text(newVersion, R.id.btn_cancel));

        newVersion.findViewById(R.id.btn_ok).performClick();
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限", shadowOf(permission).getMessage().toString());
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(newVersion.isShowing());

        packages.setCanRequestPackageInstalls(true);
        newVersion.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(newVersion.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("正在下载", text(download, R.id.tv_title));
        assertEquals("3 KB/3 KB", text(download, R.id.tv_progress));
        assertEquals(1000, ((ProgressBar) download.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(download.isShowing());
    }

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
        manager.download(server.url("/app.apk").toString(), 2, false);
        idle();
        return events.get(events.size() - 1).substring("downloaded ".length());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
