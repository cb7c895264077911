package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.ViewHolderUtils;
import com.velreren.video.child.elrenia.card.ClubMerchItemViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.model.MiniPageModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The club list builds each registered card from the layout its registry entry names: the work card,
 * the "more templates" tiles, the medal wall title areas, the IP grid, the recorder's beauty
 * option, and the prize, sign-in, message, follow and comment notice, tag, empty-works,
 * image-title, event prize, topic-prize and song template cards (phone and pad), the dubbing rank
 * strip, the rank card and the merch card; the merch card draws one prize tile per item.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubListAdapterHoldersTest {

    @Test
    public void registeredClubCardsInflateTheirNamedLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        FrameLayout parent = new FrameLayout(activity);
        for (int type : new int[] {1101, 1103, 1145, 1203, 1210, 1213, 1214, 1215, 1220, 1211, 1212, 1231, 1242, 1243, 1247, 1248, 1249, 1250, 1256, 1272, 1277, 1278, 1279, 1280, 1283, 1288, 1292}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            assertEquals(String.valueOf(type), ViewHolderUtils.getViewHolder(type).getClassName(),
                    holder.getClass().getName());
        }
    }

    @Test
    public void merchCardDrawsOnePrizeTilePerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubMerchItemViewHolder holder = (ClubMerchItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1211);
        ClubListItemData data = new ClubListItemData();
        data.setTitle("goods");
        ArrayList<MiniPageModel> merch = new ArrayList<>();
        for (String title : new String[] {"cup", "bag"}) {
            MiniPageModel model = new MiniPageModel();
            model.setTitle(title);
            merch.add(model);
        }
        data.setMerchandise(merch);
        holder.bindView(data, 0);
        holder.bindView(data, 0);
        ViewGroup tiles = holder.itemView.findViewById(R.id.merchLayout);
        assertEquals(2, tiles.getChildCount());
        assertEquals("bag", ((TextView) tiles.getChildAt(1).findViewById(R.id.frescoTitleText)).getText().toString());
        assertEquals("1", merch.get(1).getRseat());
    }
}
