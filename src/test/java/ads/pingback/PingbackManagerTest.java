package ads.pingback;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.ads.constants.TrackingParty;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ads.model.AdInfo;
import app.ads.scan.AdSettings;

/** Tracking pingbacks queued for an ad are sent when the queue is flushed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackManagerTest {

    @Test
    public void aQueuedTrackingEventIsSentOnFlush() {
        AdInfo ad = new AdInfo() {
            public String getAdId() { return "101"; }
            public String getToken() { return "t"; }
            public int getResultId() { return 0x20000; }
        };
        AdSettings slot = new AdSettings() {
            public boolean isEnabled() { return true; }
            public boolean isInterstitial() { return false; }
            public boolean isGiantScreen() { return false; }
            public List<Integer> getTypes() { return null; }
            public String getToken() { return "r"; }
            public Map<String, String> getParams() { return Collections.emptyMap(); }
            public String getSessionId() { return "s"; }
            public Map<String, Object> getMatchingConfig(String trackingUrl) { return Collections.emptyMap(); }
        };
        ShadowLog.clear();
        PingbackManager.getInstance().addTrack(TrackingParty.CUPID, "tsuccess", ad, null, slot);
        PingbackManager.getInstance().flushAll();

        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a71_ads_client")) {
            sent |= item.msg.contains("send ping back");
        }
        assertTrue(sent);
    }
}
