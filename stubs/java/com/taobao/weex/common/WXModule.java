// Stand-in for the Weex script renderer's module base class.
package com.taobao.weex.common;

public abstract class WXModule {
}
