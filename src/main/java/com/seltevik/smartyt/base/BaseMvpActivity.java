/*
 * Base for screens that pair an activity with a presenter. onCreate fixes the order subclasses
 * rely on: register with MyActivityManager, let the subclass set its layout, inject annotated
 * views, create and attach the presenter, then initView and initData; onDestroy detaches the
 * presenter.
 */
package com.seltevik.smartyt.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.android.tu.loadingdialog.LoadingDialog;
import com.seltevik.baselibrary.ioc.ViewUtils;
import com.seltevik.smartyt.common.web.MyActivityManager;

public abstract class BaseMvpActivity<P extends BasePresenter> extends Activity {
    private P mPresenter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushOneActivity(this, MyActivityManager.ActivityType.Origin);
        setContentView();
        ViewUtils.inject(this);
        mPresenter = createPresenter();
        // The cast needs the subclass to implement BaseView, or onCreate throws
        // ClassCastException.
        mPresenter.attachView((BaseView) this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Always dismisses any current dialog; only what == 102 then shows a new non-cancelable one,
     * so any other value just hides it.
     */
    public void showOrHideLoadingDlg(Context context, String msg, int what) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (what == 102) {
            mLoadingDialog = new LoadingDialog(context, new ProgressBar(context), msg);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract P createPresenter();
}
