/*
 * Adds no methods; ApiController's two WX GET calls take it.
 */
package com.seltevik.smartyt.http;

public interface ZlpHttpCallbackWx extends ZlpHttpCallback {
}
