/*
 * Drives LoginActivity against ApiServer: input errors shown in the toast_error banner, password
 * sign-in with its progress dialog, the password eye toggle, the forgot-password and register
 * hand-offs, QQ and WeChat sign-in, and back-key exit. The field initializer builds a fresh
 * activity for each test.
 */
package com.seltevik.smartyt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import com.seltevik.framelibrary.util.ZlpSpUtil;
import com.seltevik.smartyt.ui.login.*;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.seltevik.smartyt.util.LoginSpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.regex.*;

public class LoginActivityTest extends AppTest {
    private LoginActivity login = Robolectric.setupActivity(LoginActivity.class);

    /**
     * Idles the main looper first so queued UI updates land. Returns null while the banner is
     * hidden, which lets callers poll until an expected message appears.
     */
    static String banner(Activity login) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView banner = login.findViewById(R.id.toast_error);
        return banner.getVisibility() == View.VISIBLE ? banner.getText().toString() : null;
    }

    private void signIn(String phone, String password) {
        type(login, R.id.phone_number, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void wrongEntriesShowInTheBannerAndSendNothing() {
        // Each row holds the phone, the password and the expected banner text. The seven-digit
        // number fails the format check, and the five-character password gets the wrong-password
        // text.
        String[][] entries = {{"", "secret1", "请输入手机号码"}, {"1380000", "secret1", "手机号码格式有误"},
                {"13800000000", "", "请输入密码"}, {"13800000000", "12345", "密码错误"}};
        for (String[] entry : entries) {
            signIn(entry[0], entry[1]);
            assertEquals(entry[2], banner(login));
        }
        // With no active network, even valid input stops at the network-error banner. The null
        // latest dialog shows that no progress dialog was opened anywhere in this test.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        signIn("13800000000", "secret1");
        assertEquals("网络错误，请重试", banner(login));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordSignIn() throws InterruptedException {
        account("13800000101", "secret1");
        signIn("13800000101", "secret2");
        // The progress dialog shows right after the click and must be gone once the wrong-password
        // banner appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> "密码错误".equals(banner(login)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        signIn("13800000101", "secret1");
        awaitNext(login, MainActivity.class);
        // A successful sign-in stores a user with a token, and the phone under user_mobile.
        assertTrue(LoginSpUtil.getTokenValid());
        assertEquals("13800000101", ZlpSpUtil.getString("user_mobile", null));
    }

    @Test
    public void eyeTogglesThePassword() {
        EditText password = login.findViewById(R.id.password);
        View eye = login.findViewById(R.id.password_open_btn);
        // The first click shows the password as plain text with the visible icon, and the second
        // masks it again with the disabled icon.
        for (int i = 0; i < 2; i++) {
            eye.performClick();
            assertEquals(i == 0 ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    password.getInputType() & InputType.TYPE_MASK_VARIATION);
            assertEquals(i == 0 ? R.drawable.password_visible : R.drawable.password_disable, shadowOf(eye.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void forgotPasswordAndRegisterTakeThePhone() throws InterruptedException {
        type(login, R.id.phone_number, "13800000102");
        login.findViewById(R.id.forget_password).performClick();
        // An unregistered phone only gets a banner. Once account has registered it, the same click
        // moves on and carries the phone along.
        await(() -> "该手机号未注册".equals(banner(login)));
        account("13800000102", "secret1");
        login.findViewById(R.id.forget_password).performClick();
        assertEquals("13800000102", awaitNext(login, PasswordResetActivity.class).getStringExtra("phone"));
        login.findViewById(R.id.register_btn).performClick();
        assertEquals("13800000102", awaitNext(login, RegisterActivity.class).getStringExtra("phone"));
    }

    /** Plays the QQ app's part. */
    private void qqAnswers(int resultCode, Intent result) {
        login.findViewById(R.id.qq_login).performClick();
        // Feeds the result back as if the started activity had returned it, so LoginActivity's
        // result handling runs.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), resultCode, result);
    }

    @Test
    public void qqSignIn() throws InterruptedException {
        qqAnswers(Activity.RESULT_CANCELED, null);
        assertEquals("QQ授权已取消", banner(login));
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("error", "QQ未登录"));
        assertEquals("QQ未登录", banner(login));
        // A new openid with no bound phone leads to QuickLoginActivity with type 1. The asserted
        // string joins the type and the openid.
        qqAnswers(Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"qq0101\",\"access_token\":\"t\"}"));
        Intent quick = awaitNext(login, QuickLoginActivity.class);
        assertEquals("1qq0101", quick.getIntExtra("type", 0) + quick.getStringExtra("openid"));
        // After a phone is bound to qq0101 through the model, another click on the QQ button
        // reaches MainActivity.
        call(r -> model.registerCode("13800000103", "2", r));
        call(r -> model.authPhone("qq0101", "13800000103", code("13800000103"), r));
        login.findViewById(R.id.qq_login).performClick();
        awaitNext(login, MainActivity.class);
    }

    @Test
    public void weixinButtonFollowsTheApp() throws Exception {
        // Hidden while no WeChat package is installed. The package is installed with a signature
        // and the activity is rebuilt so that the button is shown.
        assertEquals(View.GONE, login.findViewById(R.id.weixin_login).getVisibility());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // WeChat's signature, read from the SDK that checks it.
        Matcher signature = Pattern.compile("[0-9a-f]{1000,}").matcher(new String(
                IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1));
        signature.find();
        weixin.signatures = new Signature[]{new Signature(signature.group())};
        shadowOf(login.getPackageManager()).installPackage(weixin);
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.weixin_login).performClick();
        // Clicking marks the pending sign-in as res_type wx with bind type 1 and starts an
        // activity in the WeChat package.
        assertEquals("wx1", ZlpApplication.getInstance().getRes_type() + ZlpApplication.getInstance().getWx_bind_type());
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void backFinishesEveryScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // One back press on the login screen also finishes the MainActivity that is open.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing() && main.isFinishing());
    }
}
