/*
 * Binds the user-center AIDL service through a plain Binder that forwards each transaction to a
 * UserCenterService, so every call is marshalled through Parcels. The listener drives the flow
 * itself: the login-status reply triggers a login, login success asks for user details, and the
 * details trigger a pay request. The events list records what the listener saw, in order. The test
 * expects exactly three entries: the login status, the detail text, and a pay failure carrying the
 * trade number that was sent.
 */
package com.ralsadex.usercenter.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.standin.UserCenterService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IUserCenterServiceTest {
    private static final String APP = "app-1";
    /**
     * Filled in callback order; the index checks in the test depend on that order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set in onServiceConnected, so it stays null until the main looper has run after bindService.
     */
    private IUserCenterService service;

    /** Drives login, user detail and pay the way the app's pay manager does. */
    private final IUserCenterListener.Stub listener = new IUserCenterListener.Stub() {
        @Override public void isUserLogin(boolean isLogin) throws RemoteException {
            events.add("login " + isLogin);
            // Logs in whatever the status was; the test expects false here.
            service.userLogin(APP, "com.example.tv", true, "vip");
        }
        @Override public void onLoginSuccess() throws RemoteException {
            service.getUserDetailInfo(APP);
        }
        @Override public void userDetail(String info) throws RemoteException {
            events.add(info);
            // The out_trade_no T7 in this order JSON is what onPayFail must hand back as
            // merchantOrderNo.
            service.userPay(APP, "{\"out_trade_no\":\"T7\"}", info, "vip");
        }
        // The test expects this callback rather than onPaySuccess, so "paid" must not appear among
        // the events.
        @Override public void onPayFail(String orderId, String merchantOrderNo, String reason) {
            events.add("fail " + merchantOrderNo);
        }
        @Override public void onPaySuccess(String merchantOrderNo, String orderId) {
            events.add("paid");
        }
        // Callbacks this flow does not reach are left empty.
        @Override public void onLoginFail() {}
        @Override public void onLogoutSuccess() {}
        @Override public void onLogoutFail() {}
        @Override public void onAutoLoginSuccess(String userInfo) {}
        @Override public void onAutoLoginFail() {}
        @Override public void onPayQRCodeSuccess(String o, String m, String url) {}
        @Override public void onPayQRCodeFail(String o, String m, String reason) {}
        @Override public void onGetAddressSuccess(String json) {}
        @Override public void onGetAddressFail(String json) {}
        @Override public void onEditAddressFinish() {}
        @Override public void onMemberExpires(String json) {}
    };

    @Test
    public void logsInAndPaysThroughTheBoundServiceUnpaid() throws Exception {
        final UserCenterService center = new UserCenterService();
        // Another process's binder: no local interface, so calls go through the Proxy and Parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Hands the parcels on unchanged to the service's binder, which decodes and
                // answers them.
                return center.transact(code, data, reply, flags);
            }
        };
        Intent intent = new Intent("com.ralsadex.usercenter.UserCenterService")
                .setPackage("com.ralsadex.usercenter");
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService with this exact intent deliver the forwarding binder to the
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.ralsadex.usercenter", "UserCenterService"), remote);
        assertTrue(app.bindService(intent, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IUserCenterService.Stub.asInterface(binder);
            }
            @Override public void onServiceDisconnected(ComponentName name) {}
        }, Context.BIND_AUTO_CREATE));
        // The connection callback is delivered through the main looper, so service is only set
        // once it has idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener must be registered before the status request, because the rest of the flow
        // runs from its callbacks.
        service.addListener(listener, APP);
        service.getUserLoginStatus(APP);
        assertEquals("login false", events.get(0));
        // The detail text must mention the package name passed at login.
        assertTrue(events.get(1).contains("com.example.tv"));
        assertEquals("fail T7", events.get(2));
        assertEquals(3, events.size());
    }
}
