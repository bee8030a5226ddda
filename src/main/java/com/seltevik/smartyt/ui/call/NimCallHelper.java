/*
 * Singleton that builds nimlib login data from the saved user: loginInfo pairs accid with
 * im_token, or returns null when none is saved, and options returns fresh default SDKOptions on
 * each call.
 */
package com.seltevik.smartyt.ui.call;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.seltevik.smartyt.ui.login.UserInfoResult;
import com.seltevik.smartyt.util.LoginSpUtil;

public class NimCallHelper {
    private static final NimCallHelper sInstance = new NimCallHelper();

    public static NimCallHelper getInstance() {
        return sInstance;
    }

    public LoginInfo loginInfo() {
        UserInfoResult.UserInfo userInfo = LoginSpUtil.getUserInfo();
        return userInfo == null ? null : new LoginInfo(userInfo.getAccid(), userInfo.getIm_token());
    }

    public SDKOptions options() {
        return new SDKOptions();
    }
}
