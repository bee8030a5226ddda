/*
 * EngineCallBack subtype that ApiController methods take; adds no methods of its own.
 */
package com.seltevik.smartyt.http;

import com.seltevik.baselibrary.http.EngineCallBack;

public interface ZlpHttpCallback extends EngineCallBack {
}
