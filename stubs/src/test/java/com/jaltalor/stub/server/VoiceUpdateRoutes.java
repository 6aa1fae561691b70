package com.jaltalor.stub.server;

import static com.jaltalor.stub.server.ContentRoutes.each;
import static com.jaltalor.stub.server.ContentRoutes.str;
import static com.jaltalor.stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server routes for the update server and the voice NLU service. The version check
 * compares the version it is asked about with the one the data set ships (the APK is made under
 * /media/app.apk). The NLU route turns the query text into the domain, intent and slots that the
 * voice actions read: playback control, seek and skip by time, numbered items, play mode, volume,
 * home, search, and playing an album, track or radio found in the data set.
 */
final class VoiceUpdateRoutes {
    private final StubServer s;

    VoiceUpdateRoutes(StubServer s) {
        this.s = s;
        s.on("GET", "version/check", false, r -> {
            r.need("softwareType");
            long asked = r.num("versionNumber", -1);
            if (asked < 0) return obj("code", 1, "msg", "versionNumber is required");
            JsonObject update = s.content.getAsJsonObject("update");
            boolean latest = asked >= update.get("versionCode").getAsLong();
            return obj("code", 0, "msg", "success", "isLatest", latest, "versionInfo", latest ? null : obj("versionnumber", str(update, "versionCode"),
                    "url", s.apk(), "title", str(update, "title"), "description", str(update, "description")));
        });
        s.on("GET", "text/ask", true, r -> understand(r.need("text").trim()));
    }

    private JsonObject understand(String text) {
        String domain = "player_control", intent = null, speech = "好的";
        JsonObject slots = new JsonObject(), item = null;
        JsonArray directives = null;
        Matcher m;
        if (has(text, "下一首", "下一集", "下一个")) {
            intent = "next";
        } else if (has(text, "上一首", "上一集", "上一个")) {
            intent = "previous";
        } else if (has(text, "暂停")) {
            intent = "pause";
        } else if (has(text, "停止", "关闭播放")) {
            intent = "stop";
        } else if (has(text, "继续播放")) {
            intent = "continue";
        } else if ((m = match(text, "(快进到|跳到)(.+?)(秒|分钟|分)")) != null) {
            intent = "seek";
            slots.add("duration", slot(m.group(0), seconds(m)));
        } else if ((m = match(text, "(快进|快退|后退)(.+?)(秒|分钟|分)")) != null) {
            intent = m.group(1).equals("快进") ? "fast_forward" : "rewind";
            slots.add("duration", slot(m.group(0), seconds(m)));
        } else if (has(text, "快进", "快退", "后退")) {
            intent = has(text, "快进") ? "fast_forward" : "rewind";
        } else if ((m = match(text, "第(.+?)(集|个|首)")) != null) {
            intent = "select";
            slots.add("seqnum", slot(m.group(0), number(m.group(1))));
        } else if (has(text, "单曲循环", "随机播放", "顺序播放", "列表循环")) {
            intent = "set_play_mode";
            slots.add("play_mode", slot(text, has(text, "单曲") ? "single" : has(text, "随机") ? "random" : "list"));
        } else if ((m = match(text, "音量(调到|调成|设为|设置为)?(\\d+%?)")) != null) {
            domain = "volume";
            intent = "set_volume";
            slots.add("volume", slot(m.group(0), m.group(2)));
        } else if (has(text, "最大音量", "音量最大", "静音", "最小音量", "音量最小", "大声", "音量加", "调高音量", "小声", "音量减", "调低音量")) {
            domain = "volume";
            intent = has(text, "最大") ? "volume_max" : has(text, "静音", "最小") ? "volume_min" : has(text, "大声", "加", "高") ? "volume_up" : "volume_down";
        } else if (has(text, "首页", "主页")) {
            domain = "navigation";
            intent = "home";
        } else if ((m = match(text, "^(搜索|搜一下|搜|找)(.+)$")) != null) {
            domain = "search";
            intent = "search";
            slots.add("content", slot(m.group(2), m.group(2)));
        } else if ((m = match(text, "^(播放|我想听|我要听|来一个|来一首|听)(.+)$")) != null) {
            String name = m.group(2).trim();
            domain = "audio";
            intent = "play";
            speech = "没有找到" + name;
            slots.add("content", slot(name, name));
            JsonObject station = null, album = null, track = null;
            for (JsonObject r : each(s.radio, "radios")) if (like(str(r, "name"), name)) station = r;
            for (JsonObject a : s.contentRoutes.albums.values()) if (like(str(a, "title"), name)) album = a;
            for (JsonObject a : s.contentRoutes.albums.values()) {
                for (JsonObject t : s.contentRoutes.sorted(a, "asc")) if (album == null && track == null && like(str(t, "track_title"), name)) track = t;
            }
            if (station != null) {
                domain = "radio";
                intent = "play_radio";
                slots = obj("radio", slot(name, str(station, "name")));
                speech = "即将为你播放" + str(station, "name");
                directives = play(str(station, "id"), str(station, "id"), str(station, "name"), "", s.audio("radio-" + str(station, "id")), 0);
            } else if (album != null || track != null) {
                if (track == null) track = s.contentRoutes.track(album.get("id").getAsLong() * 100 + 1);
                JsonObject owner = s.contentRoutes.album(track.get("id").getAsLong() / 100);
                slots = obj(album != null ? "album" : "song", slot(name, album != null ? str(album, "title") : str(track, "track_title")));
                speech = "即将为你播放" + str(owner, "album_title");
                directives = play(str(track, "id"), str(owner, "id"), str(track, "track_title"), str(owner, "album_title"),
                        s.audio("track-" + str(track, "id")), track.get("duration").getAsInt());
                item = obj("albumId", owner.get("id"), "id", track.get("id"), "title", track.get("track_title"), "kind", "track");
            }
        }
        JsonArray nlu = new JsonArray();
        if (intent != null) nlu.add(obj("domain", domain, "env", "tv", "intent", intent, "slots", slots));
        JsonObject response = obj("shouldEndSession", true, "outputSpeech", obj("type", "PlainText", "text", intent == null ? "抱歉，我没有听懂" : speech),
                "directives", directives, "data", item == null ? null : obj("playerItemInfo", item));
        return obj("code", 1, "msg", "success", "result", obj("version", "2.0", "asr", obj("version", "1", "text", text),
                "session", obj("sid", Integer.toHexString(text.hashCode())), "nlu", nlu, "response", response));
    }

