package app.dubbing.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velreren.video.child.elrenia.dubbing.model.AudioEntity;
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Arrays;

import app.dubbing.DubbingPresenter;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dubbing sentence list keeps one selected row. */
@RunWith(RobolectricTestRunner.class)
public class DubAudioAdapterTest {

    @Test
    public void rowClearedByOutOfRangeSelectionCanBeSelectedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DubbingPresenter presenter = new DubbingPresenter(activity, new BabelStatics(),
                new DubbingVideoEntity(), shown -> Unit.INSTANCE);
        DubAudioAdapter adapter = new DubAudioAdapter(new BabelStatics(), presenter, position -> Unit.INSTANCE);
        AudioEntity first = new AudioEntity();
        AudioEntity second = new AudioEntity();
        adapter.setItems(Arrays.asList(first, second));

        adapter.selectItem(1);
        adapter.selectItem(-1);
        assertFalse(second.getSelected());

        adapter.selectItem(1);
        assertTrue(second.getSelected());
    }
}
