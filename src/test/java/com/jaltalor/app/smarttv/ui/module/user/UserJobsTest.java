/*
 * Exercises the logged-in user centre, the VIP screen and the user console lists against the stub
 * server that the CoreTestSupport.Server rule provides. Most tests start from userCentre, which
 * logs in and builds the UserInfoActivity that login starts. Tiles are then clicked through
 * clickThenNext, and the intent it returns is given to Robolectric to build the next screen.
 * binding reaches a screen's view binding by reflection so its views can be used by field name.
 * The vendor-pay test changes device flags, a pay manager singleton and the privacy grant, and
 * puts each back in its finally block.
 */
package com.jaltalor.app.smarttv.ui.module.user;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jaltalor.app.smarttv.databinding.HomeBinding;
import com.jaltalor.app.smarttv.databinding.VipBinding;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubscribePresenter;
import com.jaltalor.app.smarttv.ui.adapter.PaidAlbumAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager;
import com.jaltalor.app.smarttv.ui.module.user.fragment.VipFileFragment;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.ralsadex.standin.UserCenterService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** The user centre, its tiles, logout and cache cleaning; the VIP plans, QR purchase and agreement. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * Reads the private binding field that BaseActivity holds. The cast to T is unchecked, so a
     * wrong type fails with ClassCastException only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    static <T> T binding(BaseActivity<?> activity) throws Exception {
        Field f = BaseActivity.class.getDeclaredField("binding");
        f.setAccessible(true);
        return (T) f.get(activity);
    }

    /** Logs in through the login screen and answers the user centre it opens. */
    private UserInfoActivity userCentre() throws Exception {
        // logIn leaves the login screen's started intent queued. It must be the first intent read
        // here, and the assertion checks that it leads to UserInfoActivity.
        LoginJobsTest.logIn(server.stub);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
    }

    /**
     * Idling first lets the work posted by the click run. getNextStartedActivity also removes the
     * intent, so each call sees the activity started by its own click.
     */
    private Intent clickThenNext(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userCentreTilesCacheAndLogout() throws Exception {
        // Writes 4096 bytes into the cache directory so that the size label cannot read 0K before
        // the cache is emptied.
        new FileOutputStream(new File(app.getCacheDir(), "cached.bin")).write(new byte[4096]);
        UserInfoActivity centre = userCentre();
        HomeBinding b = binding(centre);
        assertEquals(UserManager.getInstance().getProfile().getNickname(), b.titleText.getText().toString());
        // thirdLayout, firstLayout and secondLayout open the console with server_type 1, 2 and 3.
        // The other tests use these as the history, subscriptions and purchases lists.
        assertEquals(1, clickThenNext(b.thirdLayout).getIntExtra("server_type", 0));
        assertEquals(2, clickThenNext(b.firstLayout).getIntExtra("server_type", 0));
        assertEquals(3, clickThenNext(b.secondLayout).getIntExtra("server_type", 0));
        assertEquals(VipActivity.class.getName(), clickThenNext(b.caption).getComponent().getClassName());

        assertFalse("0K".equals(b.label.getText().toString()));
        // fourthLayout empties the cache; five seconds of looper time let that finish and the
        // label change to 0K.
        b.fourthLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0K", b.label.getText().toString());

        // bottomLayout logs out only after the dialog tagged ensure is confirmed. Then the user is
        // logged out and the centre finishes.
        b.bottomLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ensure = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("ensure");
        ensure.getDialog().findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.isLoggedIn());
        assertTrue(centre.isFinishing());
    }

    /** The remote walks the tiles in their order and up to the user row; a focused tile keeps its place. */
    @Test
    public void remoteMovesAlongTheTilesInTheirOrder() throws Exception {
        // a TV's window is out of touch mode, with the window focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        UserInfoActivity centre = userCentre();
        HomeBinding b = binding(centre);
        // The order that the right key must follow, which is not the order of the binding's field
        // names.
        View[] tiles = {b.thirdLayout, b.firstLayout, b.secondLayout, b.fourthLayout};
        ((ShadowViewRootImpl) Shadow.extract(centre.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        // The colour of a tile focus has not yet reached, taken before any tile is focused, as the
        // reference for the check after the walk.
        int untouched = color(b.fourthLayout);
        b.thirdLayout.requestFocus();
        // Each DPAD_RIGHT must move focus exactly one tile along the array, reaching index 3 after
        // three presses.
        for (int i = 1; i < tiles.length; i++) {
            press(centre, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(tiles[i].hasFocus());
        }
        // a tile that focus has left looks like one it had not reached
        assertEquals(untouched, color(tiles[0]));
        // Focusing did not move thirdLayout out of the first child slot of its parent.
        assertSame(b.thirdLayout, ((ViewGroup) b.thirdLayout.getParent()).getChildAt(0));
        // From the last tile, fourthLayout, the up key reaches bottomLayout.
        press(centre, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(b.bottomLayout.hasFocus());
    }

    /**
     * Assumes the background is a GradientDrawable with a colour state list, and compares only its
     * default colour.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Sends each key as a down event and then an up event through the view root, idling after
     * each, so focus handling runs as it would for a remote.
     */
    private static void press(Activity activity, int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user picks the first plan once the plans are in and moves on to the scan button. */
    private static VipBinding scanFirstPlan(VipActivity vip) throws Exception {
        // The plans may take up to 5 s to arrive. The recycler is then measured and laid out by
        // hand at 1280 by 400, because a RecyclerView creates its child rows only during layout
        // and getChildAt(0) would otherwise be null.
        VipBinding b = binding(vip);
        assertTrue(await(() -> b.vipRecycler.getAdapter() != null && b.vipRecycler.getAdapter().getItemCount() > 0, 5000));
        b.vipRecycler.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        b.vipRecycler.layout(0, 0, 1280, 400);
        // The first plan gets focus before the scan button does, which is how a remote user picks
        // it before scanning.
        b.vipRecycler.getChildAt(0).requestFocus();
        b.scanButton.requestFocus();
        b.scanButton.performClick();
        return b;
    }

    @Test
    public void vipPlansQrPurchaseUnpaidAndAgreement() throws Exception {
        // a guest is sent to login first
        VipActivity guest = Robolectric.buildActivity(VipActivity.class, new Intent(app, VipActivity.class)).setup().get();
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        VipActivity vip = Robolectric.buildActivity(VipActivity.class, clickThenNext(((HomeBinding) binding(userCentre())).caption)).setup().get();
        VipBinding b = scanFirstPlan(vip);
        // a plan that focus has left looks like one it has not reached
        b.vipRecycler.getChildAt(1).requestFocus();
        b.vipRecycler.getChildAt(2).requestFocus();
        assertEquals(color(b.vipRecycler.getChildAt(3)), color(b.vipRecycler.getChildAt(1)));
        // The QR code is requested after the scan click and may take up to 5 s to appear.
        assertTrue(await(() -> b.qrCodeImage.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, b.qrCodeLayout.getVisibility());
        // nobody pays: the screen stays with its code
        await(() -> false, 2500);
        assertFalse(vip.isFinishing());

        // The agreement opens as a VipFileFragment in fl_layout_container. Back then hides that
        // container instead of closing the screen.
        b.agreementButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(vip.getSupportFragmentManager().findFragmentById(R.id.fl_layout_container));
        assertTrue(vip.getSupportFragmentManager().findFragmentById(R.id.fl_layout_container) instanceof VipFileFragment);
        vip.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, b.agreementContainer.getVisibility());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void vendorEditionBindsTheUserCentreAtStartUpAndPaysVipThroughIt() throws Exception {
        // deviceFlags returns the previous flags, which the finally block puts back.
        Object before = CoreTestSupport.deviceFlags(Collections.singletonList("vendor_pay"));
        // Any bind to this explicit intent is answered with the UserCenterService object created
        // here.
        Intent bind = new Intent("com.ralsadex.usercenter.UserCenterService").setPackage("com.ralsadex.usercenter");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.ralsadex.usercenter", "com.ralsadex.usercenter.UserCenterService"), new UserCenterService());
        // the start-up batch that the privacy grant runs makes the pay manager and binds the vendor's user centre
        ReflectionHelpers.setStaticField(TclPayManager.class, "tclPayManager", null);
        PrivacyManager.getInstance().grant();
        TclPayManager pay = TclPayManager.getInstance();
        try {
            // The wait ends once the pay manager holds its service callback field, which the test
            // takes as the bind having finished.
            assertTrue(await(() -> ReflectionHelpers.getField(pay, "mIServiceCallback") != null, 5000));
            VipActivity vip = Robolectric.buildActivity(VipActivity.class, clickThenNext(((HomeBinding) binding(userCentre())).caption)).setup().get();
            VipBinding b = scanFirstPlan(vip);
            // Runs the posted reply so the toast from the vendor's unpaid answer exists before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            // the vendor answers unpaid; no QR code is asked for
            assertEquals("支付失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
            assertEquals(View.GONE, b.qrCodeLayout.getVisibility());
            assertFalse(vip.isFinishing());
        } finally {
            CoreTestSupport.deviceFlags(before);
            pay.clearPayListeners();
            pay.release();
            PrivacyManager.getInstance().deny();
        }
    }

    /**
     * A callback that does nothing, because the subscribe calls are checked through the lists the
     * server returns rather than through their callbacks.
     */
    private static final LoadCallback IGNORE = new LoadCallback() {
        public void onStart() {}
        public void onFinish() {}
        public void onPartialResult(boolean clearCached, Object t) {}
        public void onResult(boolean clearCached, Object t) {}
        public void onFailure(String s) {}
    };

    @Test
    public void subscriptionsUnsubscribeAndPurchasedAlbums() throws Exception {
        UserInfoActivity centre = userCentre();
        HomeBinding b = binding(centre);
        server.stub.markBought(UserManager.getInstance().getProfile().getId(), 1002);
        // Subscribes to 1001 and then 1002, waiting a second after each so the request reaches the
        // stub server before the lists are opened.
        new SubscribePresenter(centre, IGNORE).addSubscribe("1001", null);
        await(() -> false, 1000);
        new SubscribePresenter(centre, IGNORE).addSubscribe("1002", null);
        await(() -> false, 1000);

        UserConsoleActivity subs = Robolectric.buildActivity(UserConsoleActivity.class, clickThenNext(b.firstLayout)).setup().get();
        RecyclerView list = subs.findViewById(R.id.recycler_view);
        // the subscribed albums show as rows, and OK on one opens its player
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2, 5000));
        Album first = ((PaidAlbumAdapter) list.getAdapter()).getData().get(0);
        assertEquals(first.getId(), clickThenNext(list.getChildAt(0)).getLongExtra("albumId", 0));
        int before = list.getAdapter().getItemCount();
        // Unsubscribing removes the row from the adapter at once, without waiting for the server.
        subs.findViewById(R.id.cancel_button).performClick();
        assertEquals(before - 1, list.getAdapter().getItemCount());
        await(() -> false, 1000);
        // the server forgot it too: the list opened again holds one less
        UserConsoleActivity again = Robolectric.buildActivity(UserConsoleActivity.class, clickThenNext(b.firstLayout)).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == before - 1, 5000));

        // Only 1002 was marked bought, so the purchases list holds exactly one album.
        UserConsoleActivity bought = Robolectric.buildActivity(UserConsoleActivity.class, clickThenNext(b.secondLayout)).setup().get();
        RecyclerView paid = bought.findViewById(R.id.recycler_view);
        assertTrue(await(() -> paid.getAdapter() != null && paid.getAdapter().getItemCount() == 1, 5000));
    }

    @Test
    public void subjectAndColumnListsByTheirIntents() throws Exception {
        // 4: a subject's free albums, 5: its paid ones, 6: a listen list (column)
        String[][] cases = {{"4", "s1"}, {"5", "s1"}, {"6", "c3"}};
        for (String[] c : cases) {
            // Every case passes its id as subjectId, whether the id names a subject or a column.
            Intent intent = new Intent(app, UserConsoleActivity.class).putExtra("server_type", Integer.parseInt(c[0])).putExtra("subjectId", c[1]);
            UserConsoleActivity console = Robolectric.buildActivity(UserConsoleActivity.class, intent).setup().get();
            RecyclerView list = console.findViewById(R.id.recycler_view);
            // The message names the server_type, so a failure shows which case broke.
            assertTrue("type " + c[0], await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 5000));
        }
        // an unknown type closes the screen
        Intent unknown = new Intent(app, UserConsoleActivity.class).putExtra("server_type", 9);
        assertTrue(Robolectric.buildActivity(UserConsoleActivity.class, unknown).setup().get().isFinishing());
    }
}
