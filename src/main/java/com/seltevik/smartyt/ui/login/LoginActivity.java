/*
 * Runs the login screen. It checks the phone and password input, then starts a password login, a
 * reset-code request, or QQ or WeChat sign-in, either through LoginPresenter or the platform SDKs.
 * All presenter replies arrive at onSuccess or onFailed as plain strings, so each request must set
 * the type field first; that field is how onSuccess knows which step just finished. A QQ sign-in
 * moves type from 2 to 3 when the user info is forwarded to authQQ. Errors appear in toast_error,
 * which mHandler slides in and hides after seven seconds; the same handler delays the move to
 * MainActivity.
 */
package com.seltevik.smartyt.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.android.tu.loadingdialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seltevik.baselibrary.ioc.FindById;
import com.seltevik.baselibrary.ioc.OnClick;
import com.seltevik.smartyt.R;
import com.seltevik.smartyt.ZlpApplication;
import com.seltevik.smartyt.base.BaseMvpActivity;
import com.seltevik.smartyt.common.eventbean.MineBindResultBean;
import com.seltevik.smartyt.common.web.MyActivityManager;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.seltevik.smartyt.ui.main.MainPresenter;
import com.seltevik.smartyt.util.LoginSpUtil;
import com.seltevik.smartyt.util.SystemUtil;
import com.seltevik.smartyt.view.RequestOkDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.Login {

    private static final String TAG = "LoginActivity";

    /**
     * Banner for every validation and request error; showError slides it down from above its place
     * and later hides it again.
     */
    @FindById(R.id.toast_error)
    private TextView toast_error;
    /**
     * Also carries the delayed MainActivity launch, so clearing its queue in showError or login
     * drops that launch too.
     */
    private Handler mHandler;//handler延迟显示和隐藏警告图标
    /**
     * Slides a view from one full own-height above its place down to its place over 350 ms;
     * mHiddenAction does the reverse.
     */
    private TranslateAnimation mShowAction = null;
    private TranslateAnimation mHiddenAction = null;

    @FindById(R.id.phone_number)
    private EditText phone_nunmber;
    @FindById(R.id.password)
    private EditText password;
    @FindById(R.id.login_btn)
    private Button login_btn;
    @FindById(R.id.forget_password)
    private TextView forget_password;
    @FindById(R.id.register_btn)
    private Button register_btn;

    @FindById(R.id.qq_login)
    private ImageButton qq_login;
    @FindById(R.id.weixin_login)
    private ImageButton weixin_login;

    @FindById(R.id.password_open_btn)
    private ImageView password_open_btn;
    @FindById(R.id.password_open_layout)
    private LinearLayout password_open_layout;

    /**
     * Only onSuccess reads it, so every request must set it; login and clickForgetPassword set it
     * just after the presenter call.
     */
    private int type = 1;//1密码登录  2获取qq用户信息  3 qq授权  4  忘记密码
    /**
     * Last trimmed phone input; onSuccess saves it as the mobile after a password login and passes
     * it on to password reset.
     */
    private String number_str = "";

    private IUiListener tencentLoginListener = null;
    private Tencent mTencent;

    /**
     * QQ openid kept from getQqUserInfo for the authQQ call and the QuickLoginActivity hand-off in
     * onSuccess.
     */
    private String openid = null;
    /**
     * Built once in initData and reused by showOkDialog; dialog_my holds the last dialog created
     * so onDestroy can dismiss it.
     */
    private RequestOkDialog.Builder loadBuilder = null;
    private LoadingDialog dialog_my = null;

    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        // showError and toMainActivity post to this handler, so it has to exist before any click
        // arrives.
        mHandler = new Handler();
        //初始化动画
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(350);

        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(350);

        loadBuilder = new RequestOkDialog.Builder(LoginActivity.this)
                .setMessage("登录成功")
                .setCancelable(true)
                .setCancelOutside(true);

    }

    @OnClick(R.id.password_open_btn)
    private void showOrHidePassword(View view){
        showOrHide(password);
    }

    //切换密码的隐藏与明文显示
    private void showOrHide(EditText editText) {
        Log.d(TAG, "showOrHide");
        // The cursor position is read before the input type changes and restored after it.
        int index = editText.getSelectionStart();
        // Any type other than exactly hidden-password text, including the visible-password type,
        // is switched to hidden; only the exact hidden combination becomes visible.
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password_open_btn.setBackgroundResource(R.drawable.password_disable);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            password_open_btn.setBackgroundResource(R.drawable.password_visible);
        }
        editText.setSelection(index);
    }

    @OnClick(R.id.forget_password)
    private void clickForgetPassword(View view){
        Log.d(TAG, "clickForgetPassword");
        // Checks run in this order: network, empty phone, then length; each failure shows one
        // message and stops.
        if (!SystemUtil.isNetworkConnected(LoginActivity.this)) {
            showError(toast_error, "网络错误，请重试");
            return;
        }
        number_str = phone_nunmber.getText().toString().trim();
        if (StringUtils.isEmpty(number_str)) {
            showError(toast_error, "请输入手机号码");
            return;
        }
        // Only the length is checked, so any 11 characters pass, for example ten digits followed
        // by a letter.
        if (number_str.length() != 11) {
            showError(toast_error, "手机号码格式有误");
            return;
        }

        // The reply is parsed in onSuccess as reset-code JSON because type becomes 4 here.
        getPresenter().resetCode(number_str);
        showOrHideLoadingDlg(this, "网络请求中..", 102);
        type = 4;
    }

    private void showError(final View view, String str) {
        Log.d(TAG, "showError");
        // Clearing every pending runnable keeps an earlier hide from cutting this banner short.
        // Example: an error at 0 s and another at 5 s would otherwise be hidden at 7 s, after only
        // 2 s. It also cancels a pending MainActivity launch.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        ((TextView) view).setText(str);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(mShowAction);
                view.setVisibility(View.VISIBLE);
            }
        }, 0);

        // Hides after 7000 ms; a new error within that time restarts the count.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(mHiddenAction);
                view.setVisibility(View.INVISIBLE);
            }
        }, 7000);
    }

    @OnClick(R.id.login_btn)
    private void login(View view){
        Log.d(TAG, "login");
        if (!SystemUtil.isNetworkConnected(LoginActivity.this)) {
            showError(toast_error, "网络错误，请重试");
            return;
        }
        number_str = phone_nunmber.getText().toString().trim();
        if (StringUtils.isEmpty(number_str)) {
            showError(toast_error, "请输入手机号码");
            return;
        }
        if (number_str.length() != 11) {
            showError(toast_error, "手机号码格式有误");
            return;
        }
        // The trimmed length must reach six, so " 12345 " counts as five characters and is
        // rejected.
        String password_str = password.getText().toString().trim();
        if (StringUtils.isEmpty(password_str)) {
            showError(toast_error, "请输入密码");
            return;
        }
        if (password_str.length() < 6) {
            showError(toast_error, "密码错误");
            return;
        }
        // Drops any pending banner show or hide before the request starts; a banner already on
        // screen is left as it is.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        getPresenter().loginByPassword(number_str,password_str);
        type = 1;
        showOrHideLoadingDlg(this, "网络请求中..", 102);
    }

    //注册按钮
    @OnClick(R.id.register_btn)
    private void register(View view){
        Log.d(TAG, "register");
        if (!SystemUtil.isNetworkConnected(LoginActivity.this)) {
            showError(toast_error, "网络错误，请重试");
            return;
        }
        // The phone is passed on without validation and may be empty.
        number_str = phone_nunmber.getText().toString().trim();
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("phone",number_str));
    }
    //qq登录
    @OnClick(R.id.qq_login)
    private void qqLogin(View view){
        Log.d(TAG, "qqLogin");
        if (!SystemUtil.isNetworkConnected(LoginActivity.this)) {
            showError(toast_error, "网络错误，请重试");
            return;
        }
        qq_Login();
    }

    //微信登录
    @OnClick(R.id.weixin_login)
    private void weixinLogin(View view){
        Log.d(TAG, "weixinLogin");
        if (!SystemUtil.isNetworkConnected(LoginActivity.this)) {
            showError(toast_error, "网络错误，请重试");
            return;
        }
        regToWx();
    }

    private void regToWx() {
        Log.d(TAG, "regToWx");
        final IWXAPI api = ZlpApplication.getInstance().getApi();
        // Without WeChat installed this returns silently, with no banner and no loading dialog.
        if(!api.isWXAppInstalled()){
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is the current time in milliseconds written as decimal text.
        req.state = System.currentTimeMillis() + "";
        api.sendReq(req);
        // App-wide fields record that the pending result belongs to a WeChat login.
        ZlpApplication.getInstance().setRes_type("wx");
        //1   登录
        ZlpApplication.getInstance().setWx_bind_type(1);
        showOrHideLoadingDlg(this, "网络请求中..", 102);
    }

    /**
     * qq登录初始化
     */
    public void qq_Login() {
        Log.d(TAG, "qq_Login");
        // A fresh Tencent instance is created on every tap. The listener built below is stored in
        // a field because onActivityResult needs it to deliver the SDK result.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencentLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The cast assumes the SDK delivers a JSONObject; any other type throws here,
                // outside getUserInfo's try.
                JSONObject obj = (JSONObject) response;
                Log.i(TAG, "#onComplete");
                getUserInfo(obj);
            }

            private void getUserInfo(JSONObject jsonObject) {
                // A missing openid or access_token throws; the error is printed and the flow ends
                // with no message and no request.
                try {
                    String openID = jsonObject.get("openid").toString();
                    String accessToken = jsonObject.get("access_token").toString();
                    getQqUserInfo(accessToken, openID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                showError(toast_error, uiError.errorMessage);
                Log.i(TAG, "#onError " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                showError(toast_error, "QQ授权已取消");
                Log.i(TAG, "#onCancel 取消");
            }
        };
        // While the session is still valid, the stored token and openid are used directly and no
        // login screen opens.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", tencentLoginListener);
        } else {
            getQqUserInfo(mTencent.getAccessToken(), mTencent.getOpenId());
        }
    }

    /**
     * 获取qq账号数据
     *
     * @param token  token
     * @param openid openid
     */
    public void getQqUserInfo(String token, String openid) {
        // Stored before the request so onSuccess can pass it to authQQ once the user info arrives.
        this.openid = openid;
        getPresenter().getQQUserInfo(token, openid);
        type = 2;
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // An open dialog is dismissed before the window goes away, which avoids a leaked-window
        // error.
        if (dialog_my != null && dialog_my.isShowing()) {
            dialog_my.dismiss();
        }
        MyActivityManager.getInstance().popOneActivity(this);
    }

    @Override
    protected void initView() {
        Log.d(TAG, "initView");
        // The WeChat button is shown only when isWeixinAvilible reports true.
        if (!SystemUtil.isWeixinAvilible(this)) {
            weixin_login.setVisibility(View.GONE);
        } else {
            weixin_login.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same helper and code 101 as the success and failure callbacks, so leaving the
        // screen handles the loading dialog the way those callbacks do.
        showOrHideLoadingDlg(this, "网络请求中..", 101);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new MainPresenter is created on every resume just to call getConfigInfo.
        new MainPresenter().getConfigInfo(this);
    }

    @Override
    public void onSuccess(final String content) {
        Log.d(TAG, "onSuccess=" + content);


        // Moves to the UI thread because views, dialogs and activity starts are used below.
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDlg(LoginActivity.this, "网络请求中..", 101);
                // Branches on the step set by the last request; one QQ sign-in passes through 2,
                // then 3.
                if (type == 1) {
                    LoginSpUtil.saveUserMobile(number_str);
                    toMainActivity();
                    showOkDialog("登录成功");
                } else if (type == 2) {
                    // Here content is the QQ user info; it goes to authQQ with the openid and is
                    // kept app-wide, and type 3 marks the next reply.
                    getPresenter().authQQ(openid, content);
                    ZlpApplication.getInstance().setOpenid(openid);
                    ZlpApplication.getInstance().setUser_info(content);
                    ZlpApplication.getInstance().setRes_type("qq");
                    type = 3;
                    Log.d(TAG, "type=" + type);
                } else if (type == 3) {
                    // Any reply other than the exact text "200" goes to MainActivity; "200" opens
                    // QuickLoginActivity with type 1 and the openid.
                    if (!"200".equals(content)) {
                        toMainActivity();
                        showOkDialog("登录成功");
                    } else {
                        startActivity(new Intent(LoginActivity.this, QuickLoginActivity.class).putExtra("type", 1).putExtra("openid", openid));
                    }
                } else if (type == 4) {
                    try {
                        // content is JSON whose data field is itself a JSON string holding code;
                        // if errcode, msg, data or code is missing, the code jumps to the catch
                        // and shows no message.
                        JSONObject result = new JSONObject(content);
                        Log.d(TAG, "success =" + result.toString());
                        result.getInt("errcode");
                        String msg=result.getString("msg");
                        String data = result.getString("data");
                        JSONObject result_sec = new JSONObject(data);
                        String code = result_sec.getString("code");
                        // Any code other than "200" opens PasswordResetActivity with the phone;
                        // "200" shows msg in the banner.
                        if (!"200".equals(code)) {
                            startActivity(new Intent(LoginActivity.this, PasswordResetActivity.class).putExtra("phone", number_str));
                        } else {
                            showError(toast_error, msg);
                        }
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onFailed(final String content) {
        Log.d(TAG, "onFailed=" + content);
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDlg(LoginActivity.this, "网络请求中..", 101);
                // The failure text is shown exactly as the presenter gave it.
                showError(toast_error, content);
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    private void toMainActivity() {
        // Starts MainActivity and finishes 400 ms later; showOkDialog runs right after this call,
        // so its dialog shows during that gap.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }, 400);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the exit slides down and the next screen gets no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    /**
     * 监听物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back closes this screen and asks MyActivityManager to finish all Web and Origin
        // activities, then returns false instead of calling the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            MyActivityManager.getInstance().finishAllActivity(MyActivityManager.ActivityType.Web);
            MyActivityManager.getInstance().finishAllActivity(MyActivityManager.ActivityType.Origin);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult=" + requestCode);
        // tencentLoginListener is still null if qq_Login was never called on this instance.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener);
        if (requestCode == 10100) {
            if (resultCode == 10100) {
                Tencent.handleResultData(data, tencentLoginListener);
            }
        }
    }

    public static Intent buildIntent(@NonNull Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The caller's type travels under the "intent_from" extra.
        intent.putExtra("intent_from", type);
        return intent;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mineBindResult(MineBindResultBean event) {
        Log.d(TAG, "mineBindResult");
        // Only events with type 2 show their message; the rest are ignored.
        if (event.getType() == 2) {
            showError(toast_error, event.getMsg());
        }
    }

    private void showOkDialog(String message) {
        if (loadBuilder != null) {
            loadBuilder.setMessage(message);
        } else {
            loadBuilder = new RequestOkDialog.Builder(LoginActivity.this)
                    .setMessage(message)
                    .setCancelable(true)
                    .setCancelOutside(true);
        }
        // Each call creates a new dialog from the shared builder and replaces the reference in
        // dialog_my.
        dialog_my = loadBuilder.create();
        // Not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog_my.show();
        }
    }
}
