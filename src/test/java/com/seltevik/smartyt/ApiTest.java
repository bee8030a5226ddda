package com.seltevik.smartyt;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.seltevik.smartyt.ui.login.UserInfoResult;
import com.seltevik.smartyt.util.LoginSpUtil;

import org.junit.Test;

/** The model's calls that no screen makes here, and their refusals. */
public class ApiTest extends AppTest {
    @Test
    public void signedInCallsReachTheServer() throws InterruptedException {
        String phone = "13900000001";
        assertEquals("手机号未注册", call(r -> model.sendVerifyCode(phone, r)).failed);
        account(phone, "secret1");
        assertTrue(call(r -> model.doLogin(phone, r)).ok.contains("\"registered\":true"));
        call(r -> model.sendVerifyCode(phone, r));
        String user = call(r -> model.verifyCodeCheck(phone, code(phone), r)).ok;
        assertEquals("登录已失效", call(r -> model.bindDevice(r)).failed);
        LoginSpUtil.saveUserInfo(new Gson().fromJson(user, UserInfoResult.class).getData());
        assertNotNull(call(r -> model.bindDevice(r)).ok);
        call(r -> model.authQQMine("qq0001", "{}", r));
        assertTrue(call(r -> model.authQQ("qq0001", "{}", r)).ok.contains("token"));
        call(r -> model.qqUnBind(r));
        assertEquals("200", call(r -> model.authQQ("qq0001", "{}", r)).ok);
        call(r -> model.authWXMine("wx0001", "{}", r));
        assertTrue(call(r -> model.authWX("wx0001", "{}", r)).ok.contains("token"));
        call(r -> model.wxUnBind(r));
        assertEquals("200", call(r -> model.authWX("wx0001", "{}", r)).ok);
        assertEquals("登录已失效", call(r -> model.getWXUserInfo("bad", "wx0001", r)).failed);
    }
}
