// Stand-in for Huawei's HMSAgent (not served here): no HMS service runs on this machine, so no
// token or push state is ever reported to the handlers.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    public static void init(Application application) {
        Log.v("HMSAgent", "init " + application.getPackageName());
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
        }

        public static void getPushState(GetPushStateHandler handler) {
        }
    }
}
