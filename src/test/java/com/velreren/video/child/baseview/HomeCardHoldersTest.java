package com.velreren.video.child.baseview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home list builds each registered card from the layout its registry entry names: the focus
 * video cards, the auto-play card, the knowledge tag rows and the study-history cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardHoldersTest {

    @Test
    public void registeredHomeCardsInflateTheirNamedLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseNewRecyclerAdapter<Object> adapter = new BaseNewRecyclerAdapter<>(activity);
        FrameLayout parent = new FrameLayout(activity);
        for (int type : new int[] {810, 910, 962, 943, 849, 841, 941, 815, 816, 915, 916, 963, 596, 633, 638}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            assertEquals(String.valueOf(type), ViewHolderUtils.getViewHolder(type).getClassName(),
                    holder.getClass().getName());
        }
    }
}
