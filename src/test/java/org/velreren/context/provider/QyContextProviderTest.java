package org.velreren.context.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.taldenex.TaldeNexLayerManager;
import org.velreren.context.back.BackPopupInfo;

/**
 * The app's other processes read the back-to-source popup info that the main process holds
 * through the manifest's QyContextProvider (QyContextProvider.obtain, key "taldenex_info").
 */
@RunWith(RobolectricTestRunner.class)
public class QyContextProviderTest {

    @Test
    public void obtainReturnsThePopupInfoOfTheMainProcess() {
        Context context = RuntimeEnvironment.getApplication();
        TaldeNexLayerManager.getInstance().setActionAndContent("back.action", "Back to the source app");
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(context, "taldenex_info");
        assertEquals("back.action", info.action);
        assertEquals("Back to the source app", info.content);
    }
}
