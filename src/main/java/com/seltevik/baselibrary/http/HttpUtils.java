/*
 * Static front for HTTP calls: init stores one IHttpEngine, and get and post forward to it
 * unchanged, so init must run before any request or sEngine is null.
 */
package com.seltevik.baselibrary.http;

import java.util.Map;

public class HttpUtils {
    private static IHttpEngine sEngine;

    public static void init(IHttpEngine engine) {
        sEngine = engine;
    }

    public static void get(String url, Map<String, String> params, EngineCallBack callBack) {
        sEngine.get(url, params, callBack);
    }

    public static void post(String url, Map<String, String> params, EngineCallBack callBack) {
        sEngine.post(url, params, callBack);
    }
}
