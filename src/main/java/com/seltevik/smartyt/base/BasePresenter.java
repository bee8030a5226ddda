/*
 * Holds the view between attachView and detachView; getView returns null outside that span.
 */
package com.seltevik.smartyt.base;

public class BasePresenter<V extends BaseView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
