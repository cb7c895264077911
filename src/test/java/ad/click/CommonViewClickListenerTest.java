package ad.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import java.util.HashMap;

/**
 * A card's play click (event type 1) opens the player for the card's album.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewClickListenerTest {

    @Test
    public void anAudioCardWithAnEmptyAudioListPlaysItsOwnAlbum() {
        Application app = RuntimeEnvironment.getApplication();
        _B item = new _B();
        item.other = new HashMap<>();
        item.other.put("audio_ids", "[]");
        EVENT event = new EVENT();
        event.type = 1;
        event.data = new EVENT.Data();
        event.data.open_type = 6;
        event.data.album_id = "5101";
        event.data.tv_id = "5102";
        item.click_event = event;
        new CommonViewClickListener().onClickAction(app, item, event, new BabelStatics());
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("5101", ((PlayData) started.getSerializableExtra("playdata")).getAlbumId());
    }
}
