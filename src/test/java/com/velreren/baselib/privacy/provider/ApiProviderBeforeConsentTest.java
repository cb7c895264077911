package com.velreren.baselib.privacy.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privacy.PrivacyApi;

/**
 * Before consent PrivacyApi2 reads the privacy API's answers back through the manifest's privacy
 * API provider by authority (its obtain): the network type comes back as the provider's
 * one-column row.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiProviderBeforeConsentTest {

    @Test
    public void obtainReadsTheNetworkTypeThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        String netType = QiyiApiProvider.obtain(context, "string/getPhNetType");
        assertEquals(String.valueOf(PrivacyApi.getPhNetType(context)), netType);
    }
}
