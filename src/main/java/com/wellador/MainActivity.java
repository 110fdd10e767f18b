/*
 * Hosts the React Native root component "WellaDor" and hands it the install channel and an app id
 * as launch options through the nested delegate. onCreate prepares the X5 web engine, registers a
 * Huawei push callback that saves new tokens to shared preferences and logs other push messages,
 * then asks HMS for the token and push state. A push payload delivered to an already running
 * activity through onNewIntent is kept in pushData and logged on resume. Resume and pause are
 * reported to Umeng, and onDestroy empties the "pushData" preference and cancels any timer.
 */
package com.wellador;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.meituan.android.walle.WalleChannelReader;
import com.wellador.push.huawei.HuaweiPushRevicer;
import com.wellador.utils.SharePreferenceUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import javax.annotation.Nullable;

public class MainActivity extends ReactActivity {
  // 华为推送相关
  public static final String ACTION_TOKEN = "action.updateToken"; // token
  public static final String ACTION_UPDATEUI = "action.updateUI"; // 其他
  /**
   * Set only in onNewIntent; the launch intent's payload is logged in onCreate but never stored
   * here.
   */
  String pushData;//推送携带的信息
  CountDownTimer timer;

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "WellaDor";
  }

  /**
   * Override {@link com.facebook.react.ReactActivity#createReactActivityDelegate()}, and add
   * {@link #MyReactDelegate} as a thin subclass of {@link com.facebook.react.ReactActivityDelegate}
   * override {@link MyReactDelegate#getLaunchOptions()} to specify launch options.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new MyReactDelegate(this, getMainComponentName());
  }

  class MyReactDelegate extends ReactActivityDelegate {

    /**
     * Passing the component name lets the base delegate start the same root component that
     * getMainComponentName returns.
     */
    MyReactDelegate(Activity activity, @Nullable String mainComponentName) {
      super(activity, mainComponentName);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
      String channel = "";
      // Falls back to "unknow" when the channel read from the APK is null or empty, the same
      // fallback MainApplication uses, so both report one channel string.
      if (TextUtils.isEmpty(WalleChannelReader.getChannel(getContext()))) {
        channel = "unknow";
      } else {
        channel = WalleChannelReader.getChannel(getContext());
      }

      // Appending "" turns the int from the manifest meta-data into a string, for example 12
      // becomes "12".
      String appId = MetaDataUtil.getAppMetaDataInt(getContext(), "VEST_APP_ID") + "";
      Bundle bundle = new Bundle();
      bundle.putString("channel", channel);
      bundle.putString("appId", appId);
      return bundle;
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("MainActivity", "onCreate");
    initX5();
    //推送相关
    //注册推送回调接口
    HuaweiPushRevicer.registerPushCallback(new HuaweiPushRevicer.IPushCallback() {
      @Override
      public void onReceive(Intent intent) {
        if (intent != null) {
          String action = intent.getAction();
          Bundle bundle = intent.getExtras();
          if (bundle != null) {
            if (ACTION_TOKEN.equals(action)) {
              //收到token
              String token = bundle.getString(ACTION_TOKEN);
              // Saved under "HUAWEI_TOKEN" so other code can read the latest token without going
              // through this activity.
              SharePreferenceUtils.save(MainActivity.this, "HUAWEI_TOKEN", token);
              Log.v("huawei", "new Token=" + token);
            } else if (ACTION_UPDATEUI.equals(action)) {
              String intentLog = bundle.getString("log");
              Log.v("huawei", " log=" + intentLog);
            }
          }
        }
      }
    });
    HMSAgent.Push.getToken(new GetTokenHandler() {
      @Override
      public void onResult(int rst) {
        Log.v("huawei", "rst:" + rst);
      }
    });
    HMSAgent.Push.getPushState(new GetPushStateHandler() {
      @Override
      public void onResult(int rst) {
        Log.v("huawei", "rst:" + rst);
      }
    });
    // getIntent is still the launch intent here, and its payload is logged but not copied into
    // pushData.
    if (getIntent() != null) {
      Log.v("huawei", "onNewIntent===pushData=======" + getIntent().getStringExtra("pushData"));
    }

  }

  /**
   * Called from onCreate before the Huawei push setup; it applies the TBS settings first and only
   * then starts initX5Environment.
   */
  public void initX5() {
    getWindow().setFormat(PixelFormat.TRANSPARENT);
    HashMap<String, Object> initX5Params = new HashMap<>();
    // 使用快速加载的开关
    initX5Params.put("use_speedy_classloader", true);
    // dex 加载服务的开关
    initX5Params.put("use_dexloader_service", true);
    QbSdk.initTbsSettings(initX5Params);
    WebView webView = new WebView(this);
    webView.getView().getWidth();
    QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
      @Override
      public void onCoreInitFinished() {

      }

      @Override
      public void onViewInitFinished(boolean isX5Core) {

      }
    });
  }


  @Override
  protected void onResume() {
    super.onResume();
    Log.e("MainActivity", "onResume");
    // Paired with MobclickAgent.onPause in onPause so Umeng can measure each foreground session.
    MobclickAgent.onResume(this);
    // Logs only when a payload arrived through onNewIntent; a null or empty value is skipped.
    if (!TextUtils.isEmpty(pushData)) {
      Log.e("MainActivity", "onResume===pushData=======" + pushData);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Any payload saved under "pushData" is emptied when the activity is destroyed, so it does not
    // outlive this activity.
    SharePreferenceUtils.save(this, "pushData", "");

    // Setting timer to null after cancel means a second pass through onDestroy does nothing.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.e("MainActivity", "onPause");
    MobclickAgent.onPause(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Log.e("MainActivity", "onNewIntent");
    // Replaced on each new intent and becomes null when the extra is missing; because setIntent is
    // not called, getIntent keeps returning the launch intent.
    pushData = intent.getStringExtra("pushData");
    Log.e("MainActivity", "onNewIntent===pushData=======111111==" + pushData);
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // On API 21 through 25 the override configuration is dropped and super is never called; other
    // versions pass it through.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
      return;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }
}
