// Stand-in for the HMS push receiver base class (not served here): a broadcast from the push
// service carries either a token or the payload of a clicked notification.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        if (token != null) {
            onToken(context, token);
        } else {
            onEvent(context, intent.getStringExtra("payload"));
        }
    }

    public abstract void onToken(Context context, String token);

    public abstract void onEvent(Context context, String payload);
}
