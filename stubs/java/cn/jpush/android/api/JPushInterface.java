// Stand-in for the JPush push service: no push server here, so no registration id is assigned.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String sRegistrationId = "";
    private static boolean sStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }
}
