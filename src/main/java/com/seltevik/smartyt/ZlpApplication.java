/*
 * Sets up process-wide state when the app starts. It installs multidex, keeps a static reference
 * to itself, then initialises preferences, Fresco, the HTTP engine, NIM, Weex, WeChat, the gallery
 * helper and JPush, in that order. JPush setup also schedules a delayed read of the push
 * registration ids. On Android 8.0 and later it creates a notification channel whose id matches
 * the JPush channel name. WeChat login values sit on the instance so any component can reach them
 * through getInstance, and the login helpers read the stored user info.
 */
package com.seltevik.smartyt;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.seltevik.baselibrary.http.HttpUtils;
import com.seltevik.framelibrary.http.OkhttpEngine;
import com.seltevik.framelibrary.util.ZlpSpUtil;
import com.seltevik.smartyt.common.web.weex.AppInterface;
import com.seltevik.smartyt.common.web.weex.ImageAdapter;
import com.seltevik.smartyt.ui.call.NimCallHelper;
import com.seltevik.smartyt.ui.login.LoginActivity;
import com.seltevik.smartyt.ui.login.UserInfoResult;
import com.seltevik.smartyt.util.ConfigUtil;
import com.seltevik.smartyt.util.LoginSpUtil;
import com.seltevik.smartyt.util.SystemUtil;
import com.seltevik.smartyt.util.galleryfinal.GalleryFinalUtil;

import java.util.List;

public class ZlpApplication extends Application {
    private static final String TAG = "ZlpApplication";
    /**
     * Assigned in onCreate; getInstance returns null if called before the Application's onCreate
     * has run.
     */
    private static ZlpApplication mInstance;

    /**
     * These fields live as long as the process; the accessors below only assign and return them,
     * and nothing here saves them.
     */
    private int wx_bind_type = 1; // 微信登录类型， 默认登录
    private String user_info = ""; // 个人信息返回值
    private String openid = "";
    private String res_type = "";
    private IWXAPI api = null;

    /**
     * Created while the Application is constructed on the main thread, so runnables posted to it
     * run on the main looper.
     */
    Handler myHandler = new Handler();

    public int getWx_bind_type() {
        return wx_bind_type;
    }

    public void setWx_bind_type(int wx_bind_type) {
        this.wx_bind_type = wx_bind_type;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRes_type() {
        return res_type;
    }

    public void setRes_type(String res_type) {
        this.res_type = res_type;
    }

    public static ZlpApplication getInstance() {
        return mInstance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded by the time initialisation starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate processName=" + SystemUtil.getProcessName(this, android.os.Process.myPid()));
        mInstance = this;
        initData();
    }

    private void initData() {
        Log.d(TAG, "initData");
        ZlpSpUtil.init(this);
        // Downsampling lets Fresco decode large images at a reduced size for the view that shows
        // them.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        HttpUtils.init(new OkhttpEngine());
        initNim();
        initWeex();
        initWeiXinLogin();
        GalleryFinalUtil.getInstance().init(this);
        //极光注册
        initJpush();
    }

    private void initWeiXinLogin() {
        // The same id string is passed to createWXAPI and registerApp; the last argument true asks
        // the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", true);
        api.registerApp("WX_APP_ID");
    }

    private void initWeex() {
        try {
            InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build();
            WXSDKEngine.initialize(this, config);
            // Registers AppInterface under the name appInterface, the name Weex pages use to call
            // it; a failure anywhere in Weex setup is printed and startup continues.
            WXSDKEngine.registerModule("appInterface", AppInterface.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNim() {
        NIMClient.init(this, NimCallHelper.getInstance().loginInfo(), NimCallHelper.getInstance().options());
    }

    public void initJpush() {
        Log.d(TAG, "initJpush");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // This channel name matches the notification channel id created in initChannel.
        JPushInterface.setChannel(this, "developer-default");

        // The ids are read 500 ms after init rather than at once; whatever JPush returns at that
        // point is saved as is. If push has been stopped, it is resumed in the same step.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String registrationId = JPushInterface.getRegistrationID(ZlpApplication.this);
                Log.d(TAG, "jpush registrationId : " + registrationId);
                String mi_registerId = MiPushClient.getRegId(getApplicationContext());
                Log.d(TAG, "mi_registerId = " + mi_registerId);
                ConfigUtil.saveJpushRegistrationId(registrationId);
                if (JPushInterface.isPushStopped(ZlpApplication.this))
                    JPushInterface.resumePush(ZlpApplication.this);
            }
        }, 500);

        initChannel();
    }

    private void initChannel() {
        try {
            // Notification channels exist only from Android 8.0 (API 26), so older versions skip
            // this; any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "initChannel");
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    String groupId = "70c295e01e";
                    // 创建通知渠道组
                    CharSequence name = "自定义通知组";
                    // The group is created before the channel so setGroup can refer to its id.
                    mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, name));

                    // 创建notificationChannel
                    String id = "developer-default";
                    String title = "自定义通知";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(id, title, importance);
                    mChannel.setGroup(groupId);

                    // Android keeps the sound and importance of an existing channel with the same
                    // id, so changing them here does not affect installs where the channel was
                    // already created.
                    mChannel.setSound(Uri.parse("android.resource://com.seltevik.smartyt/raw/avchat_peer_busy"), Notification.AUDIO_ATTRIBUTES_DEFAULT);

                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(mChannel);
                    Log.d(TAG, "initChannel");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLogin() {
        // Logged in means LoginSpUtil returns non-null user info; no token check is made here.
        return getLoginInfo() != null;
    }

    /**
     * 是否需要登录
     */
    public boolean isNeedLogin(Context context, int payTag) {
        // Returns true after starting LoginActivity with the given payTag when nobody is logged
        // in, and false otherwise, so callers should stop their action on true.
        if (!isLogin()) {
            context.startActivity(LoginActivity.buildIntent(context, payTag));
            return true;
        }
        return false;
    }

    public UserInfoResult.UserInfo getLoginInfo() {
        return LoginSpUtil.getUserInfo();
    }

    private boolean shouldInit() {
        // Returns true only when the running process list has an entry with this process's pid
        // whose name equals the package name, meaning the main process; if no entry matches, it
        // returns false.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        Log.i("shouldInit", "my.pid -> " + myPid + ",mainProcessName -> " + mainProcessName);
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            Log.i("Jiaqi", "my.pid -> " + myPid + ",mainProcessName -> " + mainProcessName);
            Log.i("Jiaqi", "info.pid -> " + info.pid + ",info.processName -> " + info.processName);
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
