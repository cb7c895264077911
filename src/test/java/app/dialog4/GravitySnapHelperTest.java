package app.dialog4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The snap helper accepts only the five plain gravities, and snaps a child to the list's start or
 * end edge by the distance between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GravitySnapHelperTest {

    private static RecyclerView laidOutList() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        list.scrollBy(30, 0);
        return list;
    }

    @Test
    public void combinedGravityIsRefused() {
        try {
            new GravitySnapHelper(Gravity.START | Gravity.TOP, false, null);
            fail("START|TOP was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void snapsAChildToTheStartOrEndEdge() {
        RecyclerView list = laidOutList();
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        // After the 30 px scroll the second item spans 70..170 of the 300 px list.
        View second = layoutManager.findViewByPosition(1);

        GravitySnapHelper start = new GravitySnapHelper(Gravity.START, false, null);
        start.attachToRecyclerView(list);
        assertArrayEquals(new int[]{70, 0}, start.calculateDistanceToFinalSnap(layoutManager, second));

        RecyclerView other = laidOutList();
        GravitySnapHelper end = new GravitySnapHelper(Gravity.END, false, null);
        end.attachToRecyclerView(other);
        assertArrayEquals(new int[]{170 - 300, 0}, end.calculateDistanceToFinalSnap(
                other.getLayoutManager(), other.getLayoutManager().findViewByPosition(1)));
    }
}
