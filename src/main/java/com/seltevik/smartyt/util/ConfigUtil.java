/*
 * Reads and writes app settings in ZlpSpUtil, so ZlpSpUtil.init must run first: config info is
 * kept as JSON under "config_info", and the registration id under its own key.
 */
package com.seltevik.smartyt.util;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.seltevik.framelibrary.util.ZlpSpUtil;
import com.seltevik.smartyt.ZlpApplication;
import com.seltevik.smartyt.common.ConfigInfoResult;

public class ConfigUtil {
    public static ConfigInfoResult.ConfigInfo getConfigInfo() {
        // With nothing stored, getString yields null and Gson returns null for it.
        return new Gson().fromJson(ZlpSpUtil.getString("config_info", null), ConfigInfoResult.ConfigInfo.class);
    }

    public static void saveConfigInfo(ConfigInfoResult.ConfigInfo configInfo) {
        ZlpSpUtil.putString("config_info", configInfo == null ? null : new Gson().toJson(configInfo));
    }

    public static String getAppVersion() {
        ZlpApplication app = ZlpApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void saveJpushRegistrationId(String registrationId) {
        ZlpSpUtil.putString("jpush_registration_id", registrationId);
    }

    public static String getJpushRegistrationId() {
        // Defaults to an empty string, not null, when none is saved.
        return ZlpSpUtil.getString("jpush_registration_id", "");
    }
}
