/*
 * Writes debug-level messages to the Android log under one fixed tag. The context variant prefixes
 * each message with the simple class name of the context it is given.
 */
package com.bramerel.collage.musically.grid.collage;

import android.content.Context;
import android.util.Log;

/**
 * Debug messages to the Android log.
 */
public class DebugLog {

    static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logWithContext(Context context, String message) {
        Log.d(TAG, context.getClass().getSimpleName() + ": " + message);
    }
}
