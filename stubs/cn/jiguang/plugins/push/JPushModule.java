// Stand-in for JPush's React Native module (its JPush Android SDK is not served here): keeps the
// React context that it is made with, as the app reads it; it offers JS nothing.
package cn.jiguang.plugins.push;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class JPushModule extends ReactContextBaseJavaModule {
    public static ReactApplicationContext reactContext;

    public JPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        JPushModule.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "JPushModule";
    }
}
