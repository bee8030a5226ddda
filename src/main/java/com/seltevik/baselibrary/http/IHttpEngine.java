/*
 * Engine contract behind HttpUtils; implementations send the request and report through
 * EngineCallBack.
 */
package com.seltevik.baselibrary.http;

import java.util.Map;

public interface IHttpEngine {
    void get(String url, Map<String, String> params, EngineCallBack callBack);

    void post(String url, Map<String, String> params, EngineCallBack callBack);
}
