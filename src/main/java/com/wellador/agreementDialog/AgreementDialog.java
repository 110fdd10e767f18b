/*
 * Shows a centered modal dialog with a title, a web page in an embedded WebView, a close button
 * and a confirm button. The constructor inflates the layout, wires both buttons, configures the
 * WebView and sizes the window. setData then fills in the title, the confirm label and the URL,
 * and stores the listener. Either button reports its choice (false for close, true for confirm) to
 * the listener, if one is set, and then dismisses the dialog.
 */
package com.wellador.agreementDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wellador.R;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AgreementDialog extends Dialog {
    private WebView webView;
    private TextView titleLabel;
    private ImageView closeButton;
    private TextView confirmButton;

    /**
     * Set only by setData. Until then it is null, and the buttons just dismiss the dialog without
     * reporting anything.
     */
    private AgreementDialogListener listener;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.agreementDialog);
        View view = View.inflate(context, R.layout.dialog_agreement, null);
        titleLabel = view.findViewById(R.id.titleLabel);
        webView = view.findViewById(R.id.webView);
        closeButton = view.findViewById(R.id.closeButton);
        confirmButton = view.findViewById(R.id.confirmButton);
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(false);
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(true);
            }
            dismiss();
        });
        // The content view must be set before setDialogWidth, which adjusts the window attributes
        // of the dialog that now holds this layout.
        setContentView(view);
        setUpWebView();
        setDialogWidth(this,context);

    }

    /**
     * 彻底关闭程序(不只是Activity)
     */
    private void killProcess() {
        System.exit(0);
        // Runs only if System.exit returns; it ends the current process by its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Call after construction: the views already exist, and loading starts at once in the WebView
     * set up by the constructor.
     */
    public void setData(String titleText, String urlString, String confirmText,AgreementDialogListener listener){
        titleLabel.setText(titleText);
        confirmButton.setText(confirmText);
        webView.loadUrl(urlString);
        this.listener = listener;
    }

    private  void setUpWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持通过js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // Every load fetches the page from the network rather than a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        //指定这句话在解析网页时，会将不能自适应屏幕的网页进行缩放以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //始终使用默认WebView加载页面
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }
        });


        // Remote inspection of the page is turned on only for debuggable builds on API 19 or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    /**
     * Sizes the window relative to the screen. For example, a 1080x1920 display gives 918 (1080 ×
     * 0.85) by 1344 (1920 × 0.7) pixels; the casts truncate any fraction. A null context leaves
     * the window size unchanged.
     */
    private static void setDialogWidth(Dialog dialog, Context context) {
        Window win = dialog.getWindow();
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (screenWidth * 0.85);
        params.height = (int) (screenHeight * 0.7);

        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    public interface AgreementDialogListener {
        void onClicked(boolean isConfirmed);
    }

}
