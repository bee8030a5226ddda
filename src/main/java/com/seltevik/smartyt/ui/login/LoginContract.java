/*
 * Groups the login feature's MVP interfaces. Model lists the network calls, each with the callback
 * type it expects. Presenter lists the matching actions without callbacks. View and Login both
 * extend BaseView. LoginActivity implements Login, so it receives every outcome as a single String
 * in onSuccess or onFailed and has to track for itself which request the String answers.
 */
package com.seltevik.smartyt.ui.login;

import com.seltevik.smartyt.base.BaseView;
import com.seltevik.smartyt.http.ZlpHttpCallback;
import com.seltevik.smartyt.http.ZlpHttpCallback02;
import com.seltevik.smartyt.http.ZlpHttpCallbackBind;
import com.seltevik.smartyt.http.ZlpHttpCallbackQq;
import com.seltevik.smartyt.http.ZlpHttpCallbackWx;

public class LoginContract {
    /**
     * Callers pick the callback by call: ZlpHttpCallback for doLogin and the verify-code pair,
     * ZlpHttpCallbackQq and ZlpHttpCallbackWx for QQ and WeChat fetches, ZlpHttpCallbackBind for
     * binding and unbinding, and ZlpHttpCallback02 for the rest.
     */
    interface Model {
        void doLogin(String phone, ZlpHttpCallback callback);
        void sendVerifyCode(String phone, ZlpHttpCallback callback);
        void verifyCodeCheck(String phone, String verifyCode, ZlpHttpCallback callback);
        void loginByPassword(String phone,String password,ZlpHttpCallback02 callback);
        void registerCode(String phone,String type,ZlpHttpCallback02 callback);
        void register(String phone,String password,String verifyCode,String nickName,String email,String inviteCode,ZlpHttpCallback02 callback);
        /**
         * Takes no device details; the implementation gathers them itself.
         */
        void bindDevice(ZlpHttpCallback02 callback);
        void getQQUserInfo(String token,String openid,ZlpHttpCallbackQq callback);
        void authQQ(String openid,String data,ZlpHttpCallback02 callback);
        void authPhone(String uid,String phone,String code,ZlpHttpCallback02 callback);
        void getWXAccessToken(String appid, String code, ZlpHttpCallbackWx callback);
        void getWXUserInfo(String token, String openid, ZlpHttpCallbackWx callback);
        void authWX(String openid,String data, ZlpHttpCallback02 callback);
        void resetCode(String phone, ZlpHttpCallback02 callback);
        void passwordReset(String phone,String verifyCode,String password, ZlpHttpCallback02 callback);

        /**
         * Unbinding takes only a callback, with no account or openid argument.
         */
        void qqUnBind(ZlpHttpCallbackBind callback);
        void wxUnBind(ZlpHttpCallbackBind callback);
        void authQQMine(String openid,String data, ZlpHttpCallbackBind callback);
        void authWXMine(String openid, String data, ZlpHttpCallbackBind callback);
    }

    /**
     * Outcomes are split into separate argument-free events; only a successful code send carries a
     * value, the token.
     */
    interface View extends BaseView {
        void onSuccess();
        void onFailed();
        void onLoading();
        void onVerifyCodeSendSuccess(String token);
        void onVerifyCodeSendError();
        void onVerifyCodeSuccess();
        void onVerifyCodeError();
        void onVerifyCodeChecking();
    }

    /**
     * Mirrors Model without callbacks, except that doLogin appears here as preLogin and bindDevice
     * has no counterpart.
     */
    interface Presenter {
        void preLogin(String phone);
        void sendVerifyCode(String token);
        void verifyCodeCheck(String token, String inputVerifyCode);
        void loginByPassword(String phone,String password);
        void registerCode(String phone,String type);
        void register(String phone,String password,String verifyCode,String nickName,String email,String inviteCode);
        void getQQUserInfo(String token,String openid);
        void authQQ(String openid,String data);
        void authPhone(String uid,String phone,String code);
        void getWXAccessToken(String appid, String code);
        void getWXUserInfo(String token, String openid);
        void authWX(String openid,String data);
        void resetCode(String phone);
        void passwordReset(String phone,String verifyCode,String password);
        void qqUnBind();
        void wxUnBind();
        void authQQMine(String openid,String data);
        void authWXMine(String openid, String data);
    }

    /**
     * 登录
     */
    public interface Login extends BaseView {
        /**
         * data is raw text whose meaning depends on the request that produced it, so the
         * implementer must know which request it sent.
         */
        void onSuccess(String data);
        void onFailed(String data);
    }
}
