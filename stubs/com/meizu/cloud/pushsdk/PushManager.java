// Stand-in for the Meizu push SDK (not served here): no push service runs on this machine; the
// push id would reach MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        Log.v("PushManager", "register " + appId);
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        Log.v("PushManager", "subScribeAlias " + alias);
    }
}
