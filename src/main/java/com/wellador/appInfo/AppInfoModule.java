/*
 * Exposes app build information to JavaScript through the React Native bridge. It reads values
 * from manifest meta-data via MetaDataUtil and the distribution channel via WalleChannelReader.
 * Each @ReactMethod answers one value through a callback, while getConstants bundles the vest id,
 * channel, root state, GD_APP_KEY value and environment flags for the JS side. saveAppEev persists
 * the environment chosen in JS under APP_ENV, and getConstants reads it back as app_env.
 */
package com.wellador.appInfo;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.walle.WalleChannelReader;
import com.wellador.MetaDataUtil;
import com.wellador.utils.SharePreferenceUtils;
import com.wellador.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AppInfoModule extends ReactContextBaseJavaModule {

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppInfoModule";
    }


    @ReactMethod
    public void getAppChannel(Callback callback) {
        // The channel is read twice. An empty or missing channel is reported as "unknow".
        callback.invoke(TextUtils.isEmpty(WalleChannelReader.getChannel(getReactApplicationContext())) ? "unknow" : WalleChannelReader.getChannel(getReactApplicationContext()));
    }

    @ReactMethod
    public void getAppVestId(Callback callback) {
        // The integer meta-data is turned into a string by concatenation; for example, 102 becomes
        // "102".
        callback.invoke(MetaDataUtil.getAppMetaDataInt(getReactApplicationContext(), "VEST_APP_ID") + "");
    }


    @ReactMethod
    public void getAppName(Callback callback) {
        callback.invoke(MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "APP_NAME"));
    }


    @ReactMethod
    public void getAppVersion(Callback callback) {
        callback.invoke(MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "BUILD_VERSION_NAME"));
    }

    @ReactMethod
    public void getAppVersionCode(Callback callback) {
        callback.invoke(MetaDataUtil.getAppMetaDataInt(getReactApplicationContext(), "BUILD_VERSION_CODE") + "");
    }

    @ReactMethod
    public void getAppBundleId(Callback callback) {
        callback.invoke(MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "APP_ID"));
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        String vestId = MetaDataUtil.getAppMetaDataInt(getReactApplicationContext(), "VEST_APP_ID") + "";
        String channel = TextUtils.isEmpty(WalleChannelReader.getChannel(getReactApplicationContext())) ? "unknow" : WalleChannelReader.getChannel(getReactApplicationContext());
        String gdAppKey = MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "GD_APP_KEY");

        // True only for vest ids "102" and "108".
        constants.put("isOrange", vestId.equals("102") || vestId.equals("108"));
        constants.put("vestId", vestId);
        constants.put("channel", channel);
        constants.put("isRoot", Tools.isRoot());
        // A null or empty key is sent as "" so JS always gets a string.
        constants.put("gd_app_key", (TextUtils.isEmpty(gdAppKey) ? "" : gdAppKey));

        // ENV is "pro1" for the four listed ids and "pro2" otherwise. The check below runs
        // afterwards, so vest id 110 first gets "pro2" and then ends as "dev".
        if (vestId.equals("300") || vestId.equals("104") || vestId.equals("108") || vestId.equals("350")) {
            constants.put("ENV", "pro1");//生产环境
        } else {
            constants.put("ENV", "pro2");//生产环境
        }

        if (vestId.equals("110")) {
            constants.put("ENV", "dev");
        }

        // Falls back to "pro1" when nothing has been saved under APP_ENV.
        constants.put("app_env", SharePreferenceUtils.getString(getReactApplicationContext(),"APP_ENV","pro1"));


        return constants;
    }

    @ReactMethod
    public void saveAppEev(String appEnv) {
        // The value is stored as given, with no check; getConstants reads it back on its next
        // call.
        SharePreferenceUtils.save(getReactApplicationContext(), "APP_ENV", appEnv);
    }

}
