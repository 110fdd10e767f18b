/*
 * Checks behaviour of MainActivity and MainApplication over time. It covers the window and Tencent
 * WebView setup at launch, the JS bundle file the React Native host chooses, and pushData from a
 * new intent. That pushData must be logged on resume and gone from preferences once the activity
 * is destroyed.
 */
package com.wellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;

import com.facebook.react.ReactNativeHost;
import com.tencent.smtt.sdk.WebView;
import com.wellador.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLifeTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void initX5FallsBackToTheSystemWebView() {
        MainActivity activity = MainActivityTest.launch().get();
        assertEquals(PixelFormat.TRANSPARENT, activity.getWindow().getAttributes().format);
        // Under the test runner, a Tencent WebView built on the activity wraps a system WebView.
        assertTrue(new WebView(activity).getView() instanceof android.webkit.WebView);
    }

    @Test
    public void jsBundleIsTheDownloadedUpdateOrTheAsset() throws Exception {
        // getJSBundleFile is protected, so the test calls it on the app's host through reflection.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        File bundle = new File(app.getFilesDir(), "_update/v2/index.bundlejs");
        bundle.getParentFile().mkdirs();
        bundle.createNewFile();
        // With these update preferences and the file present, the host returns the path under
        // _update/v2; 6.4.2 is also the version AppInfoModuleTest expects the app to report.
        app.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("packageVersion", "6.4.2")
                .putString("currentVersion", "v2").putBoolean("firstTime", true).commit();
        assertEquals(bundle.getPath(), bundleFile.invoke(app.getReactNativeHost()));
        bundle.delete();
        // Once the file is deleted the host returns null, and React Native then loads the bundle
        // from the asset instead.
        assertNull(bundleFile.invoke(app.getReactNativeHost()));
    }

    @Test
    public void pushDataFromANewIntent() {
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        SharePreferenceUtils.save(app, "pushData", "{\"id\":3}");
        // Pause, newIntent, then resume is the order in which a running activity receives a new
        // intent.
        controller.pause().newIntent(new Intent().putExtra("pushData", "{\"id\":3}")).resume();
        // The whole log line is matched, so its exact wording is part of what this test checks.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("onResume===pushData======={\"id\":3}")));
        controller.pause().stop().destroy();
        // After destroy, a read of pushData gives the empty default.
        assertEquals("", SharePreferenceUtils.getString(app, "pushData"));
    }
}
