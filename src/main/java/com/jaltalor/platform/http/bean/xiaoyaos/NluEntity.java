/*
 * Models a natural-language-understanding response that Gson builds from JSON. It has a top-level
 * code and msg, plus a result tree holding recognized intents, a spoken reply, playback
 * directives, session data and the recognized speech text. Each JSON key is pinned by
 * @SerializedName, so Java field names can change but the annotation strings must match the
 * payload. Gson leaves absent objects null and absent numbers 0, so a caller walking
 * getResult().getResponse().getDirectives() down to an audio item must null-check at every step.
 */
package com.jaltalor.platform.http.bean.xiaoyaos;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 语义理解结果
 */
@Keep
public class NluEntity {
    @SerializedName("msg")
    private String msg;
    @SerializedName("result")
    private NluResult result;
    @SerializedName("code")
    private int code;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setResult(NluResult result) {
        this.result = result;
    }

    public NluResult getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    
    /**
     * Success means exactly code 1. Any other code counts as failure, including the 0 produced by
     * a payload with no code field.
     */
    public boolean hasSuccess(){
        return code == 1;
    }

    /**
     * Only the intent list and the response have getters; session, asr and version are parsed but
     * cannot be read through this class.
     */
    public class NluResult {
        @SerializedName("response")
        private NluResponse response;
        @SerializedName("session")
        private NluSession session;
        @SerializedName("nlu")
        private List<NluIntent> nlu;
        @SerializedName("asr")
        private NluAsr asr;
        @SerializedName("version")
        private String version;

        public List<NluIntent> getNlu() {
            return nlu;
        }

        public NluResponse getResponse() {
            return response;
        }

    }

    /**
     * slots is kept as an unparsed JsonObject; any slot key is read from it by the caller rather
     * than mapped to a field here.
     */
    public class NluIntent {
        @SerializedName("domain")
        private String domain;
        @SerializedName("env")
        private String env;
        @SerializedName("intent")
        private String intent;
        @SerializedName("slots")
        private JsonObject slots;

        public JsonObject getSlots() {
            return slots;
        }

        public String getDomain() {
            return domain;
        }

        public String getIntent() {
            return intent;
        }

    }

    /**
     * data, directives and outputSpeech are exposed; shouldEndSession is parsed but has no getter.
     */
    public class NluResponse {
        @SerializedName("directives")
        private List<NluDirective> directives;
        @SerializedName("data")
        private NluPlayerInfo data;
        @SerializedName("shouldEndSession")
        private boolean shouldEndSession;
        @SerializedName("outputSpeech")
        private NluOutputSpeech outputSpeech;

        public NluPlayerInfo getData() {
            return data;
        }

        public List<NluDirective> getDirectives() {
            return directives;
        }

        public NluOutputSpeech getOutputSpeech() {
            return outputSpeech;
        }
    }

    /**
     * Only audioItem is exposed; playBehavior and type are parsed without getters.
     */
    public class NluDirective {
        @SerializedName("playBehavior")
        private String playBehavior;
        @SerializedName("audioItem")
        private NluAudioItem audioItem;
        @SerializedName("type")
        private String type;

        public NluAudioItem getAudioItem() {
            return audioItem;
        }
    }

    /**
     * Groups the stream, the track metadata and the length; each part is null when its key is
     * absent from the JSON.
     */
    public class NluAudioItem {
        @SerializedName("stream")
        private NluStream stream;
        @SerializedName("metaData")
        private NluMetaData metaData;
        @SerializedName("duration")
        private NluDuration duration;

        public NluMetaData getMetaData() {
            return metaData;
        }

        public NluStream getStream() {
            return stream;
        }

        public NluDuration getDuration() {
            return duration;
        }
    }

    /**
     * seconds reads as 0 when the key is missing, which cannot be told apart from a zero-length
     * item.
     */
    public class NluDuration {
        @SerializedName("seconds")
        private int seconds;

        public int getSeconds() {
            return seconds;
        }
    }

    /**
     * Only offsetInSeconds is exposed, and it reads as 0 when missing; url and token are parsed
     * without getters.
     */
    public class NluStream {
        @SerializedName("url")
        private String url;
        @SerializedName("offsetInSeconds")
        private int offsetInSeconds;
        @SerializedName("token")
        private String token;

        public int getOffsetInSeconds() {
            return offsetInSeconds;
        }
    }

    public class NluMetaData {
        @SerializedName("art")
        private NluArt art;
        @SerializedName("albumId")
        private String albumId;
        @SerializedName("title")
        private String title;
        @SerializedName("artist")
        private String artist;
        @SerializedName("id")
        private String id;
        @SerializedName("albumTitle")
        private String albumTitle;

        public String getAlbumId() {
            return albumId;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Like NluSession, NluAttributes and NluAsr below, this class has no accessors, and
     * NluMetaData has no getter for art, so these image URLs are deserialized but not readable
     * through this class.
     */
    public class NluArt {
        @SerializedName("middle")
        private String middle;
        @SerializedName("large")
        private String large;
        @SerializedName("small")
        private String small;
    }

    public class NluOutputSpeech {
        @SerializedName("playBehavior")
        private String playBehavior;
        @SerializedName("text")
        private String text;
        @SerializedName("type")
        private String type;
        @SerializedName("ssml")
        private String ssml;

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * playerItemInfo is kept as a raw JsonObject, so its contents are read by the caller.
     */
    public class NluPlayerInfo {
        @SerializedName("playerItemInfo")
        private JsonObject playerItemInfo;

        public JsonObject getPlayerItemInfo() {
            return playerItemInfo;
        }
    }

    public class NluSession {
        @SerializedName("sid")
        private String sid;
        @SerializedName("attributes")
        private NluAttributes attributes;
    }

    public class NluAttributes{
        @SerializedName("fm_channel_type")
        private String fm_channel_type;
    }

    public class NluAsr {
        @SerializedName("version")
        private String version;
        @SerializedName("text")
        private String text;
    }
}
