/*
 * Sends four tracking calls through TraceReporter to a MockWebServer and checks each POSTed JSON
 * event. The host property points the collector at the server, and init supplies version, channel,
 * a config with app key and user id, and the HTTP client. The test indexes events by metaId rather
 * than relying on arrival order. It then checks the item card, page enter, page end and dialog
 * click events field by field.
 */
package com.jaltalor.platform.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.utils.DeviceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TraceReporterTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HostSetting.PROPERTY);
        server.shutdown();
    }

    @Test
    public void eventsAndPagesReachTheCollector() throws Exception {
        // One empty 200 response for each of the four events.
        for (int n = 0; n < 4; n++) {
            server.enqueue(new MockResponse());
        }
        server.start();
        // Points the collector host at the mock server before any event is sent.
        System.setProperty(HostSetting.PROPERTY, server.url("/").toString());
        DeviceIdUtil.setOAID(null);
        TraceReporter.init(RuntimeEnvironment.getApplication(), "1.4.2", "sampletv", new TraceConfig() {
            @Override
            public String getAppKey() {
                return "key1";
            }

            @Override
            public long getUserId() {
                return 42;
            }
        }, new OkHttpClient());

        // An album card event with origin "home" and id "7"; the card checks below read these
        // back.
        TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "home", "7", "Album");
        TraceReporter.trackPageView(TracePage.PLAYER, new TraceParams().addParam("from", "home").toPairArray());
        TraceReporter.trackPageEnd(TracePage.PLAYER);
        TraceReporter.trackDialogClick(TraceEvent.DIALOG_EXIT_APP_CANCEL, Pair.create("k", "v"));

        Map<Integer, JsonObject> byId = new HashMap<>();
        for (int n = 0; n < 4; n++) {
            // Waits up to 5 s for each event; a null request means an event never arrived.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            JsonObject event = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            byId.put(event.get("metaId").getAsInt(), event);
        }
        // The card event carries the item id and origin in props, the config's app key in params,
        // and uid, version and channel at the top level.
        JsonObject card = byId.get(40485);
        assertEquals("7", card.getAsJsonObject("props").get("id").getAsString());
        assertEquals("home", card.getAsJsonObject("props").get("origin").getAsString());
        assertEquals("key1", card.getAsJsonObject("params").get("app_key").getAsString());
        assertEquals(42, card.get("uid").getAsLong());
        assertEquals("1.4.2", card.get("version").getAsString());
        assertEquals("sampletv", card.get("channel").getAsString());

        // The page-enter and page-end events both carry the page name; the enter event also holds
        // the "from" param passed as pairs.
        JsonObject enter = byId.get(40489);
        assertEquals("player_page", enter.get("page").getAsString());
        assertEquals("home", enter.getAsJsonObject("props").get("from").getAsString());
        assertEquals("player_page", byId.get(40490).get("page").getAsString());
        // The dialog click is sent under serviceId dialogClick, with the pair passed to it in
        // props.
        JsonObject dialog = byId.get(40536);
        assertEquals("dialogClick", dialog.get("serviceId").getAsString());
        assertEquals("v", dialog.getAsJsonObject("props").get("k").getAsString());
    }
}
