/*
 * Runs the start-up screen. On a first launch it shows a privacy dialog and, once that is
 * accepted, a three-page swipeable guide; on later launches it goes straight on. A later launch
 * first drops the cached config if its app version differs from the installed one, then opens the
 * main screen when the stored token is valid or the login screen otherwise. The guide's enter
 * button takes the same route, and every route finishes this activity.
 */
package com.seltevik.smartyt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevik.smartyt.adapter.VpAdapter;
import com.seltevik.smartyt.base.BaseMvpActivity;
import com.seltevik.smartyt.base.BaseView;
import com.seltevik.smartyt.common.ConfigInfoResult;
import com.seltevik.smartyt.common.banner.IndicatorHelper;
import com.seltevik.smartyt.common.web.MyActivityManager;
import com.seltevik.smartyt.ui.login.LoginActivity;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.seltevik.smartyt.ui.main.MainPresenter;
import com.seltevik.smartyt.util.ConfigUtil;
import com.seltevik.smartyt.util.LoginSpUtil;
import com.seltevik.smartyt.util.ZlpLog;
import com.seltevik.smartyt.view.PrivacyPolicyDialog;

import java.util.ArrayList;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseMvpActivity<MainPresenter> implements BaseView, View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "WelcomeActivity";
    /**
     * The three static arrays are read by the same page index in initImages and onPageSelected, so
     * each must hold one entry per guide page; adding an image without a matching head and body
     * makes onPageSelected throw ArrayIndexOutOfBoundsException.
     */
    private static int[] mGuideImageResIds = {R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3};
    private static String[] mGuideHeads = {"手机开门", "密码开门", "欢迎回家"};
    private static String[] mGuideBodys = {"不受地域限制，轻松开门", "网络中断，可离线开门", "全新上线"};
    private ArrayList<ImageView> mGuideImagesList;
    private IndicatorHelper mIndicatorHelper;
    private TextView mWelcomeBackTv;
    private TextView mNewVersionTv;
    private PrivacyPolicyDialog ppd = null;

    /**
     * The no-argument hook is left empty; the layout is set in onCreate through the resource-id
     * overload instead.
     */
    @Override
    protected void setContentView() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ZlpLog.d(TAG, "initData");
        getPresenter().getConfigInfo(this);
    }

    @Override
    protected MainPresenter createPresenter() {
        ZlpLog.d(TAG, "createPresenter");
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZlpLog.d(TAG, "onCreate");
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.activity_welcome);

        // The static flag on MainActivity is raised before any branching, so it is set whichever
        // path this launch takes, including a declined dialog.
        MainActivity.CHECK_RING = true;
        // A first launch waits here until the user answers the dialog; declining finishes the
        // activity without routing anywhere.
        if (LoginSpUtil.getFirstLogin()) {
            ppd = new PrivacyPolicyDialog(this);
            ppd.show();
            ppd.setOnClickBottomListener(new PrivacyPolicyDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    ZlpLog.d(TAG, "onCreate onPositiveClick");
                    ppd.dismiss();
                    firstLogin();
                }

                @Override
                public void onNegtiveClick() {
                    ZlpLog.d(TAG, "onCreate onNegtiveClick");
                    ppd.dismiss();
                    finish();
                }
            });
        } else {
            checkUpdate();
            nextStep();
        }
    }

    /**
     * Shows the guide and clears the first-launch flag, so the next start takes the checkUpdate
     * path; the cached config is logged and then cleared.
     */
    private void firstLogin() {
        setupViews();
        LoginSpUtil.saveFirstLogin(false);
        ZlpLog.d(TAG, "configInfoResult=" + ConfigUtil.getConfigInfo());
        ConfigUtil.saveConfigInfo(null);
    }

    /**
     * Example: if the cached app_ver differs from the value ConfigUtil.getAppVersion returns, the
     * cached config is set to null; if they match, or no config is cached, nothing changes. Any
     * exception is printed and the cached config is left as it was.
     */
    private void checkUpdate() {
        try {
            ConfigInfoResult.ConfigInfo mConfigInfo = ConfigUtil.getConfigInfo();
            ZlpLog.d(TAG, "checkUpdate ConfigInfo =" + mConfigInfo);
            if (mConfigInfo != null) {
                if (!LoginSpUtil.getFirstLogin()) {
                    // 非第一次登录
                    if (!ConfigUtil.getAppVersion().equals(mConfigInfo.getApp_ver())) {
                        // 版本号不相同
                        ZlpLog.d(TAG, "checkUpdate clear configInfo");
                        ConfigUtil.saveConfigInfo(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the later-launch path in onCreate and by the guide's enter button; both targets
     * finish this activity, so it is not left on the back stack.
     */
    private void nextStep() {
        if (LoginSpUtil.getTokenValid()) {
            // 免密登录成功
            toMainPage();
        } else {
            toLoginPage();
        }
    }

    private void toLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Order matters: initImages must run before initDots, which sizes the indicator from the image
     * list, and both text views must be found before onPageSelected(0) fills in the first page's
     * captions.
     */
    private void setupViews() {
        TextView welcomeToMainPageBtn = findViewById(R.id.guide_enter_tv);
        welcomeToMainPageBtn.setOnClickListener(this);

        ViewPager guideViewPager = findViewById(R.id.guide_ViewPager);
        guideViewPager.setOnPageChangeListener(this);

        initImages();
        initDots();
        guideViewPager.setAdapter(new VpAdapter(mGuideImagesList));

        mWelcomeBackTv = findViewById(R.id.guide_welcome_back_tv);
        mNewVersionTv = findViewById(R.id.guide_new_version_tv);

        onPageSelected(0);
    }

    private void initDots() {
        mIndicatorHelper = new IndicatorHelper(this, mGuideImagesList.size(), R.color.transparent,
                R.drawable.guide_indicator_selected, R.id.dot_Layout);
    }

    private void initImages() {
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        mGuideImagesList = new ArrayList<>();

        for (int i = 0; i < mGuideImageResIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(mParams);
            image.setImageResource(mGuideImageResIds[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            mGuideImagesList.add(image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the enter button is handled; it continues with the same token-based routing as
            // a later launch.
            case R.id.guide_enter_tv:
                nextStep();
                break;
            default:
                break;
        }
    }

    private void toMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        ZlpLog.d(TAG, "toMainPage");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIndicatorHelper.setSelected(position);
        mWelcomeBackTv.setText(mGuideHeads[position]);
        mNewVersionTv.setText(mGuideBodys[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZlpLog.d(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZlpLog.d(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZlpLog.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks MyActivityManager to drop this activity once it is destroyed.
        MyActivityManager.getInstance().popOneActivity(this);
        ZlpLog.d(TAG, "onDestroy");
    }
}
