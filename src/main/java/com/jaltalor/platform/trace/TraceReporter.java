/*
 * Static methods that turn TraceEvent and TracePage constants, plus optional string pairs, into
 * reports through the xmtrace library. init must run first: it builds the library instance from an
 * XmTraceAdapter, the uuid from DeviceIdUtil, the channel and the user id, then registers it.
 * Before that, every track method returns without doing anything. Each track method builds a fresh
 * h.i, passes it the id and the non-null extras, and ends with its b() call.
 */
package com.jaltalor.platform.trace;

import android.content.Context;
import android.util.Pair;

import com.jaltalor.platform.utils.DeviceIdUtil;
import com.ximalaya.ting.android.xmtrace.g;
import com.ximalaya.ting.android.xmtrace.h;

import okhttp3.OkHttpClient;

/**
 * @desc function: 内部统计埋点
 */
public class TraceReporter {
    /**
     * Written only by init and never reset, so once init has run the track methods stay active for
     * the life of the process.
     */
    private static boolean initialized;

    /**
     * The uuid is taken from DeviceIdUtil.get at this moment; if no identity can be produced yet,
     * the fixed fallback identity's uuid is used. getUserId() is read once here, while the adapter
     * reads the config again each time it is asked.
     */
    public static void init(Context context, String version, String channel, TraceConfig traceConfig, OkHttpClient okHttpClient) {
        g instance = new g.b(context, new XmTraceAdapter(okHttpClient, traceConfig))
                .a(DeviceIdUtil.get(context).uuid())
                .b("1016")
                .a(false)
                .c(channel)
                .b(0)
                .a(traceConfig.getUserId())
                .a(2)
                .a();
        instance.a(version);
        h.a().a(context, instance);
        initialized = true;
    }

    /**
     * 事件埋点
     */
    public static void trackEvent(TraceEvent event, String item, Pair<String, String>... extras) {
        // Calls made before init are dropped, not queued.
        if (!initialized) {
            return;
        }
        h.i expose = new h.i();
        expose.c(event.getEventId());
        // A null item is left out entirely instead of being sent as a value.
        if (item != null) {
            expose.a("item", item);
        }
        // A null extras array is skipped, and so is each null entry; a Pair whose first or second
        // is null is passed on unchanged.
        if (extras != null && extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    expose.a(extra.first, extra.second);
                }
            }
        }
        expose.b();
    }

    /**
     * 点击专辑事件
     */
    public static void trackItem(TraceEvent event, String originId, String itemId, String itemName) {
        // itemId goes through String.valueOf, so a null id becomes "null", while itemName and
        // originId are passed unchanged even when null; item is null here, so no "item" key is
        // added.
        trackEvent(event, null, Pair.create("id", String.valueOf(itemId)),
                Pair.create("title", itemName), Pair.create("origin", originId));
    }

    /**
     * 对话框展示
     *
     * @param event  对话框名称
     */
    public static void trackDialogView(TraceEvent event, Pair<String, String>... extras) {
        if (!initialized) {
            return;
        }
        h.i expose = new h.i();
        // trackDialogView and trackDialogClick differ only in this label string.
        expose.a("dialogView");
        expose.a(event.getEventId());
        if (extras != null && extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    expose.a(extra.first, extra.second);
                }
            }
        }
        expose.b();
    }

    /**
     * 对话框点击
     *
     * @param event  对话框名称或按钮名称
     */
    public static void trackDialogClick(TraceEvent event, Pair<String, String>... extras) {
        if (!initialized) {
            return;
        }
        h.i expose = new h.i();
        expose.a("dialogClick");
        expose.a(event.getEventId());
        if (extras != null && extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    expose.a(extra.first, extra.second);
                }
            }
        }
        expose.b();
    }

    /**
     * 页面接入埋点
     */
    public static void trackPageView(TracePage page, Pair<String, String>... extras) {
        if (!initialized) {
            return;
        }
        h.i expose = new h.i();
        expose.a(page.getEnterId(), page.getPageName());
        if (extras != null && extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    expose.a(extra.first, extra.second);
                }
            }
        }
        expose.b();
    }

    /**
     * 页面离开埋点
     */
    public static void trackPageEnd(TracePage page, Pair<String, String>... extras) {
        if (!initialized) {
            return;
        }
        h.i expose = new h.i();
        expose.b(page.getExitId(), page.getPageName());
        if (extras != null && extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    expose.a(extra.first, extra.second);
                }
            }
        }
        expose.b();
    }
}