    private JsonArray play(String id, String albumId, String title, String albumTitle, String url, int seconds) {
        String cover = s.cover((albumTitle.isEmpty() ? "radio-" : "album-") + albumId);
        JsonObject meta = obj("id", id, "albumId", albumId, "title", title, "albumTitle", albumTitle, "art", obj("small", cover, "middle", cover, "large", cover));
        JsonArray list = new JsonArray();
        list.add(obj("type", "AudioPlayer.Play", "playBehavior", "REPLACE_ALL", "audioItem", obj("stream", obj("url", url, "offsetInSeconds", 0, "token", id),
                "metaData", meta, "duration", obj("seconds", seconds))));
        return list;
    }

    private static JsonArray slot(String origin, Object value) {
        JsonArray list = new JsonArray();
        list.add(obj("origin", origin, "value", value));
        return list;
    }

    private static boolean has(String text, String... words) {
        for (String w : words) if (text.contains(w)) return true;
        return false;
    }

    private static boolean like(String title, String name) {
        return !name.isEmpty() && (title.contains(name) || name.contains(title));
    }

    private static Matcher match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m : null;
    }

    private static int seconds(Matcher m) {
        return number(m.group(2)) * (m.group(3).startsWith("分") ? 60 : 1);
    }

    /** Arabic or Chinese numerals up to the hundreds: "12", "十二", "两百零五". */
    static int number(String s) {
        s = s.trim();
        if (s.matches("\\d+")) return Integer.parseInt(s);
        int total = 0, digit = 0;
        for (char c : s.toCharArray()) {
            int d = c == '两' ? 2 : "零一二三四五六七八九".indexOf(c);
            if (d >= 0) {
                digit = d;
            } else if (c == '十' || c == '百') {
                total += Math.max(digit, 1) * (c == '十' ? 10 : 100);
                digit = 0;
            }
        }
        return total + digit;
    }
}
