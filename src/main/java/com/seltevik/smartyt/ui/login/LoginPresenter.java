/*
 * A single Callback instance serves every request, so the view cannot tell from the callback which
 * request replied; the activities track that themselves. Callback implements all four callback
 * subtypes, so the one object can be passed wherever any of them is expected. Replies arrive on
 * the engine's thread, and the view gets them there unchanged.
 */
package com.seltevik.smartyt.ui.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.seltevik.smartyt.base.BasePresenter;
import com.seltevik.smartyt.http.ZlpHttpCallback02;
import com.seltevik.smartyt.http.ZlpHttpCallbackBind;
import com.seltevik.smartyt.http.ZlpHttpCallbackQq;
import com.seltevik.smartyt.http.ZlpHttpCallbackWx;
import com.seltevik.smartyt.util.LoginSpUtil;

/**
 * Forwards every call to LoginModel; a reply carrying a signed-in user saves it.
 */
public class LoginPresenter extends BasePresenter<LoginContract.Login> implements LoginContract.Presenter {
    /**
     * Created with the presenter, so each screen gets its own model and callback.
     */
    private final LoginModel mModel = new LoginModel();
    private final Callback mCallback = new Callback();

    /**
     * Being an inner class, it looks up the enclosing presenter's view when each reply arrives,
     * not when the request is sent.
     */
    private class Callback implements ZlpHttpCallback02, ZlpHttpCallbackBind, ZlpHttpCallbackQq, ZlpHttpCallbackWx {
        @Override
        public void onSuccess(String result) {
            try {
                // Gson fills only the fields UserInfoResult declares; other keys in the reply are
                // ignored.
                UserInfoResult userInfoResult = new Gson().fromJson(result, UserInfoResult.class);
                // Saves only when data exists and has a non-empty token, e.g. {"msg":"ok"} saves
                // nothing, while {"data":{"token":"t1"}} saves that user.
                if (userInfoResult.getData() != null && !TextUtils.isEmpty(userInfoResult.getData().getToken())) {
                    LoginSpUtil.saveUserInfo(userInfoResult.getData());
                }
            } catch (JsonSyntaxException e) {
                // Not a user reply, e.g. "200" or a data string.
            }
            // Runs whether or not a user was saved, passing the raw reply so the screen can read
            // its own fields such as "msg".
            getView().onSuccess(result);
        }

        @Override
        public void onFailed(String msg) {
            // msg is either a non-2xx reply body or a network exception message, which may be
            // null.
            getView().onFailed(msg);
        }
    }

    @Override
    public void preLogin(String phone) {
        mModel.doLogin(phone, mCallback);
    }

    @Override
    public void sendVerifyCode(String token) {
        mModel.sendVerifyCode(token, mCallback);
    }

    @Override
    public void verifyCodeCheck(String token, String inputVerifyCode) {
        mModel.verifyCodeCheck(token, inputVerifyCode, mCallback);
    }

    @Override
    public void loginByPassword(String phone, String password) {
        mModel.loginByPassword(phone, password, mCallback);
    }

    @Override
    public void registerCode(String phone, String type) {
        mModel.registerCode(phone, type, mCallback);
    }

    @Override
    public void register(String phone, String password, String verifyCode, String nickName, String email, String inviteCode) {
        mModel.register(phone, password, verifyCode, nickName, email, inviteCode, mCallback);
    }

    @Override
    public void getQQUserInfo(String token, String openid) {
        mModel.getQQUserInfo(token, openid, mCallback);
    }

    @Override
    public void authQQ(String openid, String data) {
        mModel.authQQ(openid, data, mCallback);
    }

    @Override
    public void authPhone(String uid, String phone, String code) {
        mModel.authPhone(uid, phone, code, mCallback);
    }

    @Override
    public void getWXAccessToken(String appid, String code) {
        mModel.getWXAccessToken(appid, code, mCallback);
    }

    @Override
    public void getWXUserInfo(String token, String openid) {
        mModel.getWXUserInfo(token, openid, mCallback);
    }

    @Override
    public void authWX(String openid, String data) {
        mModel.authWX(openid, data, mCallback);
    }

    @Override
    public void resetCode(String phone) {
        mModel.resetCode(phone, mCallback);
    }

    @Override
    public void passwordReset(String phone, String verifyCode, String password) {
        mModel.passwordReset(phone, verifyCode, password, mCallback);
    }

    @Override
    public void qqUnBind() {
        mModel.qqUnBind(mCallback);
    }

    @Override
    public void wxUnBind() {
        mModel.wxUnBind(mCallback);
    }

    @Override
    public void authQQMine(String openid, String data) {
        mModel.authQQMine(openid, data, mCallback);
    }

    @Override
    public void authWXMine(String openid, String data) {
        mModel.authWXMine(openid, data, mCallback);
    }
}
