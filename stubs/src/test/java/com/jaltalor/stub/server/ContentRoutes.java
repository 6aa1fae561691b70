/*
 * Registers the content routes on the shared StubServer when constructed, and answers each one
 * from the loaded data set (s.content and s.radio), reshaping its entries into the JSON the app's
 * beans read. Track ids are positional: a track's id is its album's id times 100 plus its 1-based
 * number, so album 12's third track is 1203, and trackData, free, track and sorted all depend on
 * this. A play count is a base derived from the track id plus the plays that AccountRoutes records
 * through played and radioPlayed, and byPlays orders albums by these counts. Radio schedules, the
 * programme on air and replay paths are worked out from the clock against each station's HH:MM
 * programme list.
 */
package com.jaltalor.stub.server;

import static com.jaltalor.stub.server.StubServer.obj;
import static com.jaltalor.stub.server.StubServer.ok;
import static com.jaltalor.stub.server.StubServer.page;
import static com.jaltalor.stub.server.StubServer.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server routes for content: home channels (banners, cards), album categories, albums and
 * their tracks, album charts, hot scenes' tracks, search (by the words or their pinyin) and hot words,
 * columns, subjects, one-key listening, the location by IP and live radio with its programmes' replays. Every list is paged and filtered from the data set; play counts
 * grow with the statistics and live play history the app uploads.
 */
final class ContentRoutes {
    private static final long T0 = 1700000000000L;
    private final StubServer s;
    private final JsonObject data;
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    private final Map<Long, Integer> plays = new HashMap<>();

    ContentRoutes(StubServer s) {
        this.s = s;
        data = s.content;
        for (JsonElement a : data.getAsJsonArray("albums")) albums.put(a.getAsJsonObject().get("id").getAsLong(), a.getAsJsonObject());

        s.on("GET", "app/getChannelList", true, r -> {
            r.need("paramString");
            JsonObject result = data.getAsJsonObject("app").deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject c : each(data, "channels")) {
                list.add(obj("id", str(c, "id"), "name", str(c, "name"), "themeType", 1, "isDisplay", 1, "navigationStyle", "1",
                        "showModelList", "1,2,3", "linkAlbumCategoryId", str(c, "category"), "linkAlbumCategoryCalcDimension", 1,
                        "isMain", c.get("isMain").getAsInt(), "templateChannelId", str(c, "id"), "sort", String.valueOf(list.size() + 1)));
            }
            result.add("list", list);
            return ok(result);
        });
        s.on("GET", "app/getChannelTop", true, r -> {
            JsonObject c = channel(r.need("id"));
            JsonArray banners = new JsonArray();
            for (JsonObject b : each(c, "banners")) {
                banners.add(obj("id", str(b, "id"), "channelId", str(c, "id"), "name", str(b, "name"), "imgPath", s.cover("banner-" + str(b, "id")),
                        "linkType", b.get("linkType"), "value", b.get("linkOriginId"), "linkOriginId", b.get("linkOriginId"), "isPaid", b.get("isPaid")));
            }
            return ok(obj("bannerList", banners));
        });
        s.on("GET", "app/getChannelCardPage", true, r -> {
            JsonObject c = channel(r.need("id"));
            List<JsonObject> cards = each(c, "cards");
            int no = (int) Math.max(1, r.num("pageNo", 1)), size = (int) r.num("pageSize", 20);
            JsonArray list = new JsonArray();
            for (JsonObject card : page(cards, no, size)) {
                JsonArray items = new JsonArray();
                for (JsonElement id : card.getAsJsonArray("albums")) {
                    if (!id.getAsString().matches("\\d+")) { // a column: opens as a listen list, or as its link type says
                        JsonObject col = find(each(data, "columns"), "id", id.getAsString(), "column");
                        items.add(obj("id", str(card, "id") + "-" + id.getAsString(), "iconPath", s.cover("column-" + id.getAsString()), "title", str(col, "title"),
                                "isPaid", 0, "jumpType", col.has("linkType") ? col.get("linkType").getAsInt() : 28, "jumpValue", id.getAsString(), "linkOriginId", id.getAsString(), "subjectType", 0, "cardDataLists", new JsonArray()));
                        continue;
                    }
                    JsonObject a = albums.get(id.getAsLong());
                    items.add(obj("id", str(card, "id") + "-" + id, "iconPath", s.cover("album-" + id), "title", str(a, "title"),
                            "description", str(a, "intro"), "isPaid", flag(a, "vip") ? 3 : flag(a, "paid") ? 1 : 0, "jumpType", 2,
                            "jumpValue", id.getAsString(), "linkOriginId", id.getAsString(), "subjectType", 0, "cardDataLists", new JsonArray()));
                }
                list.add(obj("id", str(card, "id"), "channelId", str(c, "id"), "title", str(card, "title"), "styleSign", str(card, "style"), "rowSize", "1",
                        "moreJumpType", 0, "cardDatas", items));
            }
            return ok(obj("page", obj("list", list, "pageNo", no, "pageSize", size, "totalCount", cards.size(), "totalPage", pages(cards.size(), size))));
        });
        s.on("GET", "resource/getSubject", true, r -> {
            JsonObject subject = find(each(data, "subjects"), "id", r.need("id"), "subject");
            JsonArray free = new JsonArray(), paid = new JsonArray();
            for (JsonElement id : subject.getAsJsonArray("albums")) {
                JsonObject a = albumData(id.getAsLong());
                free.add(obj("id", id, "name", str(a, "title"), "description", str(a, "intro"), "imgUrl", s.cover("album-" + id), "isPaid", flag(a, "paid") ? 1 : 0));
            }
            for (JsonElement id : subject.getAsJsonArray("payAlbums")) {
                JsonObject a = albumData(id.getAsLong());
                paid.add(obj("id", id, "albumId", id, "title", str(a, "title"), "description", str(a, "intro"), "imgUrl", s.cover("album-" + id)));
            }
            return ok(obj("title", str(subject, "title"), "entity", obj("type", subject.get("type"), "albums", free, "payAlbums", paid)));
        });

