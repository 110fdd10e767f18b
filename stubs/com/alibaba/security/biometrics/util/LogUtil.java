// Stand-in for the Alibaba biometrics SDK's logger (not served here): writes to the Android log.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
