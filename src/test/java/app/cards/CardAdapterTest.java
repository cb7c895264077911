package app.cards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * The player's recommendation list (CardAdapter) binds a card that has no click event, and a
 * recycled card shows the tags and title of the card it shows next.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    private static ExtraCardItem card(int type, String tags) {
        _B data = new _B();
        data.img = "http://127.0.0.1/cover.png";
        data.other = new HashMap<>();
        if (tags != null) {
            data.other.put("tags", tags);
        }
        ExtraCardItem item = new ExtraCardItem();
        item.setType(type);
        item.setData(data);
        return item;
    }

    /** Binds first a card without tags, then one with tags, into the same holder. */
    private static BaseCardHolder bindTwice(int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CardAdapter adapter = new CardAdapter(() -> { }, 0, new BabelStatics());
        adapter.replaceItems(Arrays.<CardItem>asList(card(type, null), card(type, "Dinosaurs")), new BabelStatics());
        BaseCardHolder holder = adapter.onCreateViewHolder(list, type);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder;
    }

    @Test
    public void aPlainCardWithoutAClickEventIsBoundAndShowsTheNextCardsTags() {
        TextView tags = bindTwice(997).itemView.findViewById(R.id.cardTags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals("Dinosaurs", tags.getText().toString());
    }

    @Test
    public void aRecycledPosterWithoutATitleDropsThePreviousPostersTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ExtraCardItem titled = card(1010, null);
        TEXT title = new TEXT();
        title.text = "Dinosaurs";
        titled.getData().meta = Collections.singletonList(title);
        CardAdapter adapter = new CardAdapter(() -> { }, 0, new BabelStatics());
        adapter.replaceItems(Arrays.<CardItem>asList(titled, card(1010, null)), new BabelStatics());
        BaseCardHolder holder = adapter.onCreateViewHolder(list, 1010);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        TextView shown = holder.itemView.findViewById(R.id.posterTitle);
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void aVideoCardWithoutAClickEventIsBoundAndShowsTheNextCardsTags() {
        TextView tags = bindTwice(1013).itemView.findViewById(R.id.card_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals("Dinosaurs", tags.getText().toString());
    }
}
