package com.velreren.baselib.utils.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.LocaleList;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first locale lookup (LocaleUtils.getLanguageOrDefault, as the device info does) caches the
 * locale and registers LocaleChangeReceiver; when the user changes the system language the cache
 * follows.
 * The receiver is registered once per process, and tests share one JVM:
 * this class runs in a sandbox of its own (its own instrumentation configuration), so its app
 * start is a process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.baselib.utils.device")
public class LocaleChangeReceiverTest {

    @Test
    public void languageChangeRefreshesTheCachedLocale() {
        Context context = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        LocaleList beforeList = LocaleList.getDefault();
        try {
            LocaleUtils.getLanguageOrDefault(context, "unkown");
            LocaleList.setDefault(new LocaleList(Locale.FRANCE));
            context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            ShadowLooper.idleMainLooper();
            assertEquals("fr", LocaleUtils.getLanguageOrDefault(context, "unkown"));
            assertEquals("FR", LocaleUtils.getCountry(context));
        } finally {
            LocaleList.setDefault(beforeList);
            Locale.setDefault(before);
        }
    }
}
