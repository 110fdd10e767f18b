/*
 * Reports whether the user allows notifications for this app, and opens the system app-details
 * settings page where that can be changed. A lifecycle listener registered in the constructor
 * emits a notificationEnable event with the current state each time the host resumes. That way JS
 * sees changes made in settings. isNotificationEnable answers the same query on demand through a
 * callback.
 */
package com.wellador.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.security.biometrics.util.LogUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.xiaomi.mipush.sdk.MiPushClient;

public class NotificationModule extends ReactContextBaseJavaModule {
    public NotificationModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // Resume also fires on return from the settings page that navigateToSetting opens,
                // so the new state reaches JS then.
                sendNotificationEnableMsg(reactContext);
            }

            @Override
            public void onHostPause() {

            }

            @Override
            public void onHostDestroy() {
            }
        });
    }

    private void sendNotificationEnableMsg(ReactContext reactContext) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getReactApplicationContext());
        boolean isOpened = managerCompat.areNotificationsEnabled();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("notificationEnable", isOpened);
    }

    @Override
    public String getName() {
        return "NotificationModule";
    }

    @ReactMethod
    public void isNotificationEnable(Callback callback) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getReactApplicationContext());
        boolean isOpened = managerCompat.areNotificationsEnabled();
        callback.invoke(isOpened);
    }

    @ReactMethod
    public void navigateToSetting() {
        // Targets the details page of this package, built from a "package:" URI of the app's own
        // package name.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
        Activity activity = getCurrentActivity();
        // With no current activity nothing is started and JS gets no error.
        if (activity != null) {
            activity.startActivity(localIntent);
        }
    }

    @ReactMethod
    public void initXiaomi() {
        // Only logs the registration id from the MiPush client; nothing is initialized or
        // returned.
        LogUtil.e("xiaomipush======userId_1368776" + MiPushClient.getRegId(getReactApplicationContext()));
    }

}
