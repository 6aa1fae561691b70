package com.ximalaya.ting.android.xmtrace;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK's configuration (not served by any registry): what
 * TraceReporter hands the SDK at start, built through g.b. h sends these values with each event.
 */
public class g {
    final d host;
    String uuid;
    String appId;
    boolean debug;
    String channel;
    int env;
    long uid;
    int mode;
    String version;

    private g(d host) {
        this.host = host;
    }

    /** The app version that the events carry. */
    public void a(String version) {
        this.version = version;
    }

    public static class b {
        private final g config;

        public b(Context context, d host) {
            config = new g(host);
        }

        /** Device uuid. */
        public b a(String uuid) {
            config.uuid = uuid;
            return this;
        }

        public b b(String appId) {
            config.appId = appId;
            return this;
        }

        /** Debug: each event is also logged. */
        public b a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public b c(String channel) {
            config.channel = channel;
            return this;
        }

        public b b(int env) {
            config.env = env;
            return this;
        }

        /** User id at start; the host's g() gives the current one. */
        public b a(long uid) {
            config.uid = uid;
            return this;
        }

        public b a(int mode) {
            config.mode = mode;
            return this;
        }

        public g a() {
            return config;
        }
    }
}
