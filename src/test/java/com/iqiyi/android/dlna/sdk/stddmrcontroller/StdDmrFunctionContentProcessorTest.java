package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.cybergarage.upnp.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The casting commands a renderer is sent: only DLNA commands with content are taken, and a
 * device no renderer controller fits is refused before any action is tried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StdDmrFunctionContentProcessorTest {

    @Test
    public void onlyDlnaCommandsAreStandardCommands() {
        assertTrue(StdDmrFunctionContentProcessor.isStdDmrCommand("{\"Flavor\":\"dlna\"}"));
        assertFalse(StdDmrFunctionContentProcessor.isStdDmrCommand("{\"Flavor\":\"qimo\"}"));
        assertFalse(StdDmrFunctionContentProcessor.isStdDmrCommand("not json"));
        assertFalse(StdDmrFunctionContentProcessor.isStdDmrCommand(""));
    }

    @Test
    public void commandsWithoutDlnaContentAreRejectedAsInvalid() {
        Device device = new Device();
        assertEquals(200015, StdDmrFunctionContentProcessor.processFunctionContent(device, "{bad").getErrorCode());
        assertEquals(200015, StdDmrFunctionContentProcessor.processFunctionContent(device,
                "{\"Flavor\":\"DLNA\"}").getErrorCode());
        assertEquals(200015, StdDmrFunctionContentProcessor.processFunctionContent(device,
                "{\"Flavor\":\"qimo\",\"Content\":{\"Action\":\"PLAY\"}}").getErrorCode());
    }

    @Test
    public void aDeviceThatIsNoRendererGetsNoController() {
        assertEquals(200000, StdDmrFunctionContentProcessor.processFunctionContent(new Device(),
                "{\"Flavor\":\"DLNA\",\"Content\":{\"Action\":\"PLAY\"}}").getErrorCode());
    }
}
