package com.wellador;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's native libraries, which React Native loads through SoLoader: none
 * can load on this machine, so no JavaScript runs here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}
