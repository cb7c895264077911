package org.velreren.android.pingback.internal.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pingback4.PingbackSessionManager;
import pingback.globals.PingbackGlobals;

/**
 * The app's other processes read the pingback session of the main process through the
 * manifest's GlobalVariableProvider (PingbackGlobals.getGlobalVariables, method "get_de"): they
 * get the session's device key and sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalVariableProviderTest {

    @Test
    public void otherProcessesReadTheSessionThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle session = PingbackGlobals.getGlobalVariables(context);
        assertNotNull(session);
        Bundle own = PingbackSessionManager.getSessionBundle();
        assertNotNull(session.getString("de"));
        assertEquals(own.getString("de"), session.getString("de"));
        assertEquals(own.getInt("session_seq"), session.getInt("session_seq"));
    }
}
