package org.teldetix.video.cartoon.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.ViewHolderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's episode and audio lists (RecycleListAdapter) build each registered episode card
 * from the layout its registry entry names: the knowledge, brief and invention episodes, the audio
 * episodes (edu, new), the portrait episode and audio cells and the list's footer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleListAdapterHoldersTest {

    @Test
    public void episodeCardsInflateTheirNamedLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        for (int type : new int[] {586, 701, 1133, 1134, 1234, 1257, 1266, 1271}) {
            RecyclerView.ViewHolder holder = new RecycleListAdapter<Object>(activity, type, 0).onCreateViewHolder(list, type);
            assertEquals(String.valueOf(type), ViewHolderUtils.getViewHolder(type).getClassName(),
                    holder.getClass().getName());
        }
    }
}
