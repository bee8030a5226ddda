/*
 * Implements IHttpEngine with OkHttp: get appends params as query parameters, post sends them as a
 * form body, and both hand the request to enqueue, which runs it asynchronously on one shared
 * client. A reply that arrives is split by HTTP status into onSuccess or onFailed, while a network
 * error reports its exception message.
 */
package com.seltevik.framelibrary.http;

import com.seltevik.baselibrary.http.EngineCallBack;
import com.seltevik.baselibrary.http.IHttpEngine;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls back on OkHttp's thread.
 */
public class OkhttpEngine implements IHttpEngine {
    /**
     * One client for all instances, so its connection pool and threads are shared.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    @Override
    public void get(String url, Map<String, String> params, EngineCallBack callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void post(String url, Map<String, String> params, EngineCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with a null value are left out of the form; e.g. a null token from
            // ApiController is simply not sent, while get does no such filtering.
            if (param.getValue() != null) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callBack);
    }

    private void enqueue(Request request, final EngineCallBack callBack) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check so that a non-2xx reply's text
                // reaches onFailed.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailed(body);
                }
            }
        });
    }
}
