package com.jaltalor.stubs.nlu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the voice OS's NLU web service (GET /voice-skill/api/v2/text/ask?text=...): turns
 * the query text into a domain, an intent and the slots that the app's voice actions read.
 * Understood: "第N个/集/首" (select, seqnum), "音量N" or "音量N%" (volume), "随机"/"单曲"/"顺序"
 * (play_mode), "电台NAME" (play_radio, with the name as the directive's title), "播放NAME"
 * (play, slot album). Any other text has no intent.
 */
public class NluDispatcher extends Dispatcher {
    private static final Pattern SEQNUM = Pattern.compile("第(\\d+)[个集首]");
    private static final Pattern VOLUME = Pattern.compile("音量\\D*(\\d+%?)");

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!request.getPath().startsWith("/voice-skill/api/v2/text/ask")) {
            return new MockResponse().setResponseCode(404);
        }
        String text = request.getRequestUrl().queryParameter("text");
        JsonObject answer = new JsonObject();
        if (text == null || request.getRequestUrl().queryParameter("sig") == null) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", "参数错误");
            return new MockResponse().setBody(answer.toString());
        }
        JsonObject response = new JsonObject();
        JsonArray nlu = new JsonArray();
        JsonObject intent = understand(text, response);
        if (intent != null) {
            nlu.add(intent);
        }
        JsonObject speech = new JsonObject();
        speech.addProperty("type", "PlainText");
        speech.addProperty("text", intent == null ? "小雅听不懂哦" : "好的，" + text);
        response.add("outputSpeech", speech);
        JsonObject result = new JsonObject();
        result.add("nlu", nlu);
        result.add("response", response);
        answer.addProperty("code", 1);
        answer.addProperty("msg", "success");
        answer.add("result", result);
        return new MockResponse().setBody(answer.toString());
    }

    private static JsonObject understand(String text, JsonObject response) {
        Matcher seqnum = SEQNUM.matcher(text);
        Matcher volume = VOLUME.matcher(text);
        if (seqnum.find()) {
            return intent("player", "select", "seqnum", seqnum.group(1));
        }
        if (volume.find()) {
            return intent("volume", "set_volume", "volume", volume.group(1));
        }
        String mode = text.contains("随机") ? "random" : text.contains("单曲") ? "single" : text.contains("顺序") ? "normal" : null;
        if (mode != null) {
            return intent("player", "set_play_mode", "play_mode", mode);
        }
        int radio = text.indexOf("电台");
        if (radio >= 0 && radio + 2 < text.length()) {
            JsonObject metaData = new JsonObject();
            metaData.addProperty("title", text.substring(radio + 2));
            JsonObject audioItem = new JsonObject();
            audioItem.add("metaData", metaData);
            JsonObject directive = new JsonObject();
            directive.addProperty("type", "AudioPlayer.Play");
            directive.add("audioItem", audioItem);
            JsonArray directives = new JsonArray();
            directives.add(directive);
            response.add("directives", directives);
            return intent("radio", "play_radio", null, null);
        }
        if (text.startsWith("播放") && text.length() > 2) {
            return intent("music", "play", "album", text.substring(2));
        }
        return null;
    }

    private static JsonObject intent(String domain, String name, String slot, String value) {
        JsonObject slots = new JsonObject();
        if (slot != null) {
            JsonObject item = new JsonObject();
            item.addProperty("origin", value);
            item.addProperty("value", value);
            JsonArray items = new JsonArray();
            items.add(item);
            slots.add(slot, items);
        }
        JsonObject intent = new JsonObject();
        intent.addProperty("domain", domain);
        intent.addProperty("intent", name);
        intent.add("slots", slots);
        return intent;
    }
}
