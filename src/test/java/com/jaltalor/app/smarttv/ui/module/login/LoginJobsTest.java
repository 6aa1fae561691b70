/*
 * Logs in the three ways the login screen offers, against a stub HTTP server and a local RabbitMQ
 * broker. In QR polling, the stub's scan endpoint stands in for the phone and the screen finds the
 * login by polling. In the broker push, the test publishes the scan's login message to the device
 * queue that MQService listens on. In phone login, the number and then the SMS code the stub
 * issued are typed in. Every path ends with the user-centre screen started and UserManager logged
 * in. logIn and scan are public so that other screen tests can sign a user in.
 */
package com.jaltalor.app.smarttv.ui.module.login;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonParser;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.module.login.mq.MQService;
import com.jaltalor.app.smarttv.ui.module.user.UserInfoActivity;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.stub.server.StubServer;
import tv.fm.app.core.ui.module.login.mq.MqState;
import tv.fm.app.core.ui.module.login.mq.MqStatus;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** QR-code login by polling, by the broker's push, and phone + SMS-code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The rule supplies the stub server as server.stub for each test; the scan calls and the
     * SMS-code lookups go to it.
     */
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /** The phone's scan of a QR code; answers the server's reply. */
    public static String scan(StubServer stub, String sid) throws Exception {
        // Posts an empty body to the stub's scan endpoint for the QR id, which marks that code as
        // scanned.
        Request scan = new Request.Builder().url(stub.baseUrl() + "/stub/scan?qrcode_id=" + sid)
                .post(RequestBody.create(null, new byte[0])).build();
        // The reply body is returned as text; the broker test reads its user_login field to get
        // the message to push.
        return new OkHttpClient().newCall(scan).execute().body().string();
    }

    /** ToastUtils shows its text in a view of its own. */
    static String toastText() {
        // Reads the text from the toast's custom view by id, because ToastUtils places it in its
        // own layout rather than the default toast text.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
    }

    private boolean openedUserCentre() {
        // Peeks without removing, so the started intent stays queued for later checks; null means
        // nothing was started.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && next.getComponent() != null && UserInfoActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** Logs in as a user does: the login screen's QR code, scanned by the phone. Answers the screen. */
    public static LoginActivity logIn(StubServer stub) throws Exception {
        // Uses the application from the Robolectric environment, so this static helper also works
        // for callers in other test classes.
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel vm =
                ViewModelProviders.of(login).get(com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel.class);
        // The QR code is fetched asynchronously; await returns false on a 5-second timeout, and
        // the assert turns that into a failure.
        assertTrue(await(() -> vm.getQrCodeData().getValue() != null, 5000));
        Result<LoginQrCodeData.QrCode> qr = vm.getQrCodeData().getValue();
        assertTrue(qr.isSuccess());
        assertNotNull(qr.getData().getBitmap());
        assertFalse(UserManager.isLoggedIn());
        // The scan only marks the code on the server; the screen must notice it, log in and finish
        // within eight seconds.
        scan(stub, qr.getData().getSid());
        assertTrue(await(() -> login.isFinishing(), 8000));
        return login;
    }

    @Test
    public void qrCodeLoginByPolling() throws Exception {
        logIn(server.stub);
        assertTrue(openedUserCentre());
        assertTrue(UserManager.isLoggedIn());
    }

    /** A second login request reuses the screen: one keypad, and its login opens the user centre once. */
    @Test
    public void loginRequestedAgainReusesTheScreen() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel vm =
                ViewModelProviders.of(screen.get()).get(com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel.class);
        assertTrue(await(() -> vm.getQrCodeData().getValue() != null, 5000));
        Object first = vm.getQrCodeData().getValue();
        // A second login intent reaches the running screen through onNewIntent instead of creating
        // a new screen.
        screen.newIntent(new Intent(app, LoginActivity.class));
        // Only one keypad stays in the container, so handling the new intent did not inflate a
        // second keypad.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.keyboard_container)).getChildCount());
        // the new code replaces the first, whose status is no longer polled
        assertTrue(await(() -> vm.getQrCodeData().getValue() != first, 5000));
        scan(server.stub, vm.getQrCodeData().getValue().getData().getSid());
        assertTrue(await(() -> screen.get().isFinishing(), 8000));
        assertTrue(openedUserCentre());
        // Removes the one user-centre start; the next check sees no second start, so the login
        // opened it once.
        shadowOf(app).getNextStartedActivity();
        assertFalse(openedUserCentre());
    }

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        // a TV's window is out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The window is set out of touch mode first, so requestFocus and the focus checks below
        // behave as they do on a TV.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        TextView phoneField = login.findViewById(R.id.et_phone_number), button = login.findViewById(R.id.get_check_number);
        String phone = "13800138000";
        // Each digit is mapped to its key code by offset from KEYCODE_0, for example '8' − '0' = 8
        // gives KEYCODE_8, and sent to the screen as a key press.
        for (char c : phone.toCharArray()) login.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        assertEquals(phone, phoneField.getText().toString());

        // the agreement must be ticked first
        button.performClick();
        // With the agreement unticked, the click only shows this toast and requests no code.
        assertEquals("请先同意用户协议~", toastText());
        login.findViewById(R.id.rb_user_agree).performClick();
        button.requestFocus();
        button.performClick();
        // Waits until the stub has issued a code for the number and the button label has changed
        // to the login string.
        assertTrue(await(() -> server.stub.smsCode(phone) != null
                && login.getString(R.string.login).contentEquals(button.getText()), 5000));
        // the keypad takes the focus back, so the code can be typed right away
        assertEquals("1", ((TextView) login.getWindow().getDecorView().findFocus()).getText().toString());

        // a wrong code is refused and keeps the screen
        phoneField.setText("000000".equals(server.stub.smsCode(phone)) ? "111111" : "000000");
        // The field holds a code that cannot match: 111111 if the real code is 000000, otherwise
        // 000000.
        button.performClick();
        // The condition is always false, so this simply waits the full 1.5 seconds for the refused
        // request to finish.
        await(() -> false, 1500);
        assertFalse(UserManager.isLoggedIn());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The real code goes in the same field, and the same button, now labelled login, submits
        // it.
        phoneField.setText(server.stub.smsCode(phone));
        button.performClick();
        assertTrue(await(this::openedUserCentre, 8000));
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void qrCodeLoginPushedByTheBroker() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // Creating the login screen starts MQService; the test takes that intent and runs the
        // service itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MQService.class.getName(), service.getComponent().getClassName());
        // The service is created and given one start command, so it can connect to the broker and
        // consume the device queue.
        ServiceController<MQService> mq = Robolectric.buildService(MQService.class, service).create().startCommand(0, 1);

        com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel vm =
                ViewModelProviders.of(login).get(com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel.class);
        assertTrue(await(() -> vm.getQrCodeData().getValue() != null, 5000));
        // The scan reply carries, in user_login, the message that the sign-in side pushes to the
        // device.
        String push = JsonParser.parseString(scan(server.stub, vm.getQrCodeData().getValue().getData().getSid()))
                .getAsJsonObject().get("user_login").getAsString();

        // the sign-in side: publishes the login message to the device's queue
        String queue = String.format("jaltalor.%s.device.%s", AppConfig2.getInstance(app).getAppKey(), DeviceIdUtil.get(app).deviceId());
        // Connects as the sign-in side to the broker on the local host, the same broker the
        // service uses.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setUsername("YOUR_MQ_USERNAME");
        factory.setPassword("YOUR_MQ_PASSWORD");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // Publishing waits until the service reports CONNECT, so the message does not go to a
            // queue nobody is consuming yet.
            assertTrue(await(() -> MqStatus.liveData.getValue() == MqState.CONNECT, 10000));
            // The empty exchange name is AMQP's default exchange, which routes by queue name, so
            // the message lands directly in the device queue.
            channel.basicPublish("", queue, null, push.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(await(this::openedUserCentre, 8000));
        assertTrue(UserManager.isLoggedIn());
        // after a logout, the next login screen is not signed in by the earlier push
        UserManager.getInstance().clearUser();
        // After logout a fresh login screen is built; the earlier push must not log this one in.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // Waits a full second with a condition that never turns true, giving any leftover push
        // time to arrive.
        await(() -> false, 1000);
        assertNull(ViewModelProviders.of(next).get(com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel.class).getLoginStatus().getValue());
        assertFalse(next.isFinishing());
        // Destroying the service ends its broker connection, so it does not outlive this test.
        mq.destroy();
    }
}
