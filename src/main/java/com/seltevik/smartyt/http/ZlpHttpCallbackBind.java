/*
 * Adds no methods; ApiController types its bind and unbind calls with it.
 */
package com.seltevik.smartyt.http;

public interface ZlpHttpCallbackBind extends ZlpHttpCallback {
}
