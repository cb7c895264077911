package syvebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A media browser connects to the playback service and subscribes to the root it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlaybackServiceTest {

    @Test
    public void subscribedBrowserGetsItsChildren() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, MediaPlaybackService.class);
        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        ShadowLooper.idleMainLooper();
        final List<Integer> loaded = new ArrayList<>();
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                loaded.add(children.size());
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[0]", loaded.toString());
    }
}
