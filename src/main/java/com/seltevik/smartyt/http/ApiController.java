/*
 * Maps each server call to a path and its form fields, then sends it through HttpUtils, so an
 * engine must be installed first. Most calls POST to the base_url string resource plus a path; the
 * QQ and WX info calls GET from qq_url or wx_url instead. Fields are passed as alternating name
 * and value arguments, and calls that need the signed-in user read its token fresh from
 * LoginSpUtil each time.
 */
package com.seltevik.smartyt.http;

import com.seltevik.baselibrary.http.HttpUtils;
import com.seltevik.smartyt.R;
import com.seltevik.smartyt.ZlpApplication;
import com.seltevik.smartyt.ui.login.UserInfoResult;
import com.seltevik.smartyt.util.LoginSpUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiController {
    /**
     * Turns alternating names and values into a map, e.g. ("phone", "123", "code", "99") gives
     * {phone=123, code=99}. An odd count throws ArrayIndexOutOfBoundsException, a repeated name
     * keeps its last value, and HashMap keeps no field order.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static void post(String path, ZlpHttpCallback callback, String... pairs) {
        // The path is appended with no separator, so the base URL resource must end in a slash.
        HttpUtils.post(ZlpApplication.getInstance().getString(R.string.base_url) + path, params(pairs), callback);
    }

    /**
     * baseUrl is a string resource id, not a URL; it picks which server the path is appended to.
     */
    private static void get(int baseUrl, String path, ZlpHttpCallback callback, String... pairs) {
        HttpUtils.get(ZlpApplication.getInstance().getString(baseUrl) + path, params(pairs), callback);
    }

    /**
     * Returns null when no user is saved; the post engine then drops the "token" field instead of
     * sending it.
     */
    private static String token() {
        UserInfoResult.UserInfo userInfo = LoginSpUtil.getUserInfo();
        return userInfo == null ? null : userInfo.getToken();
    }

    public static void getConfigInfo(ZlpHttpCallback callback) {
        post("config/info", callback);
    }

    public static void doLogin(String phone, ZlpHttpCallback callback) {
        post("login/pre", callback, "phone", phone);
    }

    public static void sendVerifyCode(String phone, ZlpHttpCallback callback) {
        post("code/send", callback, "phone", phone);
    }

    public static void verifyCodeCheck(String phone, String verifyCode, ZlpHttpCallback callback) {
        post("code/check", callback, "phone", phone, "code", verifyCode);
    }

    public static void loginByPassword(String phone, String password, ZlpHttpCallback02 callback) {
        post("login/password", callback, "phone", phone, "password", password);
    }

    public static void registerCode(String phone, String type, ZlpHttpCallback02 callback) {
        post("code/register", callback, "phone", phone, "type", type);
    }

    public static void register(String phone, String password, String verifyCode, String nickName, String email, String inviteCode, ZlpHttpCallback02 callback) {
        // Six fields; any null among them is left out of the form by the engine.
        post("register", callback, "phone", phone, "password", password, "code", verifyCode, "nickname", nickName, "email", email, "invite", inviteCode);
    }

    public static void bindDevice(String registrationId, String appVer, String deviceName, ZlpHttpCallback02 callback) {
        post("device/bind", callback, "token", token(), "reg_id", registrationId, "app_ver", appVer, "device_name", deviceName);
    }

    /**
     * GETs from the qq_url server with the given access token and openid.
     */
    public static void getQQUserInfo(String token, String openid, ZlpHttpCallbackQq callback) {
        get(R.string.qq_url, "user/get_user_info", callback, "access_token", token, "openid", openid);
    }

    public static void authQQ(String openid, String data, ZlpHttpCallback02 callback) {
        post("auth/qq", callback, "openid", openid, "data", data);
    }

    public static void authPhone(String uid, String phone, String code, ZlpHttpCallback02 callback) {
        // uid goes out under the "openid" field name.
        post("auth/phone", callback, "openid", uid, "phone", phone, "code", code);
    }

    /**
     * grant_type is fixed to "authorization_code"; only appid and code vary.
     */
    public static void getWXAccessToken(String appid, String code, ZlpHttpCallbackWx callback) {
        get(R.string.wx_url, "sns/oauth2/access_token", callback, "appid", appid, "code", code, "grant_type", "authorization_code");
    }

    public static void getWXUserInfo(String token, String openid, ZlpHttpCallbackWx callback) {
        get(R.string.wx_url, "sns/userinfo", callback, "access_token", token, "openid", openid);
    }

    public static void authWX(String openid, String data, ZlpHttpCallback02 callback) {
        post("auth/wx", callback, "openid", openid, "data", data);
    }

    public static void resetCode(String phone, ZlpHttpCallback02 callback) {
        post("code/reset", callback, "phone", phone);
    }

    public static void passwordReset(String phone, String verifyCode, String password, ZlpHttpCallback02 callback) {
        post("password/reset", callback, "phone", phone, "code", verifyCode, "password", password);
    }

    /**
     * Like the other bind calls here, identifies the user only by the saved token.
     */
    public static void qqUnBind(ZlpHttpCallbackBind callback) {
        post("unbind/qq", callback, "token", token());
    }

    public static void wxUnBind(ZlpHttpCallbackBind callback) {
        post("unbind/wx", callback, "token", token());
    }

    public static void authQQMine(String openid, String data, ZlpHttpCallbackBind callback) {
        post("bind/qq", callback, "token", token(), "openid", openid, "data", data);
    }

    public static void authWXMine(String openid, String data, ZlpHttpCallbackBind callback) {
        post("bind/wx", callback, "token", token(), "openid", openid, "data", data);
    }
}
