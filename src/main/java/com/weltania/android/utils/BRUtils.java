/*
 * Static helpers for checking, parsing and hashing text, plus a Runnable base that turns any throw
 * into a callback.
 */
package com.weltania.android.utils;

import okio.ByteString;

public final class BRUtils {

    /** Not null, and not an empty CharSequence. */
    public static boolean isNotEmpty(Object value) {
        // Any non-null object that is not a CharSequence counts as not empty, including 0 and an
        // empty list.
        return value != null && !(value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    /**
     * Returns 0 when parsing fails, for example on null, "12a" or "3000000000", which is beyond
     * int range. A real "0" also gives 0, so callers cannot tell the two apart.
     */
    public static int fmtInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getLongMd5(String text) {
        // MD5 of the UTF-8 bytes as 32 lowercase hex characters. The login test checks x-sign in
        // this form, as md5(token + time).
        return ByteString.encodeUtf8(text).md5().hex();
    }

    public abstract static class Worker implements Runnable {

        protected abstract void onRunning() throws Throwable;

        protected abstract void onFailure(Throwable e);

        @Override
        public void run() {
            // Catches Throwable, so Errors also reach onFailure and nothing escapes run to the
            // executing thread.
            try {
                this.onRunning();
            } catch (Throwable e) {
                this.onFailure(e);
            }
        }
    }
}
