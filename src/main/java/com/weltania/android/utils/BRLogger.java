/*
 * Writes debug and warning lines to Android's Log under one tag. d runs String.format first, so
 * its arguments must match the format or it throws IllegalFormatException.
 */
package com.weltania.android.utils;

import android.util.Log;

/** The platform's log, under one tag. */
public final class BRLogger {

    static final String TAG = "WeltaNia";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void w(Throwable e, String info) {
        Log.w(TAG, info, e);
    }
}
