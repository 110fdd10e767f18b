/*
 * Checks how PushModule picks a brand's push SDK from the device brand and the app's metadata. It
 * also checks how tokens, push ids and clicked payloads from the brand receivers reach JavaScript.
 * JsSide supplies the app, the React context, the metadata and the verified emitter. JUnit builds
 * a fresh instance, and so a fresh JsSide, for each test method.
 */
package com.wellador;

import static com.wellador.JsSide.callback;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.meizu.cloud.pushsdk.PushManager;
import com.wellador.push.PushModule;
import com.wellador.push.huawei.HuaweiPushRevicer;
import com.wellador.push.meizu.MyPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    private final JsSide js = new JsSide();
    private final PushModule module = js.module("PushModule");

    @Test
    public void setsUpEachBrandsPush() {
        JsSide.metaData().putString("XIAOMI_APP_ID", "XM_2882");
        JsSide.metaData().putString("MEI_ZU_APP_ID", "MZ_1174");
        JsSide.metaData().putString("MEI_ZU_APP_KEY", "MZ_9d3f");
        // Inside the try, each SDK's static methods are mocked, so calls are recorded for verify
        // instead of run; the mocks are released at its end.
        try (MockedStatic<MiPushClient> xiaomi = mockStatic(MiPushClient.class);
             MockedStatic<PushManager> meizu = mockStatic(PushManager.class);
             MockedStatic<HMSAgent> huawei = mockStatic(HMSAgent.class)) {
            // Brands are given in mixed case here, and each still reaches its SDK.
            ShadowBuild.setBrand("Xiaomi");
            PushModule.initPush(js.app);
            // The first initPush, made without XIAOMI_APP_KEY, registers nothing. The any() check
            // below allows exactly one registerPush call in all, the one made once the key exists.
            // The XM_ and MZ_ prefixes are stripped, so "XM_2882" is sent as "2882".
            JsSide.metaData().putString("XIAOMI_APP_KEY", "XM_5612");
            PushModule.initPush(js.app);
            xiaomi.verify(() -> MiPushClient.registerPush(any(), any(), any()));
            xiaomi.verify(() -> MiPushClient.registerPush(js.app, "2882", "5612"));
            module.setAlias("user1");
            // The alias goes out with the React context and a null category.
            xiaomi.verify(() -> MiPushClient.setAlias(js.reactContext, "user1", null));

            ShadowBuild.setBrand("meizu");
            PushModule.initPush(js.app);
            meizu.verify(() -> PushManager.register(js.app, "1174", "9d3f"));
            module.setAlias("user1");
            // No Meizu push id is known yet, so the alias is not subscribed.
            meizu.verify(() -> PushManager.subScribeAlias(any(), any(), any(), any(), any()), never());
            new MyPushReceiver().onReceive(js.app, new Intent().putExtra("pushid", "mz-id"));
            module.setAlias("user2");
            // Once MyPushReceiver has received the push id mz-id, the alias is subscribed with it
            // and with the stripped app id and key.
            meizu.verify(() -> PushManager.subScribeAlias(js.reactContext, "1174", "9d3f", "mz-id", "user2"));

            ShadowBuild.setBrand("HUAWEI");
            PushModule.initPush(js.app);
            huawei.verify(() -> HMSAgent.init(js.app));
        }
    }

    @Test
    public void isBrandFollowsTheIdRules() {
        // Each case is a brand, a metadata key, a value and the expected isBrand. The value is
        // "100" when something follows the prefix (XM_, MZ_, appid=). It is "101" when there is
        // only the prefix, for the brand oppo, or with an empty key.
        String[][] cases = {{"xiaomi", "XIAOMI_APP_ID", "XM_1", "100"}, {"xiaomi", "XIAOMI_APP_ID", "XM_", "101"},
                {"meizu", "MEI_ZU_APP_ID", "MZ_1", "100"}, {"meizu", "MEI_ZU_APP_ID", "MZ_", "101"},
                {"huawei", "com.huawei.hms.client.appid", "appid=1", "100"},
                {"huawei", "com.huawei.hms.client.appid", "appid=", "101"}, {"oppo", "APP_ID", "x", "101"},
                {"xiaomi", "XIAOMI_APP_KEY", "", "101"}};
        // Keys set here and in the loop stay in the metadata across cases, so each case also sees
        // the values that earlier cases left.
        JsSide.metaData().putString("XIAOMI_APP_KEY", "XM_5612");
        JsSide.metaData().putString("MEI_ZU_APP_KEY", "MZ_9d3f");
        for (String[] c : cases) {
            ShadowBuild.setBrand(c[0]);
            JsSide.metaData().putString(c[1], c[2]);
            // The metadata value is the failure message, which names the failing case.
            assertEquals(c[2], c[3], module.getConstants().get("isBrand"));
            assertEquals(c[0], module.getConstants().get("brandName"));
        }
    }

    @Test
    public void huaweiTokenReachesJs() {
        // The app is launched before the token arrives; the token is then read back through
        // getHuaweiToken.
        MainActivityTest.launch();
        new HuaweiPushRevicer().onReceive(js.app, new Intent().putExtra("token", "hw-token"));
        assertEquals("hw-token", callback(module::getHuaweiToken));
    }

    @Test
    public void clickedNotificationPayloadReachesJs() {
        new HuaweiPushRevicer().onReceive(js.app, new Intent().putExtra("payload", "hw"));
        // A clicked payload opens MainActivity with the payload in the pushData extra.
        Intent opened = shadowOf(js.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hw", opened.getStringExtra("pushData"));
        assertEquals("hw", callback(module::getPushData));
        // The first read consumes the stored payload, and the next one gives an empty string.
        assertEquals("", callback(module::getPushData));
        new MyPushReceiver().onReceive(js.app, new Intent().putExtra("payload", "mz"));
        // cleanPushData drops the Meizu payload before JavaScript reads it.
        module.cleanPushData();
        assertEquals("", callback(module::getPushData));

        ActivityController<MainActivity> activity = MainActivityTest.launch();
        new MyPushReceiver().onReceive(js.app, new Intent().putExtra("payload", "mz2"));
        // With MainActivity running, the started intent arrives as a new intent. The payload is
        // emitted as OPEN_NOTIFICATION and is not kept for getPushData.
        js.reactContext.onNewIntent(activity.get(), shadowOf(js.app).getNextStartedActivity());
        verify(js.emitter).emit("OPEN_NOTIFICATION", "mz2");
        assertEquals("", callback(module::getPushData));
    }
}
