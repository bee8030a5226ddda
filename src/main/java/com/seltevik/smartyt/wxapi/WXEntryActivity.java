/*
 * Takes WeChat's callback intent through the API object held by ZlpApplication and runs a
 * three-request chain through LoginPresenter. The auth code is exchanged for an access token and
 * openid, those fetch the user profile, and the openid plus profile go to the app's own
 * authorization. The step field tells onSuccess which request a reply answers. Every failure posts
 * a MineBindResultBean with status 2 on EventBus and closes the screen.
 */
package com.seltevik.smartyt.wxapi;

import android.content.Intent;

import com.seltevik.smartyt.ZlpApplication;
import com.seltevik.smartyt.base.BaseMvpActivity;
import com.seltevik.smartyt.common.eventbean.MineBindResultBean;
import com.seltevik.smartyt.ui.login.LoginContract;
import com.seltevik.smartyt.ui.login.LoginPresenter;
import com.seltevik.smartyt.ui.login.QuickLoginActivity;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's answer to the sign-in request.
 */
public class WXEntryActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.Login, IWXAPIEventHandler {
    /**
     * Advanced just before each next request is sent, so each reply is read as the answer to the
     * most recent request.
     */
    private int step = 1;//1 access token  2 用户信息  3 授权
    private String openid;

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // This screen has no layout, so when handleIntent reports the intent unhandled nothing
        // else would close it.
        if (!ZlpApplication.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
            getPresenter().getWXAccessToken("WX_APP_ID", ((SendAuth.Resp) baseResp).code);
        } else {
            // A null errStr, as on a user cancel, is reported with the cancellation text.
            onFailed(baseResp.errStr == null ? "微信授权已取消" : baseResp.errStr);
        }
    }

    @Override
    public void onSuccess(final String data) {
        // The step logic and the activity starts are moved onto the UI thread, whichever thread
        // delivered the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (step == 1) {
                        JSONObject result = new JSONObject(data);
                        openid = result.getString("openid");
                        step = 2;
                        getPresenter().getWXUserInfo(result.getString("access_token"), openid);
                    } else if (step == 2) {
                        ZlpApplication.getInstance().setOpenid(openid);
                        ZlpApplication.getInstance().setUser_info(data);
                        ZlpApplication.getInstance().setRes_type("wx");
                        step = 3;
                        getPresenter().authWX(openid, data);
                    } else {
                        // A body of exactly "200" means no phone is bound to this openid yet, so
                        // QuickLoginActivity opens with type 2 to bind one. Any other body goes
                        // straight to MainActivity.
                        if ("200".equals(data)) {
                            startActivity(new Intent(WXEntryActivity.this, QuickLoginActivity.class).putExtra("type", 2).putExtra("openid", openid));
                        } else {
                            startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    onFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onFailed(String data) {
        EventBus.getDefault().post(new MineBindResultBean(2, data));
        finish();
    }
}
