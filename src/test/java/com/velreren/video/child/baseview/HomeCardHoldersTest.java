package com.velreren.video.child.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.annotation.model.ViewHolderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home and channel lists build each card model that the card registry names (the card/model
 * holders, and the puzzle game list's game tile 1148) from the layout its registry entry names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardHoldersTest {

    /**
     * Types still waiting: 532's holder is kept out; 611 needs its page's activity (a
     * BaseNewActivity).
     */
    private static final Set<Integer> WAITING = new HashSet<>(Arrays.asList(532, 611));

    @Test
    public void registeredCardModelsInflateTheirNamedLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseNewRecyclerAdapter<Object> adapter = new BaseNewRecyclerAdapter<>(activity);
        // The holders go into a list, as on the home page (some read their list layout parameters).
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<String> failed = new ArrayList<>();
        int built = 0;
        for (int type = -20; type < 20000; type++) {
            ViewHolderModel model = ViewHolderUtils.getViewHolder(type);
            if (model == null || WAITING.contains(type)
                    || !(model.getClassName().startsWith("com.velreren.video.child.card.model.")
                    || type == 1148)) {
                continue;
            }
            RecyclerView.ViewHolder holder = null;
            try {
                holder = adapter.onCreateViewHolder(list, type);
            } catch (RuntimeException e) {
                // recorded below
            }
            if (holder == null || !holder.getClass().getName().equals(model.getClassName())) {
                failed.add(type + " " + model.getClassName());
            } else {
                built++;
            }
        }
        assertEquals("not built: " + failed, 0, failed.size());
        assertTrue(String.valueOf(built), built > 200);
    }
}
