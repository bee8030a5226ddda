/*
 * Keeps sign-in state in shared preferences through ZlpSpUtil: a first-launch flag, the signed-in
 * user serialized to JSON with Gson, and the user's mobile number. getTokenValid reads the stored
 * user back and counts the session as valid only when that user has a non-empty token.
 */
package com.seltevik.smartyt.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltevik.framelibrary.util.ZlpSpUtil;
import com.seltevik.smartyt.ui.login.UserInfoResult;

public class LoginSpUtil {
    /**
     * Defaults to true until saveFirstLogin stores another value.
     */
    public static boolean getFirstLogin() {
        return ZlpSpUtil.getBoolean("first_login", true);
    }

    public static void saveFirstLogin(boolean firstLogin) {
        ZlpSpUtil.putBoolean("first_login", firstLogin);
    }

    public static boolean getTokenValid() {
        UserInfoResult.UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    public static UserInfoResult.UserInfo getUserInfo() {
        // Gson returns null for a null string, so this is null until saveUserInfo has run.
        return new Gson().fromJson(ZlpSpUtil.getString("user_info", null), UserInfoResult.UserInfo.class);
    }

    public static void saveUserInfo(UserInfoResult.UserInfo userInfo) {
        ZlpSpUtil.putString("user_info", new Gson().toJson(userInfo));
    }

    public static void saveUserMobile(String mobile) {
        ZlpSpUtil.putString("user_mobile", mobile);
    }
}
