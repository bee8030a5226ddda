/*
 * Receives a request's outcome: the response text on success, or a failure message.
 */
package com.seltevik.baselibrary.http;

public interface EngineCallBack {
    void onSuccess(String result);

    void onFailed(String msg);
}
