/*
 * Turns the Huawei push service's callbacks into intents for listeners kept in one static list: a
 * token arrives as an ACTION_TOKEN intent carrying the token under the same key, and a clicked
 * notification as an ACTION_UPDATEUI intent with a "log" line. A click also stores the payload
 * under "pushData" and starts MainActivity with it as an extra. Registration and dispatch lock the
 * same list, so callbacks run one after another on the thread that delivered the event.
 */
package com.wellador.push.huawei;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.wellador.MainActivity;
import com.wellador.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the Huawei push service's token and events and hands them to the registered callbacks.
 */
public class HuaweiPushRevicer extends PushReceiver {
    /**
     * Static, so listeners outlive receiver instances; nothing removes entries, and a listener
     * registered twice is called twice.
     */
    private static final List<IPushCallback> pushCallbacks = new ArrayList<>();

    public interface IPushCallback {
        void onReceive(Intent intent);
    }

    public static void registerPushCallback(IPushCallback callback) {
        synchronized (pushCallbacks) {
            pushCallbacks.add(callback);
        }
    }

    /**
     * Listeners run while the lock is held, so a registration from another thread waits until
     * dispatch has finished.
     */
    private static void callBack(Intent intent) {
        synchronized (pushCallbacks) {
            for (IPushCallback callback : pushCallbacks) {
                callback.onReceive(intent);
            }
        }
    }

    @Override
    public void onToken(Context context, String token) {
        callBack(new Intent(MainActivity.ACTION_TOKEN).putExtra(MainActivity.ACTION_TOKEN, token));
    }

    /**
     * A clicked notification: its payload is stored as "pushData" and MainActivity opens with it.
     */
    @Override
    public void onEvent(Context context, String payload) {
        callBack(new Intent(MainActivity.ACTION_UPDATEUI).putExtra("log", "notification clicked: " + payload));
        // The payload is kept in the app's preferences as well as passed to MainActivity as an
        // extra.
        SharePreferenceUtils.save(context, "pushData", payload);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("pushData", payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
