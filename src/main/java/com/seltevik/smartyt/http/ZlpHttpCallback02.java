/*
 * Adds no methods; ApiController types its login, register, reset and auth calls with it.
 */
package com.seltevik.smartyt.http;

public interface ZlpHttpCallback02 extends ZlpHttpCallback {
}
