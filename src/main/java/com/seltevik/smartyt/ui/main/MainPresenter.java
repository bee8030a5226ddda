/*
 * Fetches the server config and stores its data part through ConfigUtil; failures are only logged.
 * No view method is called, and the work runs on the engine's thread.
 */
package com.seltevik.smartyt.ui.main;

import android.content.Context;

import com.google.gson.Gson;
import com.seltevik.smartyt.base.BasePresenter;
import com.seltevik.smartyt.base.BaseView;
import com.seltevik.smartyt.common.ConfigInfoResult;
import com.seltevik.smartyt.http.ApiController;
import com.seltevik.smartyt.http.ZlpHttpCallback;
import com.seltevik.smartyt.util.ConfigUtil;
import com.seltevik.smartyt.util.ZlpLog;

public class MainPresenter extends BasePresenter<BaseView> {
    public void getConfigInfo(Context context) {
        ApiController.getConfigInfo(new ZlpHttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A reply with no "data" stores null, which removes any previously saved config.
                ConfigUtil.saveConfigInfo(new Gson().fromJson(result, ConfigInfoResult.class).getData());
            }

            @Override
            public void onFailed(String msg) {
                ZlpLog.d("MainPresenter", "getConfigInfo onFailed=" + msg);
            }
        });
    }
}
