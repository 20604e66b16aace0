/*
 * Splash screen that waits two seconds and then routes the user: on first launch to the guide
 * screen, otherwise through a check of stored auto-login settings. onCreate sets preference
 * defaults and posts a delayed message; the handler maps code 2000 to goGuid and 1000 to
 * judgelogin. judgelogin either opens LoginActivity or calls login, which posts the stored
 * credentials. A successful login saves profile fields and then either loads an init JSON through
 * initNetWork, which leads to WebHomeActivity, or opens ProjectActivity; a network failure also
 * falls back to ProjectActivity. The "userinfo" preferences file is the state read and written
 * throughout.
 */
package com.ht.esview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.melreza.minicad.util.CADUtil;
import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.image.ImageDownloader;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import ht.svbase.util.Base64Helper;
import ht.sv3d.community.DefaultSetting;
import ht.sv3d.community.SharedPreferencesObject;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.expand.LoginActivity;
import ht.sv3d.community.expand.ProjectActivity;
import ht.sv3d.community.guide.GuideActivity;
import ht.sv3d.community.https.Https;
import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.util.AnalysisJson;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WelcomActivity extends Activity {

    ImageView imageView;
    /**
     * Used as both the preferences file name and the key in judegeImage.
     */
    String infoTyep = "OpenTimes";
    /**
     * Set to "sucess" by judegeImage when a stored open state exists that is not "faild".
     */
    String gstate = "faild";
    Intent mIntent;
    Handler handler;
    String urlString = "http://www.viewer-home.example/mobile/getBimInitJson.jsp";
    /**
     * Filled by judgelogin from preferences before login reads both fields to build the request.
     */
    String username;
    String userpwd;
    /**
     * 页面名，用于统计页面停留时长
     */
    private final String mPageName = "Home";
    /**
     * Context变量
     */
    private Context mContext;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        SApplication.getCurrent();
        SApplication.addActivity(WelcomActivity.this);// 加入集合关闭程序时用的
        CADUtil.initAssets(getApplicationContext());
        imageView = (ImageView) findViewById(R.id.imageview);
        mContext = this;
        initumneg();
        initapplication();
        judegeImage();

        // The handler is created before either delayed message below is posted, so handleMessage
        // always has a target.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2000:
                        goGuid();
                        break;
                    case 1000:
                        judgelogin();
                        break;
                }
            }
        };
        // 首次启动显示引导页，否则进入登录判断
        if (SharedPreferencesUtil.readspf("userinfo", "userloginnum", WelcomActivity.this.getApplicationContext()).getValue().equals("")) {
            // Delay is 2000 ms. The login counter is written right away, so every later launch
            // takes the else branch and goes to judgelogin.
            handler.sendEmptyMessageDelayed(2000, 2000);
            SharedPreferencesUtil.writespf("userinfo", "userloginnum", "1", getApplicationContext());
        } else {
            handler.sendEmptyMessageDelayed(1000, 2000);
        }

    }

    private void initumneg() {
        // 友盟统计
        MobclickAgent.setDebugMode(true);
        // Automatic activity tracking is turned off so the manual onPageStart/onPageEnd calls in
        // onResume and onPause do the page timing.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initapplication() {
        String wifi = SharedPreferencesUtil.readspf("userinfo", "userinwifi", WelcomActivity.this.getApplicationContext()).getValue();
        // An empty "userinwifi" value is defaulted to "1" on first run; a stored value is left
        // unchanged.
        if (wifi.equals("") || wifi == null) {
            SharedPreferencesUtil.writespf("userinfo", "userinwifi", "1", WelcomActivity.this.getApplicationContext());
        }
    }

    /**
     * Decides, from the "autologin" flag, whether to sign in silently or show LoginActivity; the
     * intent carries the int 1000 under "bundle".
     */
    private void judgelogin() {

        String autologin = SharedPreferencesUtil.readspf("userinfo", "autologin", WelcomActivity.this.getApplicationContext()).getValue();
        Intent intent = new Intent(WelcomActivity.this.getApplicationContext(), LoginActivity.class);
        intent.putExtra("bundle", 1000);
        // After finish() the switch still runs, but "" matches no case, so nothing further
        // happens.
        if (autologin.equals("")) {
            startActivity(intent);
            finish();
        }
        switch (autologin) {
            case "1":
                username = SharedPreferencesUtil.readspf("userinfo", "userinfologinname", WelcomActivity.this.getApplicationContext()).getValue();
                userpwd = SharedPreferencesUtil.readspf("userinfo", "userinfopwd", WelcomActivity.this.getApplicationContext()).getValue();
                // Silent login needs both saved fields to be non-empty; otherwise the login screen
                // is shown.
                if (!username.equals("") && !userpwd.equals("")) {
                    login();
                } else {
                    startActivity(intent);
                    finish();
                }
                break;
            case "0":
                startActivity(intent);
                finish();
                break;
        }
    }

    private void goGuid() {
        Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void login() {
        RequestParams params = new RequestParams();
        params.add("mode", "0");
        params.add("userid", username);
        params.add("regfrom", "1");
        params.add("flag", "android");
        // The password bytes use the platform default charset before being Base64-encoded.
        params.add("paw", Base64Helper.encode(userpwd.getBytes()));

        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，用于读取版本名
        PackageInfo packInfo = null;
        try {
            // Flag 0 requests no extra package data. If the lookup throws, the request is sent
            // without "versionname".
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String appVersion = packInfo.versionName;
            params.add("versionname", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The success and failure callbacks are registered here; Https.Login at the end of the
        // method is called only after this registration.
        Https.setParams(WelcomActivity.this, 1, params, new Https.__callBack() {
            @Override
            public void _init(JSONObject json) {

                try {
                    // Only the exact string "true" counts as success; any other value returns the
                    // user to LoginActivity. A missing key lands in the catch block, which only
                    // prints the trace, so no screen is opened.
                    if (json.getString("logflag").equals("true")) {
                        com.umeng.analytics.MobclickAgent.onProfileSignIn(json.getString("id"));
                        SharedPreferencesUtil.writespf("userinfo", "loginstate", "sucess", WelcomActivity.this);
                        // The same credentials are written back, and the user id is also pushed
                        // into DefaultSetting for other screens.
                        SharedPreferencesUtil.writespf("userinfo", "userinfologinname", username.toString(), WelcomActivity.this);
                        SharedPreferencesUtil.writespf("userinfo", "userinfopwd", userpwd.toString(), WelcomActivity.this);
                        SharedPreferencesUtil.writespf("userinfo", "userinfoid", json.getString("id"), WelcomActivity.this);
                        DefaultSetting.setUserinfo_userid(json.getString("id"));
                        SharedPreferencesUtil.writespf("userinfo", "userinfoname", json.getString("name"), WelcomActivity.this);
                        SharedPreferencesUtil.writespf("userinfo", "userimageurl", json.getString("userPhoto"), WelcomActivity.this);
                        ImageDownloader mImageFetcher = new ImageDownloader(WelcomActivity.this);
                        String urlImage = json.getString("userPhoto");
                        // The target ImageView is created here and never added to the layout.
                        mImageFetcher.loadImage(urlImage, new ImageView(WelcomActivity.this));
                        // When the response has "init", its string value is used as the URL that
                        // initNetWork requests.
                        if (json.has("init")) {
                            initNetWork(json.getString("init"));
                        } else {
                            startActivity(new Intent(WelcomActivity.this, ProjectActivity.class));
                            finish();
                        }
                        Ioc.getIoc().getLogger().d(json);
                    } else {
                        Intent intent = new Intent(WelcomActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _fail() {

                // On failure, the user id saved by the last successful login is reused, so
                // ProjectActivity opens under the previous session's identity.
                String userid = SharedPreferencesUtil.readspf("userinfo", "userinfoid", WelcomActivity.this).getValue();
                DefaultSetting.setUserinfo_userid(userid);
                Intent intent = new Intent(WelcomActivity.this, ProjectActivity.class);
                startActivity(intent);
                finish();

            }
        });

        Https.Login("http://www.builder-portal.example/mobile/userLogin.jsp");
    }

    private void judegeImage() {

        // Reads the open state saved under infoTyep.
        final SharedPreferencesObject spo = SharedPreferencesUtil.readspf(infoTyep, infoTyep, this);
        // An empty or "faild" value shows the bundled welcome drawable; any other value leaves the
        // view as is and marks gstate.
        if (spo.getValue().equals("") || spo.getValue().equals("faild")) {
            imageView.setBackgroundResource(R.drawable.welcome);
        } else {
            gstate = "sucess";
        }

    }

    private void initNetWork(String pUrl) {
        RequestParams params = new RequestParams();
        // An empty parameter set is passed with the func_getjson resource id, where login passes
        // 1.
        Https.setParams(WelcomActivity.this, R.string.func_getjson, params, new Https.__callBack() {
            @Override
            public void _init(JSONObject json) {

                Intent intent = new Intent(WelcomActivity.this, WebHomeActivity.class);
                AnalysisJson anaJson = new AnalysisJson();
                // The parsed AnaJson is wrapped in SerializableJson so it can travel in the Bundle
                // through putSerializable.
                AnaJson data = anaJson.getAnaJson(json);
                SerializableJson serializableJson = new SerializableJson();
                serializableJson.setAnaJson(data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("json", serializableJson);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();

            }

            @Override
            public void _fail() {
                // A failed init request falls back to ProjectActivity, the same screen used when
                // the login response has no "init".
                startActivity(new Intent(WelcomActivity.this, ProjectActivity.class));
                finish();
            }
        });

        // pUrl is the "init" value taken from the login response.
        Https.get_formSever(pUrl);

    }

    /**
     * 页面跟踪
     */
    public void onResume() {
        super.onResume();
        // Page name "Home" is reported together with the session timing; onPause closes both in
        // the matching order.
        MobclickAgent.onPageStart(mPageName);// 统计页面
        MobclickAgent.onResume(mContext);// 统计时长
    }

    /**
     * 页面跟踪
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);// 保证 onPageEnd在onPause之前调用
        // 因为
        // onPause中会保存信息
        MobclickAgent.onPause(mContext);
    }
}
