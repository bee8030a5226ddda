/*
 * Passes debug messages straight to Android's Log.d with the given tag.
 */
package com.seltevik.smartyt.util;

import android.util.Log;

public class ZlpLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
