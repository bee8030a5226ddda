/*
 * Adds no methods; only ApiController.getQQUserInfo takes it.
 */
package com.seltevik.smartyt.http;

public interface ZlpHttpCallbackQq extends ZlpHttpCallback {
}