        // categories and albums
        s.on("GET", "app_content_category/list", true, r -> {
            // an empty id asks for the top categories: those whose parent is not itself a category
            String parent = r.str("categoryId").trim();
            List<JsonObject> all = each(data, "categories");
            JsonArray list = new JsonArray();
            for (JsonObject c : all) {
                String id = str(c, "id"), up = str(c, "parent");
                if (parent.isEmpty() ? all.stream().anyMatch(o -> str(o, "id").equals(up)) : !up.equals(parent)) continue;
                boolean children = all.stream().anyMatch(o -> str(o, "parent").equals(id)), image = flag(c, "image");
                list.add(obj("id", c.get("id"), "categoryName", str(c, "name"), "categoryType", 0, "hasSubcategory", children ? 1 : 0,
                        "imgUrl", image ? s.cover("category-" + id) : null, "selectedImgUrl", image ? s.cover("category-" + id + "-on") : null,
                        "currentImgUrl", image ? s.cover("category-" + id + "-focus") : null, "position", list.size()));
            }
            return list;
        });
        s.on("GET", "app_content_category_album/list", true, r -> {
            String category = r.need("categoryId");
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject a : albums.values()) {
                JsonObject c = find(each(data, "categories"), "id", str(a, "category"), "category");
                if (str(c, "id").equals(category) || str(c, "parent").equals(category)) in.add(a);
            }
            JsonArray covers = new JsonArray();
            for (JsonObject a : page(in, r.page(), (int) r.num("count", 18))) {
                covers.add(obj("name", str(a, "title"), "imgUrl", s.cover("album-" + str(a, "id")), "isPaid", flag(a, "paid") ? 1 : 0,
                        "originId", str(a, "id"), "boutique", flag(a, "paid"), "vip", flag(a, "vip")));
            }
            return obj("totalCount", in.size(), "albums", covers);
        });
        s.on("GET", "albums/get_batch", true, r -> albumList(r.need("ids")));
        s.on("GET", "open_pay/batch_get_paid_albums", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : albumList(r.need("ids"))) if (a.getAsJsonObject().get("is_paid").getAsBoolean()) list.add(a);
            return list;
        });
        s.on("GET", "open_pay/batch_get_paid_tracks", true, r -> {
            JsonArray list = new JsonArray();
            for (String id : r.need("ids").split(",")) {
                if (trackData(parse(id)) != null) list.add(track(parse(id)));
            }
            return list;
        });
        s.on("GET", "albums/browse", true, r -> {
            JsonObject a = albumData(parse(r.need("album_id")));
            return trackPage(a, sorted(a, r.str("sort")), r.page(), 20);
        });
        s.on("GET", "tracks/get_last_play_tracks", true, r -> {
            JsonObject a = albumData(parse(r.need("album_id")));
            List<JsonObject> tracks = sorted(a, "asc");
            int count = (int) Math.max(1, r.num("count", 20)), index = 0;
            for (int i = 0; i < tracks.size(); i++) if (str(tracks.get(i), "id").equals(r.str("track_id"))) index = i;
            return trackPage(a, tracks, index / count + 1, count);
        });
        s.on("GET", "albums/guess_like", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : byPlays(albumsWhere(!Boolean.parseBoolean(r.str("contains_paid")), 0))) {
                if (list.size() < r.num("like_count", 6)) list.add(album(a));
            }
            return list;
        });
        s.on("GET", "search/albums", true, r -> {
            String word = r.need("title").toLowerCase(), paid = r.str("is_paid");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : albums.values()) {
                boolean kind = paid.equals("0") ? !flag(a, "paid") : !paid.equals("1") || flag(a, "paid");
                if (kind && (matches(str(a, "title"), word) || str(a, "announcer").toLowerCase().contains(word))) hits.add(a);
            }
            if (!r.str("sort_by").isEmpty()) hits = byPlays(hits);
            if ("false".equals(r.str("desc"))) Collections.reverse(hits);
            return albumPage(hits, r.page(), (int) r.num("count", 20));
        });
        s.on("GET", "search/suggest_words", true, r -> {
            String q = r.str("q").trim();
            List<String> words = new ArrayList<>();
            for (JsonElement w : data.getAsJsonArray("hotWords")) if (matches(w.getAsString(), q)) words.add(w.getAsString());
            for (JsonObject a : albums.values()) if (!q.isEmpty() && matches(str(a, "title"), q) && !words.contains(str(a, "title"))) words.add(str(a, "title"));
            JsonArray keywords = new JsonArray();
            for (String w : words) keywords.add(obj("id", keywords.size() + 1, "keyword", w, "highlight_keyword", q.isEmpty() ? w : w.replace(q, "<em>" + q + "</em>")));
            return obj("keyword_count", words.size(), "keywords", keywords);
        });
        s.on("GET", "baseData/v2AlbumsList", false, r -> {
            List<JsonObject> list = albumsWhere(false, (int) r.num("categoryId", 0));
            if (r.num("calcDimension", 1) == 2) Collections.reverse(list);
            else list = byPlays(list);
            return ok(obj("json", albumPage(list, r.page(), (int) r.num("count", 20))));
        });
        s.on("GET", "baseData/v2SearchAlbums", false, r -> {
            List<JsonObject> hit = new ArrayList<>();
            if (albums.containsKey(parse(r.need("id")))) hit.add(albums.get(parse(r.str("id"))));
            return ok(obj("json", albumPage(hit, 1, 20)));
        });
        s.on("GET", "baseData/v2SearchTracks", false, r -> {
            long id = parse(r.need("id"));
            if (trackData(id) == null) return obj("code", 404, "msg", "track not found");
            List<JsonObject> one = new ArrayList<>();
            one.add(track(id));
            return ok(obj("json", trackPage(albums.get(id / 100), one, 1, 1)));
        });
        s.on("GET", "ranks/albums", true, r -> {
            JsonObject rank = find(each(data, "ranks"), "id", r.need("rank_id"), "rank");
            List<JsonObject> list = byPlays(albumsWhere(false, rank.has("category") ? rank.get("category").getAsInt() : 0));
            return albumPage(list, r.page(), (int) r.num("count", 20));
        });
        s.on("GET", "scenes/get_tracks", true, r -> {
            JsonObject scene = find(each(data, "scenes"), "id", r.need("scene_id"), "scene");
            if (!str(scene, "channel").equals(r.need("channel_id"))) throw new StubServer.Fail(404, "scene " + str(scene, "id") + " is not in this channel");
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonElement id : scene.getAsJsonArray("tracks")) tracks.add(track(id.getAsLong()));
            int count = (int) r.num("count", 20);
            return obj("current_page", r.page(), "total_page", pages(tracks.size(), count), "total_count", tracks.size(), "tracks", array(page(tracks, r.page(), count)));
        });
        s.on("GET", "columns/browse", true, r -> {
            JsonObject column = find(each(data, "columns"), "id", r.need("id"), "column");
            List<JsonObject> values = new ArrayList<>();
            for (JsonElement item : column.getAsJsonArray("items")) {
                String ref = item.getAsString();
                values.add(ref.startsWith("a") ? album(parse(ref.substring(1))) : track(parse(ref.substring(1))));
            }
            int count = (int) r.num("count", 20);
            return ok(obj("json", obj("total_count", values.size(), "total_page", pages(values.size(), count), "current_page", r.page(),
                    "values", array(page(values, r.page(), count)))));
        });

        // one-key listening
        s.on("GET", "app/getFmByAppKey", false, r -> {
            r.need("device_id");
            if (!s.appKey.equals(r.str("appKey"))) return obj("code", 0, "msg", "appKey is invalid");
            JsonArray list = new JsonArray();
            for (JsonObject c : each(data, "keyChannels")) list.add(obj("channelId", str(c, "id"), "channelName", str(c, "name")));
            return obj("code", 1, "msg", "success", "data", list);
        });
        s.on("GET", "one_click_listen/get_next_track", true, r -> {
            JsonObject channel = find(each(data, "keyChannels"), "id", r.need("channel_id"), "channel");
            r.need("device_id");
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonElement id : channel.getAsJsonArray("albums")) {
                for (JsonObject t : sorted(albumData(id.getAsLong()), "asc")) if (t.has("play_url_64")) tracks.add(t);
            }
            int start = 0;
            for (int i = 0; i < tracks.size(); i++) if (str(tracks.get(i), "id").equals(r.str("pre_track_id"))) start = i + 1;
            JsonArray next = new JsonArray();
            for (int i = 0; i < Math.min(5, tracks.size()); i++) next.add(tracks.get((start + i) % tracks.size()));
            return obj("channel_id", str(channel, "id"), "tracks", next);
        });
        s.on("GET", "app/getLocationByIpFromLocal", false, r -> ok(data.getAsJsonObject("location")));

        // live radio
        JsonObject radio = s.radio;
        s.on("GET", "live/radio_categories", false, r -> {
            r.need("deviceId");
            JsonArray list = new JsonArray();
            for (JsonObject c : each(radio, "categories")) {
                list.add(obj("id", c.get("id"), "kind", "radio_category", "order_num", list.size() + 1, "radio_category_name", str(c, "name")));
            }
            return ok(obj("result", list));
        });
        s.on("GET", "live/provinces", false, r -> {
            r.need("deviceId");
            JsonArray list = new JsonArray();
            for (JsonElement p : radio.getAsJsonArray("provinces")) {
                list.add(obj("province_code", p.getAsJsonArray().get(0), "province_name", p.getAsJsonArray().get(1)));
            }
            return ok(list);
        });
        s.on("GET", "live/cities", false, r -> {
            r.need("deviceId");
            JsonArray list = new JsonArray();
            for (JsonElement c : radio.getAsJsonArray("cities")) {
                JsonArray city = c.getAsJsonArray();
                if (city.get(2).getAsString().equals(r.need("provinceCode"))) list.add(obj("city_code", city.get(0), "city_name", city.get(1)));
            }
            return ok(list);
        });
        s.on("GET", "live/get_radios_by_city", false, r -> radioPage(r, "city", r.need("cityCode")));
        s.on("GET", "live/get_radios_by_category", false, r -> radioPage(r, "category", r.need("radioCategoryId")));
        s.on("GET", "live/schedules", false, r -> {
            r.need("deviceId");
            JsonObject station = find(each(radio, "radios"), "id", r.need("radioId"), "radio");
            int weekday = (int) r.num("weekday", -1);
            if (weekday < 0 || weekday > 6) throw new StubServer.Fail(400, "weekday must be 0..6");
            Calendar now = Calendar.getInstance();
            boolean today = weekday == now.get(Calendar.DAY_OF_WEEK) - 1;
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            JsonArray list = new JsonArray();
            JsonArray programs = station.getAsJsonArray("programs");
            for (int i = 0; i < programs.size(); i++) {
                JsonArray p = programs.get(i).getAsJsonArray();
                boolean past = today && minutes(p.get(1).getAsString()) <= minute;
                long id = station.get("id").getAsLong();
                list.add(obj("id", id * 1000 + weekday * 100 + i, "kind", "schedule", "start_time", p.get(0), "end_time", p.get(1),
                        "updated_at", T0, "play_type", past ? 1 : 0, "listen_back_url", past ? s.audio("radio-" + id + "-" + weekday + "-" + i) : "",
                        "radio_id", id, "related_program", program(station, i)));
            }
            return ok(obj("result", list));
        });
        s.on("GET", "live/get_playing_program", false, r -> {
            r.need("deviceId");
            JsonObject station = find(each(radio, "radios"), "id", r.need("radioId"), "radio");
            return ok(obj("result", program(station, playing(station))));
        });
    }

    // ---- albums and tracks as the app's beans read them ----

    JsonObject album(long id) {
        return album(albumData(id));
    }

    JsonObject albumData(long id) {
        JsonObject a = albums.get(id);
        if (a == null) throw new StubServer.Fail(404, "album " + id + " not found");
        return a;
    }

    JsonObject album(JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonArray tracks = a.getAsJsonArray("tracks");
        JsonArray last = tracks.get(tracks.size() - 1).getAsJsonArray();
        String cover = s.cover("album-" + id);
        long updated = T0 + indexOf(a) * 86400000L;
        int total = 0;
        for (int n = 1; n <= tracks.size(); n++) total += plays(id * 100 + n);
        JsonObject o = obj("id", id, "kind", flag(a, "paid") ? "paid_album" : "album", "album_title", str(a, "title"), "album_intro", str(a, "intro"),
                "cover_url", cover, "cover_url_small", cover, "cover_url_middle", cover, "cover_url_large", cover, "announcer", announcer(a),
                "play_count", total, "include_track_count", tracks.size(), "category_id", a.get("category"), "is_paid", flag(a, "paid"),
                "is_vip_free", flag(a, "vip"), "is_vipfree", flag(a, "vip"), "is_vip_exclusive", false, "updated_at", updated,
                "last_uptrack", obj("track_id", id * 100 + tracks.size(), "track_title", last.get(0), "duration", last.get(1), "created_at", updated, "updated_at", updated));
        if (flag(a, "paid")) {
            StringBuilder free = new StringBuilder();
            for (JsonElement n : a.getAsJsonArray("free")) free.append(free.length() == 0 ? "" : ",").append(id * 100 + n.getAsInt());
            o.addProperty("free_track_ids", free.toString());
            o.addProperty("free_track_count", a.getAsJsonArray("free").size());
            o.add("price_type_info", priceTypes(a));
        }
        return o;
    }

    JsonArray priceTypes(JsonObject a) {
        JsonArray list = new JsonArray();
        if (flag(a, "paid")) list.add(obj("price_type", a.get("priceType"), "price", a.get("price"), "discounted_price", a.get("discounted")));
        return list;
    }

    /** The track's [title, seconds] in the data set, or null. */
    JsonArray trackData(long id) {
        JsonObject a = albums.get(id / 100);
        int n = (int) (id % 100);
        return a == null || n < 1 || n > a.getAsJsonArray("tracks").size() ? null : a.getAsJsonArray("tracks").get(n - 1).getAsJsonArray();
    }

    /** Free to hear: the album is free, or the track is one of its free samples. */
    boolean free(long trackId) {
        JsonObject a = albums.get(trackId / 100);
        if (!flag(a, "paid")) return true;
        for (JsonElement n : a.getAsJsonArray("free")) if (n.getAsInt() == trackId % 100) return true;
        return false;
    }

    JsonObject track(long id) {
        JsonArray t = trackData(id);
        if (t == null) throw new StubServer.Fail(404, "track " + id + " not found");
        JsonObject a = albums.get(id / 100);
        String cover = s.cover("album-" + str(a, "id"));
        // a track tells its album's intro (the data set has no intro of its own for a track)
        JsonObject o = obj("id", id, "kind", flag(a, "paid") ? "paid_track" : "track", "track_title", t.get(0), "track_intro", str(a, "intro"), "duration", t.get(1),
                "order_num", id % 100 - 1, "play_count", plays(id), "created_at", T0 + id % 100 * 60000, "category_id", a.get("category"),
                "cover_url_small", cover, "cover_url_middle", cover, "cover_url_large", cover, "announcer", announcer(a),
                "is_paid", flag(a, "paid"), "is_free", free(id), "authorized", false,
                "subordinated_album", obj("id", a.get("id"), "album_title", str(a, "title"), "cover_url_small", cover, "cover_url_middle", cover, "cover_url_large", cover));
        if (free(id)) {
            String audio = s.audio("track-" + id);
            for (String key : new String[]{"play_url_32", "play_url_64", "play_url_64_m4a", "play_url_24_m4a"}) o.addProperty(key, audio);
            o.addProperty("download_size", StubServer.wavBytes(t.get(1).getAsInt()));
        }
        return o;
    }

    List<JsonObject> sorted(JsonObject a, String sort) {
        List<JsonObject> list = new ArrayList<>();
        long id = a.get("id").getAsLong();
        for (int n = 1; n <= a.getAsJsonArray("tracks").size(); n++) list.add(track(id * 100 + n));
        if ("desc".equals(sort)) Collections.reverse(list);
        return list;
    }

    JsonObject trackPage(JsonObject a, List<JsonObject> tracks, int page, int count) {
        String cover = s.cover("album-" + str(a, "id"));
        return obj("album_id", a.get("id"), "album_title", str(a, "title"), "album_intro", str(a, "intro"), "cover_url", cover, "cover_url_large", cover,
                "current_page", page, "total_page", pages(tracks.size(), count), "total_count", tracks.size(), "tracks", array(page(tracks, page, count)));
    }

    private JsonObject albumPage(List<JsonObject> list, int page, int count) {
        JsonArray out = new JsonArray();
        for (JsonObject a : page(list, page, count)) out.add(album(a));
        return obj("current_page", page, "total_page", pages(list.size(), count), "total_count", list.size(), "albums", out);
    }

    private JsonArray albumList(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) if (albums.containsKey(parse(id))) list.add(album(parse(id)));
        return list;
    }

    /** The statistics upload counts each play record once; a live play history record counts for its radio. */
    void played(long trackId) {
        if (trackData(trackId) != null) plays.merge(trackId, 1, Integer::sum);
    }

    void radioPlayed(long radioId) {
        for (JsonObject station : each(s.radio, "radios")) if (station.get("id").getAsLong() == radioId) plays.merge(radioId, 1, Integer::sum);
    }

    private int plays(long trackId) {
        return 1000 + (int) (trackId % 89) * 37 + plays.getOrDefault(trackId, 0);
    }

    private List<JsonObject> albumsWhere(boolean freeOnly, int category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : albums.values()) {
            if ((!freeOnly || !flag(a, "paid")) && (category == 0 || a.get("category").getAsInt() == category)) list.add(a);
        }
        return list;
    }

    private List<JsonObject> byPlays(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt((JsonObject a) -> album(a).get("play_count").getAsInt()).reversed());
        return out;
    }

    private int indexOf(JsonObject a) {
        return new ArrayList<>(albums.values()).indexOf(a);
    }

    private static JsonObject announcer(JsonObject a) {
        return obj("id", Math.abs(str(a, "announcer").hashCode() % 100000), "nickname", str(a, "announcer"), "kind", "announcer", "is_verified", true);
    }

    /** The length of a made audio file (its key: track-ID, radio-ID, radio-ID-WEEKDAY-PROGRAMME): a track's as the data says, a minute else. */
    int seconds(String key) {
        JsonArray t = key.matches("track-\\d+") ? trackData(parse(key.substring(6))) : null;
        return t == null ? 60 : t.get(1).getAsInt();
    }

    // ---- radio ----

    /** A programme's replay, /history/RADIO/64.m3u8?start=MILLIS&end=MILLIS: the path of its recording on today's schedule. */
    String replay(StubServer.Req r) {
        String[] seg = r.path.split("/");
        JsonObject station = find(each(s.radio, "radios"), "id", seg.length > 2 ? seg[2] : "", "radio");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(r.num("start", -1));
        int start = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE), weekday = at.get(Calendar.DAY_OF_WEEK) - 1;
        long minutes = (r.num("end", -1) - r.num("start", 0)) / 60000;
        JsonArray programs = station.getAsJsonArray("programs");
        for (int i = 0; i < programs.size(); i++) {
            JsonArray p = programs.get(i).getAsJsonArray();
            if (minutes(p.get(0).getAsString()) == start && minutes(p.get(1).getAsString()) - start == minutes) {
                if (r.num("end", 0) > System.currentTimeMillis()) throw new StubServer.Fail(404, "programme " + p.get(2).getAsString() + " is still on air");
                return "/media/audio/radio-" + str(station, "id") + "-" + weekday + "-" + i + ".wav";
            }
        }
        throw new StubServer.Fail(404, "no programme of radio " + str(station, "id") + " from " + r.str("start") + " to " + r.str("end"));
    }

    private JsonObject radioPage(StubServer.Req r, String key, String value) {
        r.need("deviceId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject station : each(s.radio, "radios")) if (str(station, key).equals(value)) hits.add(station);
        int count = (int) r.num("count", 20);
        JsonArray list = new JsonArray();
        for (JsonObject station : page(hits, r.page(), count)) {
            String id = str(station, "id");
            list.add(obj("id", station.get("id"), "kind", "radio", "radio_name", str(station, "name"), "program_name",
                    station.getAsJsonArray("programs").get(playing(station)).getAsJsonArray().get(2), "cover_url_small", s.cover("radio-" + id),
                    "cover_url_large", s.cover("radio-" + id), "rate24_aac_url", s.audio("radio-" + id), "rate64_aac_url", s.audio("radio-" + id), "radio_play_count", plays.getOrDefault(station.get("id").getAsLong(), 0)));
        }
        return ok(obj("current_page", r.page(), "total_page", pages(hits.size(), count), "total_count", hits.size(), "radios", list));
    }

    private JsonObject program(JsonObject station, int i) {
        long id = station.get("id").getAsLong();
        String live = s.audio("radio-" + id);
        return obj("id", id * 100 + i, "kind", "program", "program_name", station.getAsJsonArray("programs").get(i).getAsJsonArray().get(2),
                "rate24_aac_url", live, "rate24_ts_url", live, "rate64_aac_url", live, "rate64_ts_url", live, "support_bitrates", new int[]{24, 64},
                "back_pic_url", s.cover("radio-" + id), "updated_at", T0);
    }

    /** The index of the programme on air now. */
    private static int playing(JsonObject station) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JsonArray programs = station.getAsJsonArray("programs");
        for (int i = 0; i < programs.size(); i++) {
            JsonArray p = programs.get(i).getAsJsonArray();
            if (minutes(p.get(0).getAsString()) <= minute && minute < minutes(p.get(1).getAsString())) return i;
        }
        return 0;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---- small helpers ----

    /**
     * A TV keypad search: the text holds the words, or its pinyin initials or full pinyin do (XYJ, xiyouji: 西游记),
     * in any reading of a character with several (SHZ and SHC: 水浒传).
     */
    static boolean matches(String text, String words) {
        String q = words.trim().toLowerCase();
        if (text.toLowerCase().contains(q)) return true;
        if (q.isEmpty() || !q.matches("[a-z0-9]+")) return false;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        Set<String> initials = Collections.singleton(""), full = initials;
        for (char c : text.toLowerCase().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (readings == null || readings.length == 0) readings = new String[]{String.valueOf(c)};
            Set<String> nextInitials = new HashSet<>(), nextFull = new HashSet<>();
            for (String syllable : readings) {
                for (String before : initials) nextInitials.add(before + syllable.charAt(0));
                for (String before : full) nextFull.add(before + syllable);
            }
            initials = nextInitials;
            full = nextFull;
        }
        for (String spelled : initials) if (spelled.contains(q)) return true;
        for (String spelled : full) if (spelled.contains(q)) return true;
        return false;
    }

    private JsonObject channel(String id) {
        return find(each(data, "channels"), "id", id, "channel");
    }

    static List<JsonObject> each(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(List<JsonObject> list, String key, String value, String what) {
        for (JsonObject o : list) if (str(o, key).equals(value)) return o;
        throw new StubServer.Fail(404, what + " " + value + " not found");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "not an id: " + id);
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
