package com.jaltalor.platform.xiaoyaos.c;

import com.jaltalor.platform.utils.Logger;

/**
 * The voice packages' log: a tag, then the parts of the message, written by the platform's Logger.
 */
public class Logger2 {
    public static void log(String tag, Object... args) {
        Object[] tagged = new Object[args.length + 1];
        tagged[0] = tag;
        System.arraycopy(args, 0, tagged, 1, args.length);
        Logger.d(tagged);
    }
}
