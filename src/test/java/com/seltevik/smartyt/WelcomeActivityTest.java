/*
 * Checks what ZlpApplication sets up at start and how WelcomeActivity behaves on first and later
 * launches. signedIn stores a user with token "t", cachedVersion stores a config with a given
 * app_ver, and launch builds the activity and presses one button on the privacy dialog it shows.
 * assertPage compares the two guide texts joined by a slash and checks that only the dot at the
 * given index uses the selected drawable.
 */
package com.seltevik.smartyt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.seltevik.framelibrary.util.ZlpSpUtil;
import com.seltevik.smartyt.common.ConfigInfoResult;
import com.seltevik.smartyt.common.web.weex.AppInterface;
import com.seltevik.smartyt.ui.login.*;
import com.seltevik.smartyt.ui.main.MainActivity;
import com.seltevik.smartyt.util.*;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WelcomeActivityTest extends AppTest {
    private final ZlpApplication app = ZlpApplication.getInstance();

    private static void signedIn() {
        LoginSpUtil.saveUserInfo(new Gson().fromJson("{\"token\":\"t\"}", UserInfoResult.UserInfo.class));
    }

    private static void cachedVersion(String version) {
        ConfigUtil.saveConfigInfo(new Gson().fromJson("{\"app_ver\":\"" + version + "\"}", ConfigInfoResult.ConfigInfo.class));
    }

    private static String version() {
        return ConfigUtil.getConfigInfo() == null ? null : ConfigUtil.getConfigInfo().getApp_ver();
    }

    private static WelcomeActivity launch(boolean agree) {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(agree ? R.id.positive : R.id.negtive).performClick();
        return activity;
    }

    private static void assertPage(WelcomeActivity activity, int page, String texts) {
        assertEquals(texts, ((TextView) activity.findViewById(R.id.guide_welcome_back_tv)).getText() + "/"
                + ((TextView) activity.findViewById(R.id.guide_new_version_tv)).getText());
        ViewGroup dots = activity.findViewById(R.id.dot_Layout);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == page, res == R.drawable.guide_indicator_selected);
        }
    }

    @Test
    public void startRunsTheSetupChain() throws Exception {
        // The default notification channel must carry this group and a sound URI that can be
        // opened.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("developer-default");
        assertEquals("70c295e01e", channel.getGroup());
        app.getContentResolver().openInputStream(channel.getSound()).close();
        assertNotNull(app.getApi());
        assertEquals(AppInterface.class, WXSDKEngine.modules.get("appInterface"));
        // No registration id is stored at first. After half a second of main-looper time, the
        // stored value equals what JPushInterface reports.
        assertNull(ZlpSpUtil.getString("jpush_registration_id", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(JPushInterface.getRegistrationID(app), ZlpSpUtil.getString("jpush_registration_id", null));
    }

    @Test
    public void needLoginStartsLoginUntilSignedIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no stored user, isNeedLogin returns true and starts an activity that carries the
        // given number as intent_from. Once a token is saved, it returns false and starts nothing.
        assertTrue(app.isNeedLogin(activity, 7));
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("intent_from", 0));
        signedIn();
        assertFalse(app.isNeedLogin(activity, 7));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeBuildsTheGuide() {
        // Agreeing on a first launch shows a three-page guide, clears the first-login flag and
        // replaces the cached version 0.9.
        cachedVersion("0.9");
        WelcomeActivity activity = launch(true);
        ViewPager pager = activity.findViewById(R.id.guide_ViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertPage(activity, 0, "手机开门/不受地域限制，轻松开门");
        pager.setCurrentItem(2);
        assertPage(activity, 2, "欢迎回家/全新上线");
        assertFalse(LoginSpUtil.getFirstLogin());
        assertNotEquals("0.9", version());
    }

    @Test
    public void disagreeFinishesAndAsksAgain() {
        // Disagreeing finishes the screen, and the next launch shows a new privacy dialog instead
        // of a remembered choice.
        assertTrue(launch(false).isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Robolectric.setupActivity(WelcomeActivity.class);
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enterOpensLoginOrMain() throws InterruptedException {
        WelcomeActivity activity = launch(true);
        activity.findViewById(R.id.guide_enter_tv).performClick();
        // The enter button leads to LoginActivity while no user is stored, and to MainActivity
        // once a user with a token is stored.
        awaitNext(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        signedIn();
        activity = launch(true);
        activity.findViewById(R.id.guide_enter_tv).performClick();
        awaitNext(activity, MainActivity.class);
    }

    @Test
    public void laterLaunchChecksTheConfigVersion() throws InterruptedException {
        LoginSpUtil.saveFirstLogin(false);
        cachedVersion("0.9");
        // A later launch shows no privacy dialog and goes to login. Right away the cached 0.9 is
        // gone, and await waits until a newly stored config is present.
        awaitNext(Robolectric.setupActivity(WelcomeActivity.class), LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals("0.9", version());
        await(() -> version() != null);
        cachedVersion("1.0");
        Robolectric.setupActivity(WelcomeActivity.class);
        // After the cache is set to 1.0, another launch leaves version() at 1.0.
        assertEquals("1.0", version());
    }
}
