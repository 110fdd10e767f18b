/*
 * Checks what AppInfoModule reports to JS through its callbacks and its constants. JsSide writes
 * the APK channel and the manifest meta-data that the module reads.
 */
package com.wellador;

import static com.wellador.JsSide.callback;
import static org.junit.Assert.assertEquals;

import com.wellador.appInfo.AppInfoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppInfoModuleTest {
    private final AppInfoModule module = new JsSide().module("AppInfoModule");

    @Test
    public void givesTheAppInfoToJs() throws Exception {
        // Writes an APK carrying the channel and points the app's sourceDir at it before the
        // module reads anything.
        JsSide.installApk("huawei_store");
        assertEquals("huawei_store", callback(module::getAppChannel));
        assertEquals("100", callback(module::getAppVestId));
        assertEquals("WellaDor", callback(module::getAppName));
        assertEquals("6.4.2", callback(module::getAppVersion));
        assertEquals("110", callback(module::getAppVersionCode));
        assertEquals("cn.melonmobile.ttfq", callback(module::getAppBundleId));
        Map<String, Object> constants = module.getConstants();
        assertEquals("huawei_store", constants.get("channel"));
        assertEquals(false, constants.get("isRoot"));
        assertEquals("pro1", constants.get("app_env"));
        // After saveAppEev, later getConstants calls report the new app_env.
        module.saveAppEev("pro2");
        assertEquals("pro2", module.getConstants().get("app_env"));
    }

    @Test
    public void envAndOrangeFollowTheVestId() {
        // Each case reads "vestId ENV isOrange"; for example, "102 pro2 true" sets VEST_APP_ID to
        // 102 and expects ENV pro2 and isOrange true.
        String[] cases = {"102 pro2 true", "108 pro1 true", "300 pro1 false", "104 pro1 false", "350 pro1 false",
                "110 dev false", "101 pro2 false"};
        for (String c : cases) {
            String[] vest = c.split(" ");
            JsSide.metaData().putInt("VEST_APP_ID", Integer.parseInt(vest[0]));
            // The case string is the assertion message, so a failure shows which vest id broke.
            assertEquals(c, vest[1], module.getConstants().get("ENV"));
            assertEquals(c, Boolean.valueOf(vest[2]), module.getConstants().get("isOrange"));
        }
    }

    @Test
    public void missingValuesHaveDefaults() throws Exception {
        // With a null channel the APK gets no signing block, so the channel reads fall back to
        // "unknow".
        JsSide.installApk(null);
        assertEquals("unknow", callback(module::getAppChannel));
        assertEquals("unknow", module.getConstants().get("channel"));
        // Without GD_APP_KEY in the meta-data the constant is empty, and a value put into the
        // meta-data shows up on the next getConstants call.
        assertEquals("", module.getConstants().get("gd_app_key"));
        JsSide.metaData().putString("GD_APP_KEY", "gd-key");
        assertEquals("gd-key", module.getConstants().get("gd_app_key"));
    }
}
