/*
 * Thin wrappers over android.util.Log. log writes at debug priority unless forced, and error
 * always writes at error priority.
 */
package com.priterex.nativeplugins.utilities;

import android.util.Log;

public class Debug {

    /**
     * Unforced, so the message goes out at DEBUG priority.
     */
    public static void log(String tag, String message)
    {
        log(tag, message, false);
    }

    // A forced message is always shown, at info level.
    public static void log(String tag, String message, boolean force)
    {
        Log.println(force ? Log.INFO : Log.DEBUG, tag, message);
    }

    public static void error(String tag, String message)
    {
        Log.e(tag, message);
    }
}
