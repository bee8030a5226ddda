// Stand-in for QQ sign-in: the listener a sign-in result reaches.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
