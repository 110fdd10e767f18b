package com.wellador.agreementDialog;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public class AgreementDialogModule extends ReactContextBaseJavaModule {

    public AgreementDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AgreementDialogModule";
    }

    /**
     * Shows the dialog over the current activity; the callback gets true for confirm, false for
     * close. Without a current activity nothing is shown.
     */
    @ReactMethod
    public void show(String title, String url, String confirmText, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            AgreementDialog dialog = new AgreementDialog(activity);
            dialog.setData(title, url, confirmText, callback::invoke);
            dialog.show();
        });
    }
}
