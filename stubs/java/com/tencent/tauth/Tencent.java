// Stand-in for QQ sign-in: asks the QQ app to sign in, keeps its answer as the session and hands it to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static JSONObject sSession;
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * No expiry check here, unlike the SDK.
     */
    public boolean isSessionValid() {
        return sSession != null;
    }

    public String getAccessToken() {
        return sSession.optString("access_token");
    }

    public String getOpenId() {
        return sSession.optString("openid");
    }

    /**
     * Only launches the QQ app, with no web fallback as in the SDK.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent("com.tencent.qq.action.LOGIN").setPackage("com.tencent.mobileqq")
                .putExtra("app_id", mAppId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleResultData(data, listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String error = data.getStringExtra("error");
        if (error != null) {
            listener.onError(new UiError(error));
            return;
        }
        try {
            sSession = new JSONObject(data.getStringExtra("response"));
            listener.onComplete(sSession);
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }
}
