/*
 * Calls AgreementDialogModule.show as JS would, through the instance JsSide registered, and checks
 * the dialog it builds: title, confirm text, loaded URL, window size and the value passed to the
 * callback. The show helper first resumes a fresh activity so that getCurrentActivity finds it,
 * then idles the main looper so the work posted to the UI thread runs before the dialog is read.
 * Confirm must report true and close false, and both must dismiss the dialog.
 */
package com.wellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.tencent.smtt.sdk.WebView;
import com.wellador.agreementDialog.AgreementDialogModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogModuleTest {
    private final JsSide js = new JsSide();
    private final AgreementDialogModule module = js.module("AgreementDialogModule");
    private final Callback callback = mock(Callback.class);

    private Dialog show(String url) {
        // Without a resumed activity, show returns early and builds no dialog.
        js.reactContext.onHostResume(Robolectric.setupActivity(Activity.class));
        module.show("用户协议", url, "同意", callback);
        // show posts its work to the UI thread; without idling the looper, getLatestDialog would
        // not find the dialog yet.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) dialog.findViewById(R.id.titleLabel)).getText());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.confirmButton)).getText());
        WebView webView = dialog.findViewById(R.id.webView);
        // In these tests the Tencent WebView wraps a system WebView, and the shadow of that view
        // records the last URL it loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
        return dialog;
    }

    @Test
    public void confirmReportsTrue() throws Exception {
        // No activity has been resumed yet, so this call must return without showing anything.
        module.show("用户协议", "about:blank", "同意", callback);
        assertNull(ShadowDialog.getLatestDialog());
        // A real temporary file gives a file: URI that the WebView can load.
        Dialog dialog = show(File.createTempFile("agreement", ".html").toURI().toString());
        DisplayMetrics screen = dialog.getContext().getResources().getDisplayMetrics();
        // The window is 85% of the screen width and 70% of its height, truncated to whole pixels;
        // for example, a 320-pixel-wide screen gives a width of 272.
        assertEquals((int) (screen.widthPixels * 0.85), dialog.getWindow().getAttributes().width);
        assertEquals((int) (screen.heightPixels * 0.7), dialog.getWindow().getAttributes().height);
        dialog.findViewById(R.id.confirmButton).performClick();
        verify(callback).invoke(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeReportsFalse() {
        Dialog dialog = show("file:///android_asset/privacy.html");
        dialog.findViewById(R.id.closeButton).performClick();
        verify(callback).invoke(false);
        assertFalse(dialog.isShowing());
    }
}
