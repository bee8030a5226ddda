/*
 * Implements LoginContract.Model by forwarding each call to the static ApiController method of the
 * same name. Each caller's callback is passed through unchanged, so results go straight to it and
 * never come back through this class. Only bindDevice does work of its own: it gathers the push
 * registration id, the app version and a device name before sending. The class holds no state, so
 * one instance can serve any number of calls.
 */
package com.seltevik.smartyt.ui.login;

import android.os.Build;
import android.util.Log;

import com.seltevik.smartyt.http.ApiController;
import com.seltevik.smartyt.http.ZlpHttpCallback;
import com.seltevik.smartyt.http.ZlpHttpCallback02;
import com.seltevik.smartyt.http.ZlpHttpCallbackBind;
import com.seltevik.smartyt.http.ZlpHttpCallbackQq;
import com.seltevik.smartyt.http.ZlpHttpCallbackWx;
import com.seltevik.smartyt.util.ConfigUtil;

public class LoginModel implements LoginContract.Model {
    @Override
    public void doLogin(String phone, ZlpHttpCallback callback) {
        // The callback here is the older ZlpHttpCallback type, unlike the password-login path.
        ApiController.doLogin(phone, callback);
    }

    @Override
    public void sendVerifyCode(String phone, ZlpHttpCallback callback) {
    ApiController.sendVerifyCode(phone, callback);
    }

    @Override
    public void verifyCodeCheck(String phone, String verifyCode, ZlpHttpCallback callback) {
    ApiController.verifyCodeCheck(phone, verifyCode, callback);
    }

    @Override
    public void loginByPassword(String phone, String password, ZlpHttpCallback02 callback) {
    // The password is sent as received; LoginActivity trims it before calling.
    ApiController.loginByPassword(phone,password, callback);
    }

    @Override
    public void registerCode(String phone, String type, ZlpHttpCallback02 callback) {
    ApiController.registerCode(phone,type, callback);
    }

    @Override
    public void register(String phone, String password, String verifyCode, String nickName, String email, String inviteCode, ZlpHttpCallback02 callback) {
    // All six values keep their order when passed on, so ApiController.register must accept them
    // in this order.
    ApiController.register(phone,password,verifyCode,nickName,email,inviteCode, callback);
    }

    @Override
    public void bindDevice(ZlpHttpCallback02 callback) {
        // The id comes from ConfigUtil and is logged before use.
        String registrationId = ConfigUtil.getJpushRegistrationId();

        Log.d("bindDevice", "registrationId=" + registrationId);
        // The device name joins manufacturer and model with no separator, so "Maker" and "M1"
        // become "MakerM1".
        ApiController.bindDevice(registrationId, ConfigUtil.getAppVersion(),Build.MANUFACTURER+Build.MODEL,callback);
    }

    @Override
    public void getQQUserInfo(String token, String openid, ZlpHttpCallbackQq callback) {
    // QQ user info uses its own callback type, unlike the authQQ call that follows it.
    ApiController.getQQUserInfo(token, openid, callback);
    }

    @Override
    public void authQQ(String openid, String data, ZlpHttpCallback02 callback) {
    ApiController.authQQ(openid, data, callback);
    }

    @Override
    public void authPhone(String uid, String phone, String code, ZlpHttpCallback02 callback) {
        ApiController.authPhone(uid, phone, code, callback);
    }

    @Override
    public void getWXAccessToken(String appid, String code, ZlpHttpCallbackWx callback) {
    ApiController.getWXAccessToken(appid, code, callback);
    }

    @Override
    public void getWXUserInfo(String token, String openid, ZlpHttpCallbackWx callback) {
    ApiController.getWXUserInfo(token, openid, callback);
    }

    @Override
    public void authWX(String openid, String data, ZlpHttpCallback02 callback) {
    ApiController.authWX(openid, data, callback);
    }

    @Override
    public void resetCode(String phone, ZlpHttpCallback02 callback) {
    // Only the phone is sent; the code that arrives is used later by passwordReset.
    ApiController.resetCode(phone, callback);
    }

    @Override
    public void passwordReset(String phone, String verifyCode, String password, ZlpHttpCallback02 callback) {
    ApiController.passwordReset(phone, verifyCode, password, callback);
    }

    @Override
    public void qqUnBind(ZlpHttpCallbackBind callback) {
        ApiController.qqUnBind(callback);
    }

    @Override
    public void wxUnBind(ZlpHttpCallbackBind callback) {
        ApiController.wxUnBind(callback);
    }

    @Override
    public void authQQMine(String openid, String data,   ZlpHttpCallbackBind callback) {
        // The "Mine" variants report through the binding callback type, not the login one used by
        // authQQ and authWX.
        ApiController.authQQMine(openid, data, callback);
    }

    @Override
    public void authWXMine(String openid, String data, ZlpHttpCallbackBind callback) {
        ApiController.authWXMine(openid, data, callback);
    }
}
