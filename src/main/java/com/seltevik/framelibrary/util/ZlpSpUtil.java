/*
 * Static wrapper over one private SharedPreferences file named "zlp_sp"; init must run first, or
 * every other call hits a null sSp. Writes use apply, so they update memory at once and save to
 * disk in the background.
 */
package com.seltevik.framelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ZlpSpUtil {
    private static SharedPreferences sSp;

    public static void init(Context context) {
        sSp = context.getSharedPreferences("zlp_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sSp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sSp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sSp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sSp.edit().putBoolean(key, value).apply();
    }
}
