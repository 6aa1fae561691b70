/*
 * Exercises the home screen's self-update and two ways an aged login is handled, under Robolectric
 * against the local HTTP server of the CoreTestSupport.Server rule. Before each test the updater's
 * static instance is cleared by reflection. The update tests then open HomeActivity, take its
 * UpdateDialog, set install permission, signatures and archive info on the shadow package manager,
 * and click the dialog's confirm view. requests() drains the server's recorded requests, so a test
 * calls it once to discard earlier traffic and again to see only what its step sent. The expiry
 * tests log in through LoginJobsTest.logIn, age the stored AccessToken, and check which requests
 * follow.
 */
package com.jaltalor.app.smarttv.ui.module.main;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.app.smarttv.ui.widget.dialog.UpdateDialog;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.updater.apk.ApkUpdateManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import okhttp3.mockwebserver.RecordedRequest;

/** Home's update: download with progress, then the installer, or a failed download; an expired token or login seen from the screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndExpiryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Before
    public void freshUpdater() throws Exception {
        // a new process: the updater's singleton is made anew
        Field instance = ApkUpdateManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write through whatever the field's modifier; in
        // set(null, null) the first null is the target, ignored for a static field, and the second
        // is the value written.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * setup() drives the activity through create, start, resume and visible; the await then holds
     * until the tab layout has more than one tab, so callers get the screen after its tabs have
     * arrived.
     */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        TvTabLayout tabs = home.findViewById(R.id.tablayout);
        await(() -> tabs.getTabCount() > 1);
        return home;
    }

    /** The requests the server got since the last call, each as its path and body. */
    private List<String> requests() {
        List<String> out = new ArrayList<>();
        try {
            // takeRequest with a zero timeout returns null as soon as the queue is empty, so the
            // loop never blocks; each request it takes leaves the queue, so two calls in a row
            // return disjoint lists.
            for (RecordedRequest r; (r = server.stub.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) out.add(r.getPath() + " " + r.getBody().readUtf8());
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers, including the lambda passed to await, need not
            // declare InterruptedException.
            throw new IllegalStateException(e);
        }
        return out;
    }

    private UpdateDialog updateDialog() throws Exception {
        home();
        // Fails here if opening home did not leave an UpdateDialog as the latest dialog, so every
        // update test starts from an offered update.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateAsksForInstallPermissionThenDownloadsWithProgressAndInstalls() throws Exception {
        UpdateDialog dialog = updateDialog();
        TextView percent = dialog.findViewById(R.id.tv_percent);
        // without the install permission the user is sent to its setting, and nothing is downloaded
        packages.setCanRequestPackageInstalls(false);
        dialog.findViewById(R.id.tv_make_sure).performClick();
        // With the permission off, the confirm click shows an AlertDialog; its positive button
        // starts the unknown-sources setting for this package.
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still takes
        // it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The percentage view stays hidden: the download never began.
        assertFalse(percent.isShown());

        // granted: the server's APK (a newer version by the same signer, as the device reads it) downloads, then installs
        packages.setCanRequestPackageInstalls(true);
        Signature signer = new Signature("0102");
        // signatures is written into the package manager's mutable record for the app, so the
        // app's own package info and the archive info set below return the same Signature.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signer};
        PackageInfo archive = new PackageInfo();
        archive.versionCode = 2;
        archive.signatures = new Signature[]{signer};
        File dir = new File(Environment.getExternalStorageDirectory(), "jaltalorInstallDownload");
        // The archive info is keyed by the path the download is expected to write: package name,
        // _v2_ and the hour as yyyyMMddHH. Registering it for this hour and the next keeps the
        // match when the file is named after the hour turns, e.g. a click at 09:59 and a file
        // named at 10:00.
        for (long t : new long[]{System.currentTimeMillis(), System.currentTimeMillis() + 3_600_000}) {
            String hour = new SimpleDateFormat("yyyyMMddHH").format(new Date(t));
            packages.setPackageArchiveInfo(new File(dir, app.getPackageName() + "_v2_" + hour + ".apk").getAbsolutePath(), archive);
        }
        // Discards earlier requests so the count below covers only the download.
        requests();
        dialog.findViewById(R.id.tv_make_sure).performClick();
        assertTrue(percent.isShown());
        // The dialog closes when the download finishes, and only then is 100% checked.
        await(() -> !dialog.isShowing());
        assertEquals("100%", percent.getText().toString());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(dir, install.getData().getLastPathSegment());
        assertEquals("content://" + app.getPackageName() + ".updater.fileprovider/jaltalor_apk/" + apk.getName(), install.getDataString());
        // the file holds the server's APK
        List<String> served = requests();
        assertEquals(1, served.size());
        assertTrue(served.get(0).startsWith("/media/app.apk"));
        // A readable zip holding AndroidManifest.xml shows the saved bytes are an APK archive
        // rather than, say, an error body.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void failedDownloadStartsNoInstall() throws Exception {
        UpdateDialog dialog = updateDialog();
        packages.setCanRequestPackageInstalls(true);
        server.stub.stop();
        dialog.findViewById(R.id.tv_make_sure).performClick();
        // Waits on the updater's static isUpdating flag, since the dialog stays open on failure
        // and cannot mark the end.
        await(() -> !ApkUpdateManager.isUpdating);
        assertTrue(dialog.isShowing());
        assertEquals("0%", ((TextView) dialog.findViewById(R.id.tv_percent)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeThePlayHistoryLoads() throws Exception {
        LoginJobsTest.logIn(server.stub);
        AccessToken token = UserManager.getInstance().getAccessToken();
        // An expiry one second in the past makes the token expired without touching its login
        // time; setAccessToken writes the change back to the user manager.
        token.setExpiresAtMillis(System.currentTimeMillis() - 1000);
        UserManager.getInstance().setAccessToken(token);
        String stale = token.getAccessToken();
        requests();

        Intent intent = new Intent(app, UserConsoleActivity.class).putExtra("server_type", 1);
        UserConsoleActivity console = Robolectric.buildActivity(UserConsoleActivity.class, intent).setup().get();
        await(() -> console.findViewById(R.id.tv_no_data) != null && console.findViewById(R.id.tv_no_data).isShown());
        String fresh = UserManager.getInstance().getAccessToken().getAccessToken();
        assertNotEquals(stale, fresh);
        List<String> sent = requests();
        // The refresh must come first and the history call must carry the new token; no request in
        // any position may carry the stale one.
        assertTrue(sent.get(0).contains("oauth2/refresh_token"));
        assertTrue(sent.get(1).contains("play_history/get_by_uid") && sent.get(1).contains("access_token=" + fresh));
        assertFalse(String.join("\n", sent).contains("access_token=" + stale));
    }

    @Test
    public void loginOlderThanThirtyDaysLogsOutWithoutUsingTheStaleToken() throws Exception {
        LoginJobsTest.logIn(server.stub);
        HomeActivity home = home();
        TextView name = home.findViewById(R.id.tv_user_name);
        assertEquals(UserManager.getInstance().getProfile().getNickname(), name.getText().toString());
        AccessToken token = UserManager.getInstance().getAccessToken();
        // A login time 31 days back passes the thirty-day limit while the token's expiry is left
        // as it was.
        token.setLoginTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
        UserManager.getInstance().setAccessToken(token);
        String stale = token.getAccessToken();
        // Cleared so the next started activity can only come from the tile click.
        shadowOf(app).clearNextStartedActivities();
        requests();

        // the user's tile on the top bar leads to the login screen, and the bar shows no user
        home.findViewById(R.id.tips_view).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn());
        await(() -> home.getString(R.string.mine).contentEquals(name.getText()));
        // the device's login is signed out; nothing asks with the old token
        List<String> sent = new ArrayList<>();
        // The non-short-circuit | runs addAll on every poll, gathering drained requests into sent;
        // the wait ends once a poll adds any request or sent holds the logout path.
        await(() -> sent.addAll(requests()) | String.join("\n", sent).contains("distributed_login_info/logout"));
        assertFalse(String.join("\n", sent).contains("access_token=" + stale));
        assertFalse(String.join("\n", sent).contains("oauth2/refresh_token"));
    }
}
