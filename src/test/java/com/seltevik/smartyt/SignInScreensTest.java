/*
 * Exercises the register, password-reset and quick-login screens and WXEntryActivity against
 * ApiServer, then checks results through direct LoginModel calls. click clears the toast record,
 * clicks, and waits until a toast shows or the screen finishes, then returns the latest toast text
 * or null. weixinAnswers builds the extras a WeChat reply carries, so WXEntryActivity's
 * handleIntent accepts them and onResp runs.
 */
package com.seltevik.smartyt;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.seltevik.smartyt.ui.login.*;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.seltevik.smartyt.util.LoginSpUtil;
import com.seltevik.smartyt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInScreensTest extends AppTest {
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Sets the component on the caller's intent so the extras the caller put there reach the
        // activity under test.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String click(Activity screen, int id) throws InterruptedException {
        // Without this reset an older toast would satisfy the wait and be returned as this click's
        // answer.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationThenPasswordSignIn() throws InterruptedException {
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("phone", "13700000001"));
        click(register, R.id.get_code_btn);
        type(register, R.id.password, "secret1");
        // Submitting before the verify code is typed gets the code error, and the screen stays
        // open.
        assertEquals("验证码错误", click(register, R.id.submit_btn));
        type(register, R.id.verify_code, code("13700000001"));
        assertEquals("注册成功", click(register, R.id.submit_btn));
        assertTrue(register.isFinishing());
        assertNotNull(call(r -> model.loginByPassword("13700000001", "secret1", r)).ok);
    }

    @Test
    public void resetThenSignInWithTheNewPassword() throws InterruptedException {
        account("13700000002", "secret1");
        // The reset code is requested through the model, so only typing and submitting happen on
        // the screen.
        call(r -> model.resetCode("13700000002", r));
        PasswordResetActivity reset = open(PasswordResetActivity.class, new Intent().putExtra("phone", "13700000002"));
        type(reset, R.id.password, "secret2");
        assertEquals("验证码错误", click(reset, R.id.submit_btn));
        type(reset, R.id.verify_code, code("13700000002"));
        click(reset, R.id.submit_btn);
        assertTrue(reset.isFinishing());
        assertNotNull(call(r -> model.loginByPassword("13700000002", "secret2", r)).ok);
        // The old password is refused afterwards with the wrong-password text.
        assertEquals("密码错误", call(r -> model.loginByPassword("13700000002", "secret1", r)).failed);
    }

    @Test
    public void bindingAfterQqThenDirectSignIn() throws InterruptedException {
        // An openid with no bound phone answers "200". After binding on the quick-login screen,
        // the same call returns a body with a token.
        assertEquals("200", call(r -> model.authQQ("qq0301", "{}", r)).ok);
        QuickLoginActivity quick = open(QuickLoginActivity.class, new Intent().putExtra("type", 1).putExtra("openid", "qq0301"));
        type(quick, R.id.phone_number, "13700000003");
        click(quick, R.id.get_code_btn);
        type(quick, R.id.verify_code, code("13700000003"));
        click(quick, R.id.submit_btn);
        awaitNext(quick, MainActivity.class);
        assertTrue(call(r -> model.authQQ("qq0301", "{}", r)).ok.contains("token"));
    }

    /** Starts WXEntryActivity as WeChat does. */
    private static WXEntryActivity weixinAnswers(BaseResp resp) {
        Bundle answer = new Bundle();
        // Writes the response into the bundle in the SDK's own format. The other extras name the
        // WeChat package as the sender.
        resp.toBundle(answer);
        String content = "weixin://sendresp", app = "com.tencent.mm";
        return open(WXEntryActivity.class, new Intent().putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", app)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, app)));
    }

    @Test
    public void weixinAnswerLeadsOn() throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0401";
        // The first answer with code c0401 leads to QuickLoginActivity with type 2, openid wxc0401
        // and res_type wx, since no phone is bound yet.
        Intent quick = awaitNext(weixinAnswers(resp), QuickLoginActivity.class);
        assertEquals("2wxc0401wx", quick.getIntExtra("type", 0) + quick.getStringExtra("openid") + ZlpApplication.getInstance().getRes_type());
        call(r -> model.registerCode("13700000004", "2", r));
        call(r -> model.authPhone("wxc0401", "13700000004", code("13700000004"), r));
        // Once a phone is bound to that openid, replaying the same answer ends in MainActivity and
        // closes the entry screen.
        WXEntryActivity entry = weixinAnswers(resp);
        awaitNext(entry, MainActivity.class);
        assertTrue(entry.isFinishing());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A cancelled answer has no errStr, so the entry screen finishes at once and the login
        // screen shows the cancel text from the posted event.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(weixinAnswers(resp).isFinishing());
        assertEquals("微信授权已取消", LoginActivityTest.banner(login));
    }

    /** The model's calls that no screen makes here. */
    @Test
    public void signedInCallsReachTheServer() throws InterruptedException {
        String phone = "13900000001";
        account(phone, "secret1");
        assertTrue(call(r -> model.doLogin(phone, r)).ok.contains("\"registered\":true"));
        call(r -> model.sendVerifyCode(phone, r));
        String user = call(r -> model.verifyCodeCheck(phone, code(phone), r)).ok;
        LoginSpUtil.saveUserInfo(new Gson().fromJson(user, UserInfoResult.class).getData());
        assertNotNull(call(r -> model.bindDevice(r)).ok);
        call(r -> model.authQQMine("qq0001", "{}", r));
        assertTrue(call(r -> model.authQQ("qq0001", "{}", r)).ok.contains("token"));
        call(r -> model.qqUnBind(r));
        assertEquals("200", call(r -> model.authQQ("qq0001", "{}", r)).ok);
    }
}
