/*
 * Sets up vendor push by device brand and passes notification payloads to JavaScript. initPush is
 * static and takes a Context. It registers with the xiaomi or meizu push client using manifest ids
 * and keys, or initializes HMSAgent on huawei. setAlias later binds a user alias for xiaomi and
 * meizu. The constructor stores the React context in the static reactContext field, which
 * getConstants, cleanPushData and getPushData read. A payload from onNewIntent is emitted as
 * OPEN_NOTIFICATION and the stored pushData preference is cleared; getPushData hands JS the stored
 * payload and then clears it.
 */
package com.wellador.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.plugins.push.JPushModule;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.huawei.android.hms.agent.HMSAgent;
import com.meizu.cloud.pushsdk.PushManager;
import com.wellador.MetaDataUtil;
import com.wellador.push.meizu.MyPushReceiver;
import com.wellador.utils.SharePreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class PushModule extends ReactContextBaseJavaModule {
    /**
     * Shared by static and instance code; each new module instance overwrites it, so the latest
     * one wins.
     */
    public static ReactApplicationContext reactContext;
    public static final String TAG = "PushModule:";


    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        PushModule.reactContext = reactContext;

        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                Log.e("PushModule", "onActivityResult");
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.e("PushModule", "onNewIntent");
                // The extra may be absent, in which case null is emitted as the payload.
                String pushData = intent.getStringExtra("pushData");
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("OPEN_NOTIFICATION", pushData);
                // Clearing the stored payload keeps a later getPushData from delivering the same
                // notification a second time.
                SharePreferenceUtils.save(reactContext, "pushData", "");
                Log.e("PushModule", "onNewIntent===pushData=======111111==" + pushData);
            }
        });
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                Log.e("PushModule", "onHostResume");
            }

            @Override
            public void onHostPause() {
                Log.e("PushModule", "onHostPause");
            }

            @Override
            public void onHostDestroy() {
                Log.e("PushModule", "onHostDestroy");
            }
        });
    }

    @Override
    public String getName() {
        return "PushModule";
    }


    @ReactMethod
    public void setAlias(String aliasName) {

        // The brand is lower-cased so values such as "Xiaomi" match the lowercase names compared
        // below.
        String deviceBrand = getDeviceBrand().toLowerCase();
        Log.v(TAG, "device is" + deviceBrand);

        if (deviceBrand.equals("xiaomi")) {
            MiPushClient.setAlias(getReactApplicationContext(), aliasName, null);

        } else if (deviceBrand.equals("meizu")) {
            String MZAppId = MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "MEI_ZU_APP_ID");
            String MZAppKey = MetaDataUtil.getAppMetaDataString(getReactApplicationContext(), "MEI_ZU_APP_KEY");

            Log.v(TAG, "MZAppId is" + MZAppId);
            Log.v(TAG, "MZAppKey is" + MZAppKey);

            // The alias is skipped until MyPushReceiver.pushId holds a value, and also when either
            // manifest value is empty.
            if (!TextUtils.isEmpty(MZAppId) && !TextUtils.isEmpty(MZAppKey) && !TextUtils.isEmpty(MyPushReceiver.pushId)) {
                //设置别名
                PushManager.subScribeAlias(getReactApplicationContext(), MZAppId.substring(3), MZAppKey.substring(3), MyPushReceiver.pushId, aliasName);
            }

        } else if (deviceBrand.equals("huawei")) {
            // no alias is set on Huawei devices
        }

    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static void initPush(Context context) {
        Log.v(TAG, "d=========================");
        String deviceBrand = getDeviceBrand().toLowerCase();
        Log.v(TAG, "device is" + deviceBrand);
        if (deviceBrand.equals("xiaomi")) {
            String xiaomiAppId = MetaDataUtil.getAppMetaDataString(context, "XIAOMI_APP_ID");
            String xiaomiAppKey = MetaDataUtil.getAppMetaDataString(context, "XIAOMI_APP_KEY");
            if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey)) {
                Log.v("xiaomi-push", "xiaomiAppId===" + xiaomiAppId);
                Log.v("xiaomi-push", "xiaomiAppKey===" + xiaomiAppKey);
                // As in setAlias, the first three characters of the id and key are dropped before
                // registering.
                MiPushClient.registerPush(context, xiaomiAppId.substring(3), xiaomiAppKey.substring(3));
            }
        } else if (deviceBrand.equals("meizu")) {
            String MZAppId = MetaDataUtil.getAppMetaDataString(context, "MEI_ZU_APP_ID");
            String MZAppKey = MetaDataUtil.getAppMetaDataString(context, "MEI_ZU_APP_KEY");

            Log.v(TAG, "MZAppId is" + MZAppId);
            Log.v(TAG, "MZAppKey is" + MZAppKey);

            if (!TextUtils.isEmpty(MZAppId) && !TextUtils.isEmpty(MZAppKey)) {
                Log.v("MZAppId-push", "MZAppId===" + MZAppId);
                Log.v("MZAppId-push", "MZAppId===" + MZAppKey);
                PushManager.register(context, MZAppId.substring(3), MZAppKey.substring(3));
            }
        } else if (deviceBrand.equals("huawei")) {
            // The cast requires context to be the Application itself; any other Context throws
            // ClassCastException.
            HMSAgent.init(((Application)context));
        }
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        String deviceBrand = getDeviceBrand().toLowerCase();
        String vestId = MetaDataUtil.getAppMetaDataInt(getReactApplicationContext(), "VEST_APP_ID") + "";
        if (deviceBrand.equals("xiaomi")) {
            String xiaomiAppId = MetaDataUtil.getAppMetaDataString(reactContext, "XIAOMI_APP_ID");
            String xiaomiAppKey = MetaDataUtil.getAppMetaDataString(reactContext, "XIAOMI_APP_KEY");


            Log.v("cada", "xiaomiAppId" + xiaomiAppId);
            Log.v("cada", "xiaomiAppId" + xiaomiAppKey);
            // "100" means usable credentials: both values are present and the id is longer than
            // three characters, so the substring(3) in initPush yields something. For example, an
            // id of length 6 gives "100", and an id of length 3 gives "101".
            if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey) && (xiaomiAppId.length() > 3)) {
                constants.put("isBrand", "100");//true
            } else {
                constants.put("isBrand", "101");//false
            }
        } else if (deviceBrand.equals("meizu")) {
            String MZAppId = MetaDataUtil.getAppMetaDataString(reactContext, "MEI_ZU_APP_ID");
            String MZAppKey = MetaDataUtil.getAppMetaDataString(reactContext, "MEI_ZU_APP_KEY");

            Log.v(TAG, "MZAppId is" + MZAppId);
            Log.v(TAG, "MZAppKey is" + MZAppKey);

            if (!TextUtils.isEmpty(MZAppId) && !TextUtils.isEmpty(MZAppKey) && (MZAppId.length() > 3)) {
                constants.put("isBrand", "100");//true
            } else {
                constants.put("isBrand", "101");//false
            }
        } else if (deviceBrand.equals("huawei")) {
            String HUAWEI_APP_ID = MetaDataUtil.getAppMetaDataString(reactContext, "com.huawei.hms.client.appid");

            Log.v(TAG, "HUA_WEI_APP_ID is" + HUAWEI_APP_ID);


            // For huawei the id must be longer than six characters to count.
            if (!TextUtils.isEmpty(HUAWEI_APP_ID) && HUAWEI_APP_ID.length() > 6) {
                constants.put("isBrand", "100");//true
            } else {
                constants.put("isBrand", "101");//false
            }

        } else {
            // Any other brand always reports "101".
            constants.put("isBrand", "101");//false
        }
        // brandName is the lower-cased brand, the same string the branches above compare.
        constants.put("brandName", deviceBrand);
        return constants;
    }

    @ReactMethod
    public void cleanPushData() {
        SharePreferenceUtils.save(reactContext, "pushData", "");
    }


    @ReactMethod
    public void getHuaweiToken(Callback callback) {
        // Reads through JPushModule's static context, not this module's, so that module must
        // already be set up.
        String HUAWEI_TOKEN = SharePreferenceUtils.getString(JPushModule.reactContext, "HUAWEI_TOKEN");
        Log.e("huawei", "HUAWEI_TOKEN===" + HUAWEI_TOKEN);
        callback.invoke(HUAWEI_TOKEN);
    }


    @ReactMethod
    public void getPushData(Callback callback) {
        String pushData = SharePreferenceUtils.getString(reactContext, "pushData");
        Log.e("huawei", "pushData===" + pushData);
        callback.invoke(pushData);
        // Cleared after the callback, so each stored payload is handed to JS only once.
        SharePreferenceUtils.save(reactContext, "pushData", "");
    }


}
