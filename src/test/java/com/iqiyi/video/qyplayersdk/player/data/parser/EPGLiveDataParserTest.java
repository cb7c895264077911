package com.iqiyi.video.qyplayersdk.player.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Live programme messages: a programme is live until the server time passes its end, a missing
 * failure type reads "none", and text that is not JSON gives no data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPGLiveDataParserTest {

    private static String message(long serverTime, long start, long end) {
        return "{\"msgType\":\"epg\",\"msgBody\":{\"serverTime\":" + serverTime + ",\"eposideInfo\":{"
                + "\"serverTime\":" + serverTime + ",\"startTime\":" + start + ",\"endTime\":" + end + "}}}";
    }

    @Test
    public void programmeIsLiveUntilItsEnd() {
        EPGLiveDataParser parser = new EPGLiveDataParser();
        EPGLiveData during = parser.parse(message(1500, 1000, 2000));
        assertTrue(during.isLiving());
        assertEquals(1000, during.getStartTime());
        assertEquals("epg", during.getMsgType());
        assertEquals("none", during.getFailType());

        assertFalse(parser.parse(message(2500, 1000, 2000)).isLiving());
        // no duration (end not after start) always counts as live
        assertTrue(parser.parse(message(2500, 2000, 2000)).isLiving());
    }

    @Test
    public void textThatIsNotJsonGivesNothing() {
        assertNull(new EPGLiveDataParser().parse("not json"));
        assertNull(new EPGLiveDataParser().parse(""));
    }
}
