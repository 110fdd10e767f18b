/*
 * Supplies the React Native host: the autolinked packages plus the app's own native module
 * packages, "index" as the JS entry module, and a bundle file path chosen by UpdateContext.
 * onCreate loads native libraries with SoLoader, starts Umeng analytics with the install channel
 * and the app key from manifest meta-data, then starts push through PushModule. attachBaseContext
 * installs MultiDex, which runs before onCreate.
 */
package com.wellador;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.reactnative.modules.update.UpdateContext;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.meituan.android.walle.WalleChannelReader;
import com.wellador.agent.RNUserAgentPackage;
import com.wellador.agreementDialog.AgreementDialogConfirmPackage;
import com.wellador.agreementDialog.AgreementDialogPackage;
import com.wellador.appInfo.AppInfoPackage;
import com.wellador.config.ConfigPackage;
import com.wellador.dialog.MeloProgressPackage;
import com.wellador.downapk.DownloadApkPackage;
import com.wellador.faceAuthModule.FaceAuthPackage;
import com.wellador.lottie.LottiePackage;
import com.wellador.ocr.YDOcrPackage;
import com.wellador.pay.PayModulePackage;
import com.wellador.pdf.PdfPackage;
import com.wellador.push.PushModule;
import com.wellador.push.PushPackage;
import com.wellador.rnprogresshud.RNProgressHUDPackage;
import com.wellador.shanyan.ShanYanPackage;
import com.wellador.share.SharePackage;
import com.wellador.sms.SmsPackage;
import com.wellador.st.STCardOcrPackage;
import com.wellador.st.STLivenessPackage;
import com.wellador.umeng.DplusReactPackage;
import com.wellador.webview.RNCWebViewPackage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Built once with the Application; getReactNativeHost returns this same instance on every
     * call.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        // Developer support follows BuildConfig.DEBUG, which is false in this build, so the dev
        // menu and packager loading stay off.
        @Override
        public boolean getUseDeveloperSupport() {
            //true是调试模式
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The autolinked list comes first and the manual packages are appended after it, so a
            // module that autolinking already provides should not be added here too.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Packages that cannot be autolinked yet can be added manually here
            packages.addAll(Arrays.asList(
                    new FaceAuthPackage(),//人脸识别
                    new ShanYanPackage(),//闪验
                    new DownloadApkPackage(),
                    new PdfPackage(),
                    new AppInfoPackage(),
                    new SmsPackage(),
                    new MeloProgressPackage(),
                    new RNProgressHUDPackage(),
                    new DplusReactPackage(),//友盟统计
                    new ConfigPackage(),//配置
                    new AgreementDialogPackage(),//协议弹窗
                    new AgreementDialogConfirmPackage(),//协议弹窗
                    new STCardOcrPackage(),
                    new STLivenessPackage(),//商汤活体
                    new YDOcrPackage(),//证件Ocr识别
                    new PushPackage(),//推送
                    new LottiePackage(),//lottie动画插件
                    new SharePackage(),//分享模块
                    new PayModulePackage(),//支付
                    new RNCWebViewPackage(),
                    new RNUserAgentPackage()//userAgent
            ));

            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getJSBundleFile() {
            // Lets UpdateContext choose which JS bundle file the host loads, rather than the
            // default bundle location.
            return UpdateContext.getBundleUrl(MainApplication.this);
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries must be loadable before any React Native code runs; false means
        // exopackage loading is not used.
        SoLoader.init(this, /* native exopackage */ false);
        // Umeng is set up before push starts, so analytics is ready by the time
        // PushModule.initPush runs.
        initUmeng(this);

        Log.v("TAG", "=============onCreate");
        PushModule.initPush(this);
    }
    private void initUmeng(@NonNull Context context) {
        UMConfigure.setLogEnabled(false);

        String channel = "";
        // Same "unknow" fallback as MainActivity when the channel read from the APK is null or
        // empty.
        if (TextUtils.isEmpty(WalleChannelReader.getChannel(context))) {
            channel = "unknow";
        } else {
            channel = WalleChannelReader.getChannel(context);
        }
        // The Umeng app key comes from the manifest meta-data entry "UMENG_APPKEY" instead of
        // being written in code.
        String UMENGAPPKEY = MetaDataUtil.getAppMetaDataString(context, "UMENG_APPKEY");

        // The last argument is the Umeng push secret, passed as an empty string.
        UMConfigure.init(context, UMENGAPPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // MainActivity reports its own resume and pause; Umeng ignores those calls in its default mode.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // already be loaded when SoLoader and the SDKs start.
        MultiDex.install(this);
    }
}
