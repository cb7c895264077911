package com.velreren.video.child.book;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.ViewHolderUtils;
import com.velreren.video.child.book.entity.IdentityData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * The picture-book cards of the card registry: each is built from the layout its entry names (the
 * book row 42/43, the series card 60, the empty card 696, the identity avatar 1108); the empty card
 * shows the card's message and the avatar shows its selection mark.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCardHoldersTest {

    @Test
    public void bookCardsInflateTheirNamedLayoutsAndBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        BaseNewRecyclerAdapter<Object> adapter = new BaseNewRecyclerAdapter<>(activity);
        for (int type : new int[] {42, 43, 60, 696, 1108}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            assertEquals(String.valueOf(type), ViewHolderUtils.getViewHolder(type).getClassName(),
                    holder.getClass().getName());
        }

        Card empty = new Card();
        empty.mOthers = new HashMap<>();
        empty.mOthers.put("message", "no books yet");
        BaseNewRecyclerAdapter<Object> emptyAdapter = new BaseNewRecyclerAdapter<>(activity, 696, "book_home");
        emptyAdapter.setData(Collections.singletonList(empty));
        RecyclerView.ViewHolder emptyHolder = emptyAdapter.onCreateViewHolder(parent, 696);
        emptyAdapter.onBindViewHolder(emptyHolder, 0);
        assertEquals("no books yet",
                ((TextView) emptyHolder.itemView.findViewById(R.id.empty_tips_txt)).getText().toString());

        IdentityData identity = new IdentityData();
        identity.setSelect(true);
        identity.setHeadId(R.drawable.pic_default);
        BaseNewRecyclerAdapter<Object> identityAdapter = new BaseNewRecyclerAdapter<>(activity, 1108, "book_publish");
        identityAdapter.setData(Collections.singletonList(identity));
        RecyclerView.ViewHolder identityHolder = identityAdapter.onCreateViewHolder(parent, 1108);
        identityAdapter.onBindViewHolder(identityHolder, 0);
        assertEquals(View.VISIBLE, identityHolder.itemView.findViewById(R.id.head_bg).getVisibility());
        assertEquals(identity, identityHolder.itemView.findViewById(R.id.head_img).getTag());
    }

    @Test
    public void bookRowWithoutBooksDropsTheBooksOfTheCardBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Card books = new Card();
        books.bItems = new ArrayList<>(Arrays.asList(new _B(), new _B()));
        Card noBooks = new Card();
        BaseNewRecyclerAdapter<Object> adapter = new BaseNewRecyclerAdapter<>(activity, 42, "book_home");
        adapter.setData(Arrays.asList(books, noBooks));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 42);
        RecyclerView row = holder.itemView.findViewById(R.id.rvBook4Listener);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(2, row.getAdapter().getItemCount());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, row.getAdapter().getItemCount());
    }

    @Test
    public void reboundSeriesBookShowsItsOwnCreateTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseNewRecyclerAdapter<Object> adapter = new BaseNewRecyclerAdapter<>(activity, 60, "book_home");
        adapter.setData(Arrays.asList(seriesWithBookMadeAt("2020-01-01"), seriesWithBookMadeAt("2021-02-02")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 60);
        ViewGroup book = holder.itemView.findViewById(R.id.book_item_1);

        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(Arrays.asList("2021-02-02"), texts(book));
    }

    private static Card seriesWithBookMadeAt(String createTime) {
        _B book = new _B();
        book.other = new HashMap<>();
        book.other.put("create_time", createTime);
        Card card = new Card();
        card.bItems = new ArrayList<>(Arrays.asList(new _B(), book));
        return card;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}
