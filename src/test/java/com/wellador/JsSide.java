/*
 * Stands in for the JS side of React Native in tests. It builds a ReactApplicationContext on a
 * deep-stubbed CatalystInstance whose device event emitter is a mock, then asks the app's own
 * ReactNativeHost for its packages and collects, by name, the native modules of every package that
 * is not a TurboReactPackage. Static helpers capture what a method passes to its callback, give
 * access to the manifest meta-data for editing, and write a minimal APK, optionally with a channel
 * in an APK signing block, as the app's source file.
 */
package com.wellador;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.mockito.ArgumentCaptor;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Plays the JS side: the app's native modules made as React Native makes them. */
class JsSide {
    final Application app = RuntimeEnvironment.getApplication();
    final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    /**
     * Tests can verify on this mock the events that modules send through getJSModule.
     */
    final RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class);
    final Map<String, NativeModule> modules = new HashMap<>();

    JsSide() {
        // Deep stubs make every other call on the instance return a mock instead of null; only the
        // event emitter lookup is pinned to a chosen object.
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        doReturn(emitter).when(catalyst).getJSModule(RCTDeviceEventEmitter.class);
        reactContext.initializeWithInstance(catalyst);
        for (ReactPackage reactPackage : ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getPackages()) {
            // Turbo packages are skipped; only classic packages are asked for their modules.
            if (!(reactPackage instanceof TurboReactPackage)) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    // Keyed by getName; a later module with the same name replaces an earlier one.
                    modules.put(module.getName(), module);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T extends NativeModule> T module(String name) {
        // Unchecked cast: a wrong type fails with ClassCastException where the caller assigns the
        // result, and an unknown name gives null.
        return (T) modules.get(name);
    }

    /** What a method hands its JS callback. */
    static Object callback(Consumer<Callback> method) {
        Callback callback = mock(Callback.class);
        method.accept(callback);
        ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
        // verify requires exactly one invoke with a single argument, so a method that never calls
        // back, or calls back twice, fails here.
        verify(callback).invoke(value.capture());
        return value.getValue();
    }

    /** The manifest's meta-data, for the test to set. */
    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The bundle belongs to the shadow package manager's package info for this app; tests put
        // values into it for MetaDataUtil to read.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Installs an APK whose signing block holds the packer's channel; none when channel is null. */
    static void installApk(String channel) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
        }
        ByteBuffer apk = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // With no zip comment, the end-of-central-directory record is the last 22 bytes, and its
        // central-directory offset field is at byte 16 of that record, 6 bytes from the end.
        int centralDirectory = apk.getInt(apk.limit() - 6);
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // The block is 44 bytes plus the value: an 8-byte size, an 8-byte pair length, a 4-byte
        // id, the value, the 8-byte size again and a 16-byte magic. For example, xiaomi_store
        // gives a 26-byte value and a 70-byte block.
        ByteBuffer block = ByteBuffer.allocate(channel == null ? 0 : 44 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        if (channel != null) {
            // Both size fields count the block without its leading size field (36 + value length);
            // the pair length covers the id and the value (4 + value length), which is 62 and 30
            // for xiaomi_store.
            block.putLong(36 + value.length).putLong(4 + value.length).putInt(0x71777777).put(value)
                    .putLong(36 + value.length).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            // The block goes directly before the central directory, so the record's
            // central-directory offset moves forward by the block's length.
            apk.putInt(apk.limit() - 6, centralDirectory + block.capacity());
        }
        File file = File.createTempFile("app", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written in three parts: the entries up to the central directory, the block (empty
            // when channel is null), then the central directory and its end record.
            out.write(apk.array(), 0, centralDirectory);
            out.write(block.array());
            out.write(apk.array(), centralDirectory, apk.limit() - centralDirectory);
        }
        // Pointing sourceDir at this file makes code that reads the app's own APK read this one.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = file.getPath();
    }
}
