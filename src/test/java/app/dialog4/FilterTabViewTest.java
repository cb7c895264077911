package app.dialog4;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A category page opened with a preset filter asks for the preset's items once, with the
 * preset's index in the query.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTabViewTest {

    @Test
    public void presetFilterIsQueriedOnceWithItsIndex() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterTabView view = new FilterTabView(activity, new BabelStatics());
        List<String> queries = new ArrayList<>();
        view.setListener((filters, append, blockIndexParam) -> queries.add(blockIndexParam));
        view.setSelectedFilter("VIP");
        view.setFilterData(null);
        assertEquals(Collections.singletonList("&block_index_1=0&block_index_2=1&block_index_3=0"), queries);
    }
}
