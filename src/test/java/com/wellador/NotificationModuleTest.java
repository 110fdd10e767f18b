/*
 * Drives NotificationModule as JavaScript would. It reads whether notifications are enabled, opens
 * the app's settings page once an activity is in front, and checks the log line of the Xiaomi
 * set-up.
 */
package com.wellador;

import static com.wellador.JsSide.callback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.wellador.config.NotificationModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationModuleTest {

    @Test
    public void notificationSettingsForJs() {
        JsSide js = new JsSide();
        NotificationModule module = js.module("NotificationModule");
        // The shadow NotificationManager reports notifications enabled by default, so the first
        // callback gives true.
        assertEquals(true, callback(module::isNotificationEnable));
        shadowOf(js.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, callback(module::isNotificationEnable));

        module.navigateToSetting();
        // With no resumed activity, navigateToSetting starts nothing.
        assertNull(shadowOf(js.app).getNextStartedActivity());
        Activity activity = Robolectric.setupActivity(Activity.class);
        js.reactContext.onHostResume(activity);
        // Resuming the host reports the current state, which is false as set above.
        verify(js.emitter).emit("notificationEnable", false);
        module.navigateToSetting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:cn.melonmobile.ttfq", settings.getDataString());

        module.initXiaomi();
        // LogUtil logs under the tag LogUtil, so ShadowLog holds the message; its first entry is
        // compared whole.
        assertEquals("xiaomipush======userId_1368776null", ShadowLog.getLogsForTag("LogUtil").get(0).msg);
    }
}
