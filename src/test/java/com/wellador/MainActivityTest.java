package com.wellador;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android does; README's start command runs this with its log printed. */
    @Test
    public void startsTheApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        Bundle options = root.getAppProperties();
        System.out.println("launch options: " + options);
        assertEquals("WellaDor", root.getJSModuleName());
        assertEquals("unknow", options.getString("channel"));
        assertEquals("100", options.getString("appId"));
        controller.pause().stop().destroy();
    }
}
