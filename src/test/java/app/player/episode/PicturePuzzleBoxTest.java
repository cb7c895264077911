package app.player.episode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Once registered, the picture puzzle box hides when the player posts event 4099 with true.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePuzzleBoxTest {
    private PicturePuzzleBox box;

    @After
    public void tearDown() {
        if (box != null) {
            EventBusUtils.unregister(box);
        }
    }

    @Test
    public void aRegisteredBoxHidesOnEvent4099() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        box = new PicturePuzzleBox(activity, 0, container);
        box.register();

        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4099).setValue(true));

        assertEquals(View.GONE, container.getVisibility());
    }
}
