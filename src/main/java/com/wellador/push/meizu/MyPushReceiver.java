package com.wellador.push.meizu;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.wellador.MainActivity;
import com.wellador.utils.SharePreferenceUtils;

/**
 * Receives the Meizu push service's push id and clicked notifications.
 */
public class MyPushReceiver extends MzPushMessageReceiver {
    // Known once the service has reported the registration; PushModule.setAlias needs it.
    public static String pushId;

    @Override
    public void onRegister(Context context, String pushId) {
        MyPushReceiver.pushId = pushId;
    }

    /**
     * The payload is stored as "pushData" and MainActivity opens with it.
     */
    @Override
    public void onNotificationClicked(Context context, String payload) {
        SharePreferenceUtils.save(context, "pushData", payload);
        context.startActivity(new Intent(context, MainActivity.class).putExtra("pushData", payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
