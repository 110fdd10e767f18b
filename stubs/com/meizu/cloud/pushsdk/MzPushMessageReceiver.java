// Stand-in for the Meizu push SDK's receiver base class (not served here): a broadcast from the
// push service carries either the push id of a registration or a clicked notification's payload.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String pushId = intent.getStringExtra("pushid");
        if (pushId != null) {
            onRegister(context, pushId);
        } else {
            onNotificationClicked(context, intent.getStringExtra("payload"));
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onNotificationClicked(Context context, String payload);
}
