// Stand-in for the Xiaomi push SDK (not served here): no push service runs on this machine, so
// nothing registers and there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Log.v("MiPushClient", "registerPush " + appId);
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.v("MiPushClient", "setAlias " + alias);
    }

    public static String getRegId(Context context) {
        return null;
    }
}
