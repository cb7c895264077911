package app.episode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.card.model.item._B;

/**
 * The episode rail titles each episode by its order and first text (or the order format when it
 * hides its order and has no text), marks the selected one, and hands a tapped episode to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeAdapterTest {

    private static _B episode(int order, String subtitle) {
        _B b = new _B();
        b.order = order;
        b.other = new HashMap<>();
        if (subtitle != null) {
            b.other.put("subtitle", subtitle);
        }
        return b;
    }

    @Test
    public void titlesSelectsAndHandsOnATappedEpisode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> clicks = new ArrayList<>();
        EpisodeAdapter adapter = new EpisodeAdapter((item, position) -> {
            clicks.add(new Object[] {item, position});
            return kotlin.Unit.INSTANCE;
        });
        _B first = episode(3, "Pig");
        // An episode that hides its order and has no text takes the order format.
        _B second = episode(5, null);
        second.other.put("is_show_order", "0");
        adapter.setEpisodes(Arrays.asList(first, second));
        adapter.setSelectedPosition(1);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);

        View row0 = list.getLayoutManager().findViewByPosition(0);
        View row1 = list.getLayoutManager().findViewByPosition(1);
        assertEquals("3.Pig", ((TextView) row0.findViewById(R.id.episode_title)).getText().toString());
        assertEquals(activity.getString(R.string.episode_order_format, 5),
                ((TextView) row1.findViewById(R.id.episode_title)).getText().toString());
        assertTrue(row1.isSelected());
        assertTrue(!row0.isSelected());

        row1.performClick();
        assertEquals(1, clicks.size());
        assertSame(second, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
    }
}
