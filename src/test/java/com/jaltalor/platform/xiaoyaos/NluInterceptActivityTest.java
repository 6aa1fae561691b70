package com.jaltalor.platform.xiaoyaos;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.platform.xiaoyaos.VoiceFakes.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.b.AsyncNluRequest;
import com.jaltalor.platform.xiaoyaos.b.NluRequest;
import com.jaltalor.platform.xiaoyaos.ui.NluInterceptActivity;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class NluInterceptActivityTest {
    private StubServer stub;

    /** The app's screen is declared later; this one refuses radio intents, as the app's does. */
    public static class Screen extends NluInterceptActivity {
        @Override
        protected int getLayoutId() {
            // Any framework layout does, since initViews binds nothing.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
        }

        @Override
        public boolean onIntent(String intent, String question) {
            // A play_radio intent finishes the screen with false, which the deep-link test sees as
            // RESULT_CANCELED. Returning true marks the intent as handled; every other intent
            // falls through to the default handling.
            if ("play_radio".equals(intent)) {
                finishScheme(false);
                return true;
            }
            return super.onIntent(intent, question);
        }
    }

    @Before
    public void start() throws Exception {
        stub = StubServer.start();
        calls.clear();
        PlayerHub.registerHolder(VoiceFakes.Holder.class);
        PlayerHub.registerPlayer(VoiceFakes.Player.class);
    }

    @After
    public void stop() throws Exception {
        // The host property is cleared after each test, so a host set during one test does not
        // carry into the next.
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    @Test
    public void voiceQueryComesBackAsTheIntentAndSlots() throws Exception {
        // One-element arrays let the anonymous callback hand its results back to the test thread.
        final NluEntity[] answer = new NluEntity[1];
        final String[] error = new String[1];
        NluRequest.ResultCallback callback = new NluRequest.ResultCallback() {
            public void onSuccess(NluEntity entity) { answer[0] = entity; }
            public void onFailure(String message) { error[0] = message; }
        };
        NluRequest.RequestParams params = new NluRequest.RequestParams(VoiceFakes.APP_KEY, VoiceFakes.APP_SECRET, "sn", "device");
        new AsyncNluRequest().requestNlu(params, "播放 第3集", callback);
        // The request completes asynchronously, so the test polls until the callback has filled in
        // an answer.
        await(() -> answer[0] != null);

        NluEntity.NluIntent intent = answer[0].getResult().getNlu().get(0);
        assertEquals("select", intent.getIntent());
        // The seqnum slot is a JSON array of objects, and the value of its first element holds the
        // number 3 taken from the query text.
        assertEquals(3, intent.getSlots().getAsJsonArray("seqnum").get(0).getAsJsonObject().get("value").getAsInt());
        HttpUrl asked = stub.server.takeRequest().getRequestUrl();
        assertEquals("播放 第3集", asked.queryParameter("text"));
        // The app_version parameter matches the value VoiceFakes.Holder.getAppInfo returns.
        assertEquals("1.0.0", asked.queryParameter("app_version"));

        // With the server stopped, the same request fails, and the callback receives the failure
        // message instead of an entity.
        stub.stop();
        new AsyncNluRequest().requestNlu(params, "第3集", callback);
        await(() -> error[0] != null);
        assertEquals("请求失败", error[0]);
    }

    @Test
    public void deepLinkRunsTheActionSpeaksAndFinishes() throws Exception {
        final Activity screen = open("第2集");
        // The activity finishes only after its asynchronous request returns, so the test waits for
        // that.
        await(screen::isFinishing);
        // The keyword asks for item 2 and the player is told playAt 1, so the spoken number
        // becomes a zero-based index.
        assertEquals("[playAt 1]", calls.toString());
        assertEquals("播放成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        final Activity refused = open("播放中国之声");
        await(refused::isFinishing);
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // The log is unchanged from the first run, so the refused radio intent never reached the
        // player.
        assertEquals("[playAt 1]", calls.toString());
    }

    private static Activity open(String keyword) {
        // Uri.encode keeps the Chinese keyword and any spaces intact inside the query parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voice://nlu?keyword=" + Uri.encode(keyword)));
        // setup drives the activity through create, start and resume, so the screen handles the
        // link as it would on a real launch.
        return Robolectric.buildActivity(Screen.class, link).setup().get();
    }
}
