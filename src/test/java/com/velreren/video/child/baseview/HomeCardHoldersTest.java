package com.velreren.video.child.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dislike.DislikeState;
import app.player.presenter.ShareVideoManager;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.card.model.CardSub532ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home and channel lists build each card model that the card registry names (the card/model
 * holders, the puzzle game list's game tile 1148, and the other holders these lists take: the UGC
 * navigation cells 1118 of a home card, the club's UGC, topic, social and friend cells, the
 * player's IP, danmu and video cells) from the layout its registry entry names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardHoldersTest {

    /** Types still waiting: 611 needs its page's activity (a BaseNewActivity). */
    private static final Set<Integer> WAITING = new HashSet<>(Arrays.asList(611));

    /** Registered holders outside card/model that the same adapter builds. */
    private static final Set<Integer> OTHERS = new HashSet<>(Arrays.asList(1148, 1118, 1116, 1143, 1147,
            1205, 1206, 1232, 1233, 1290, 1291, 1159, 1160, 1170, 1267));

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
                    || OTHERS.contains(type))) {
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

    /**
     * The mini audio card (532) shows its item's title, subtitle and cover, and its play button
     * plays the item through the shared player, whose view the card hosts.
     */
    @Test
    public void miniAudioCardShowsItsItemAndPlaysItInTheSharedPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CardSub532ViewHolder holder = (CardSub532ViewHolder)
                new BaseNewRecyclerAdapter<Object>(activity).onCreateViewHolder(list, 532);
        _B item = new _B();
        item.meta = new ArrayList<>();
        for (String text : new String[] {"Bedtime songs", "Episode 1"}) {
            TEXT meta = new TEXT();
            meta.text = text;
            item.meta.add(meta);
        }
        item.img = "http://127.0.0.1/cover.png";
        item.click_event = new EVENT();
        item.click_event.data = new EVENT.Data();
        item.click_event.data.album_id = "1001";
        item.click_event.data.tv_id = "2002";
        Card card = new Card();
        card.bItems = new ArrayList<>(Arrays.asList(item));
        try {
            // As the list adapter does before it binds.
            holder.setBabelStatics(new BabelStatics());
            holder.bindView(card, 0);
            assertEquals("Bedtime songs",
                    ((TextView) holder.itemView.findViewById(R.id.title_text)).getText().toString());
            assertEquals("Episode 1",
                    ((TextView) holder.itemView.findViewById(R.id.subtitle_text)).getText().toString());
            assertEquals(item.img, holder.itemView.findViewById(R.id.cover_img).getTag());

            // The first tap creates the shared player and hosts its view in the card.
            holder.itemView.findViewById(R.id.btn_play).performClick();
            assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.video_container)).getChildCount());
        } finally {
            ShareVideoManager.getInstance().releaseWithReset(true);
        }
    }

    /** A club social row (1232) rebound to a user without a nickname shows no earlier user's name. */
    @Test
    @SuppressWarnings("unchecked")
    public void socialRowReboundToAUserWithoutNicknameDropsTheEarlierName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseNewViewHolder<_B> holder = (BaseNewViewHolder<_B>)
                new BaseNewRecyclerAdapter<Object>(activity).onCreateViewHolder(list, 1232);
        holder.setBabelStatics(new BabelStatics());
        _B named = new _B();
        named.other = new HashMap<>();
        named.other.put("nickname", "Lily");
        named.other.put("targetId", "1");
        holder.bindView(named, 0);
        _B unnamed = new _B();
        unnamed.other = new HashMap<>();
        unnamed.other.put("targetId", "2");
        holder.bindView(unnamed, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.socialNickname)).getText().toString());
    }

    /** A rank card (10029) served with no items binds without a crash. */
    @Test
    public void rankCardWithNoItemsBinds() {
        bind(10029, card());
    }

    /** A one-item card (10035) served with no items binds without a crash. */
    @Test
    public void singleItemCardWithNoItemsBinds() {
        bind(10035, card());
    }

    /** A topic card (35) served with an empty item list binds without a crash. */
    @Test
    public void topicCardWithNoItemsBinds() {
        bind(35, card());
    }

    /** A 10646 card whose first item has no texts binds without a crash. */
    @Test
    public void cardWhoseFirstItemHasNoTextsBinds() {
        bind(10646, card(item(), item()));
    }

    /** The 10657 card's first item is its header; a card of only the header binds. */
    @Test
    public void headerOnlyCardBinds() {
        bind(10657, card(item()));
    }

    /** The VIP header card (638) served with an empty item list binds without a crash. */
    @Test
    public void vipHeaderCardWithNoItemsBinds() {
        bind(638, card());
    }

    /** The 657 card's first item is its header; a card of only the header binds. */
    @Test
    public void headerOnlyCard657Binds() {
        bind(657, card(item()));
    }

    /** The ranking card (648) shows each of four items in its own slot, the fourth included. */
    @Test
    public void rankingCardShowsItsFourthItem() {
        _B fourth = item();
        View view = bind(648, card(item(), item(), item(), fourth));
        assertEquals(fourth, view.findViewById(com.iqiyi.video.adview.R.id.block_item4).getTag());
    }

    /**
     * A repeat-record card (803) whose last item is pinned and whose first item was disliked has
     * fewer items left than slots; it binds and hides the slots left over.
     */
    @Test
    public void repeatRecordCardWithFewerItemsThanSlotsBinds() {
        List<_B> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            _B item = item();
            item._id = "id" + i;
            item.other = new HashMap<>();
            items.add(item);
        }
        items.get(8).other.put("no_repeat", "1");
        _B disliked = new _B();
        disliked._id = "id0";
        Card card = card(items.toArray(new _B[0]));
        card.mOthers = new HashMap<>();
        card.mOthers.put("repeat_record", "1");
        DislikeState.getInstance().cardList.add(disliked);
        try {
            View view = bind(803, card);
            assertEquals(View.GONE,
                    view.findViewById(com.iqiyi.video.adview.R.id.bitemview_8).getVisibility());
        } finally {
            DislikeState.getInstance().cardList.clear();
        }
    }

    /** A navigation item (11) with no image and no click event binds without a crash. */
    @Test
    public void navigationItemWithoutImageOrEventBinds() {
        _B item = item();
        item.img = "";
        bind(11, card(item));
    }

    private static _B item() {
        _B item = new _B();
        item.meta = new ArrayList<>();
        return item;
    }

    private static Card card(_B... items) {
        Card card = new Card();
        card.bItems = new ArrayList<>(Arrays.asList(items));
        return card;
    }

    /** Binds the card in a new holder of its type, as the home list does. */
    private static View bind(int type, Card card) {
        BaseNewViewHolder<Card> holder = holder(type);
        holder.bindView(card, 0);
        return holder.itemView;
    }

    /** A new holder of the type, as the home list makes it. */
    @SuppressWarnings("unchecked")
    private static BaseNewViewHolder<Card> holder(int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseNewViewHolder<Card> holder = (BaseNewViewHolder<Card>)
                new BaseNewRecyclerAdapter<Object>(activity).onCreateViewHolder(list, type);
        holder.setBabelStatics(new BabelStatics());
        return holder;
    }

    /** A 939 card whose name color is not a valid color string binds without a crash. */
    @Test
    public void cardWithUnparsableNameColorBinds() {
        Card card = card(item());
        card.mOthers = new HashMap<>();
        card.mOthers.put("card_name_color", "67251B");
        bind(939, card);
    }

    /**
     * A repeat-mode 949 card binds when the disliked items it drops leave fewer items than the free
     * slots: its seventh item keeps its place and its second item is disliked.
     */
    @Test
    public void repeatCardWithDislikedItemBinds() {
        _B[] items = new _B[7];
        for (int i = 0; i < items.length; i++) {
            items[i] = item();
            items[i]._id = "id" + i;
        }
        items[6].other = new HashMap<>();
        items[6].other.put("no_repeat", "1");
        Card card = card(items);
        card.mOthers = new HashMap<>();
        card.mOthers.put("repeat_record", "1");
        _B disliked = new _B();
        disliked._id = "id1";
        List<_B> dislikes = DislikeState.getInstance().cardList;
        dislikes.add(disliked);
        try {
            bind(949, card);
        } finally {
            dislikes.remove(disliked);
        }
    }

    /** The agreement card (39) takes a card whose item list is empty and tags no row. */
    @Test
    public void agreementCardBindsAnEmptyItemList() {
        assertNull(bind(39, card()).findViewById(R.id.rl_user_agreement).getTag());
    }

    /**
     * The week schedule card (512) takes a card with rules for three days only: the third day is
     * today, and the days without a rule keep their weekday names.
     */
    @Test
    public void weekScheduleCardBindsFewerThanSevenDays() {
        Card card = card(new _B(), new _B(), new _B());
        StringBuilder rules = new StringBuilder("[");
        for (int i = 0; i < 3; i++) {
            rules.append(i == 0 ? "" : ",").append("{\"time\": \"d").append(i)
                    .append("\", \"start\": \"").append(i).append("\", \"end\": \"").append(i).append("\"}");
        }
        card.mOthers = new HashMap<>();
        card.mOthers.put("rules", rules.append("]").toString());
        card.mOthers.put("current_time", "d2");
        try {
            View view = bind(512, card);
            assertEquals("今天", ((TextView) view.findViewById(R.id.day3)
                    .findViewById(R.id.label)).getText().toString());
            assertEquals("周四", ((TextView) view.findViewById(R.id.day4)
                    .findViewById(R.id.label)).getText().toString());
        } finally {
            CartoonConstants.schedules_selected_day = -1;
        }
    }

    /** The mini audio card (532) shows an item that has no click event. */
    @Test
    public void miniAudioCardShowsAnItemWithoutClickEvent() {
        _B item = new _B();
        item.img = "http://127.0.0.1/cover.png";
        assertEquals(item.img, bind(532, card(item)).findViewById(R.id.cover_img).getTag());
    }

    /**
     * The VIP decoration card (596) binds a card whose item list is empty to its end, where a guest
     * gets no hint.
     */
    @Test
    public void vipDecorationCardBindsAnEmptyItemList() {
        assertEquals(View.GONE, bind(596, card()).findViewById(R.id.introduction).getVisibility());
    }

    /** A 804 tile whose background color comes without its leading '#' binds without a crash. */
    @Test
    public void colorTileWithAColorWithoutHashBinds() {
        _B item = item();
        item.other = new HashMap<>();
        item.other.put("bg_img_color", "FFCC00");
        bind(804, card(item));
    }

    /**
     * A repeat-record card (903) with a kept item past its six slots and a disliked item binds
     * without a crash.
     */
    @Test
    public void repeatRecordCardWithADislikedItemBinds() {
        List<_B> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            _B item = item();
            item._id = "i" + i;
            items.add(item);
        }
        items.get(6).other = new HashMap<>();
        items.get(6).other.put("no_repeat", "1");
        Card card = card(items.toArray(new _B[0]));
        card.mOthers = new HashMap<>();
        card.mOthers.put("repeat_record", "1");
        DislikeState.getInstance().cardList.add(items.get(1));
        try {
            bind(903, card);
        } finally {
            DislikeState.getInstance().cardList.remove(items.get(1));
        }
    }

    /** The merch grid card (826) bound a second time shows each item once. */
    @Test
    public void merchGridCardBoundAgainShowsEachItemOnce() {
        BaseNewViewHolder<Card> holder = holder(826);
        Card card = card(item(), item());
        holder.bindView(card, 0);
        holder.bindView(card, 0);
        assertEquals(2, ((ViewGroup) holder.itemView.findViewById(R.id.gridLayout)).getChildCount());
    }

    /** The four-tile card (809) bound with one item after four tags no tile with an old item. */
    @Test
    public void fourTileCardBoundWithFewerItemsTagsNoOldItem() {
        BaseNewViewHolder<Card> holder = holder(809);
        holder.bindView(card(item(), item(), item(), item()), 0);
        holder.bindView(card(item()), 0);
        assertNull(holder.itemView.findViewById(R.id.ayq).getTag());
    }
}
