/*
 * Runs the app as if it had been installed from an APK that carries the xiaomi_store channel. The
 * test checks that the Umeng common config and the React launch options both receive that channel.
 * The test application writes the APK in attachBaseContext, after calling super, so the channel is
 * in place before onCreate and everything started from it.
 */
package com.wellador;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelLaunchTest.InstalledFromChannelApk.class)
public class ChannelLaunchTest {

    /** The app, installed from an APK that the packer wrote a channel into. */
    public static class InstalledFromChannelApk extends MainApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                JsSide.installApk("xiaomi_store");
            } catch (IOException e) {
                // attachBaseContext cannot throw IOException, so the error is rethrown unchecked
                // and the whole run fails.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void umengAndJsGetTheApksChannel() throws Exception {
        assertEquals("xiaomi_store", MainActivityTest.umeng("umeng_common_config", "channel", "xiaomi_store"::equals));
        // Set before launch, so the launch options carry appId as the string "108".
        JsSide.metaData().putInt("VEST_APP_ID", 108);
        Bundle options = MainActivityTest.launchOptions(MainActivityTest.launch());
        assertEquals("xiaomi_store", options.getString("channel"));
        assertEquals("108", options.getString("appId"));
    }
}
