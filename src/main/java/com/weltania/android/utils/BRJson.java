/*
 * Wraps one shared Gson instance. Gson is thread-safe, so toJson can run on any thread without
 * building a new one.
 */
package com.weltania.android.utils;

import com.google.gson.Gson;

/** JSON through Gson. */
public final class BRJson {

    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
