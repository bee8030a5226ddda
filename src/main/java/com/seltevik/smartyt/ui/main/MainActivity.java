/*
 * Main screen shell: sets activity_main and attaches a MainPresenter; implementing BaseView lets
 * BaseMvpActivity's cast succeed.
 */
package com.seltevik.smartyt.ui.main;

import com.seltevik.smartyt.R;
import com.seltevik.smartyt.base.BaseMvpActivity;
import com.seltevik.smartyt.base.BaseView;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements BaseView {
    /**
     * Static, so one value is shared by every instance; starts false.
     */
    public static boolean CHECK_RING;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }
}
