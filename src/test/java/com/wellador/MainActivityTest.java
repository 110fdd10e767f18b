/*
 * Starts MainActivity under Robolectric as a launcher would, then checks what the app hands to
 * React Native and what Umeng stores. launch builds and resumes the activity. launchOptions reads
 * the props of the React root view it shows. umeng polls Umeng's preference files until a value
 * settles. The consent goes in before launch, and the session times are read after it.
 */
package com.wellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses the package's own launch intent so that the activity sees a real start; setup() runs it
     * through create, start and resume.
     */
    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    static Bundle launchOptions(ActivityController<MainActivity> controller) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The root view must be the first child of the content frame, or the cast throws
        // ClassCastException.
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        assertEquals("WellaDor", root.getJSModuleName());
        return root.getAppProperties();
    }

    /** Umeng writes its preferences on its own threads, once a process. */
    static Object umeng(String name, String key, Predicate<Object> done) throws InterruptedException {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Polls at most 50 times, 100 ms apart, about five seconds in all, and idles the main
        // looper each round so queued main-thread tasks run too. The last read is returned even if
        // done never held, so the caller's assertion shows the final value.
        for (int i = 0; i < 50 && !done.test(preferences.getAll().get(key)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return preferences.getAll().get(key);
    }

    /** Starts the app as Android does; README's start command runs this with its log printed. */
    @Test
    public void startsTheApp() throws Exception {
        assertEquals("UMENG_APPKEY", umeng("umeng_common_config", "appkey", "UMENG_APPKEY"::equals));
        assertEquals("unknow", umeng("umeng_common_config", "channel", "unknow"::equals));
        UMConfigure.submitPolicyGrantResult(RuntimeEnvironment.getApplication(), true); // the user's consent
        JsSide.installApk(null);
        ActivityController<MainActivity> controller = launch();
        Bundle options = launchOptions(controller);
        System.out.println("launch options: " + options);
        assertEquals("unknow", options.getString("channel"));
        assertEquals("100", options.getString("appId"));
        assertNotEquals(null, umeng("umeng_general_config", "session_start_time", value -> value != null));
        // Pausing closes the Umeng session, so a non-zero end time is expected.
        controller.pause();
        assertNotEquals(0L, umeng("umeng_general_config", "session_end_time", value -> value != null && !value.equals(0L)));
        controller.stop().destroy();
    }
}
