/*
 * Weex module subclass that declares no members of its own.
 */
package com.seltevik.smartyt.common.web.weex;

import com.taobao.weex.common.WXModule;

public class AppInterface extends WXModule {
}
