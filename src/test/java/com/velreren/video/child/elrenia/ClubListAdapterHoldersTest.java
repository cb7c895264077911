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
import com.velreren.video.child.elrenia.card.ClubPrizeItemViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.model.MiniPageModel;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Intent;

import app.dubbing.DubbingConstants;
import com.google.gson.Gson;
import com.velreren.video.child.elrenia.card.ClubActivityItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubDubHomeTemplateItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubUgcItemViewHolder;
import com.velreren.video.child.elrenia.card.KtvDetailTemplateItemPadViewHolder;
import com.velreren.video.child.elrenia.card.SyteVoHomeTemplateItemViewHolder;
import com.velreren.video.child.elrenia.entities.ClubActivityEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity;

import android.app.Dialog;
import android.widget.EditText;
import com.velreren.video.child.elrenia.card.ClubCompetitionItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubFineWorkItemViewHolder;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.view.CityAddressDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The club list builds each registered card from the layout its registry entry names: the work card,
 * the "more templates" tiles, the medal wall title areas, the IP grid, the recorder's beauty
 * option, and the prize, sign-in, message, follow and comment notice, tag, empty-works,
 * image-title, event prize, topic-prize and song template cards (phone and pad), the dubbing rank
 * strip, the rank card, the merch card and the AI song template cards (home, detail and pad detail)
 * and the activity cards (phone, pad, pad single), the contest cards (phone, pad); the merch card draws one prize tile per item, a prize card
 * without rules hides the rules link of the item it showed before, and a home template card opens its song detail page while a dub home template card without a
 * template ignores a tap, a work card with an empty gender still shows its author, and
 * without rules hides the rules link of the item it showed before, and a home template card opens its song detail page, and
 * a pad song template card bound to an item without a template drops the song it showed before, and
 * without rules hides the rules link of the item it showed before, an event prize card shows again after an empty item, and a home template card opens its song detail page, and
 * an activity card opens the detail page of its category, and a contest card's unclaimed posted prize
 * opens the delivery address dialog, which asks for the city before saving.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubListAdapterHoldersTest {

    @Test
    public void registeredClubCardsInflateTheirNamedLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        FrameLayout parent = new FrameLayout(activity);
        for (int type : new int[] {1101, 1103, 1145, 1203, 1207, 1208, 1209, 1210, 1213, 1214, 1215, 1220, 1211, 1212, 1222, 1223, 1231, 1242, 1243, 1247, 1248, 1249, 1250, 1256, 1272, 1277, 1278, 1279, 1280, 1282, 1283, 1284, 1285, 1288, 1292,
                1216, 1217, 1221, 1224, 1227, 1228, 1240, 1241, 1245, 1246, 1251, 1252, 1273, 1274, 1275, 1276, 1289}) {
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

    @Test
    public void prizeCardWithoutRulesHidesTheRulesLinkOfTheItemBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubPrizeItemViewHolder holder = (ClubPrizeItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1210);
        ClubListItemData withRules = new ClubListItemData();
        withRules.setTitle("prizes");
        withRules.setHasPrize(false);
        withRules.setPrizeDesc(new ArrayList<>(Arrays.asList("one entry a day")));
        holder.bindView(withRules, 0);
        ClubListItemData noRules = new ClubListItemData();
        noRules.setTitle("gifts");
        noRules.setHasPrize(false);
        holder.bindView(noRules, 0);
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.activity_rules_tip).getVisibility());
    }

    @Test
    public void eventPrizeCardShowsAgainAfterAnEmptyItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubListItemData empty = new ClubListItemData();
        empty.setHolderType(1272);
        ClubListItemData withRules = new ClubListItemData();
        withRules.setHolderType(1272);
        withRules.setPrizeDesc(new ArrayList<>(Arrays.asList("one entry a day")));
        adapter.setData(new ArrayList<>(Arrays.asList(empty, withRules)), false);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 1272);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(android.view.View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    public void homeTemplateCardOpensItsSongDetailPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        SyteVoHomeTemplateItemViewHolder holder = (SyteVoHomeTemplateItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1282);
        ClubListItemData data = new ClubListItemData();
        data.setDubTemplateEntity(new Gson().fromJson(
                "{\"activity_id\":3,\"id\":7,\"name\":\"song\",\"userNum\":0,\"duration\":65}", DubTemplateEntity.class));
        holder.bindView(data, 0);
        assertEquals("song", ((TextView) holder.itemView.findViewById(R.id.ktv_home_template_title)).getText().toString());
        assertEquals("等你来创作", ((TextView) holder.itemView.findViewById(R.id.ktv_home_template_user_num)).getText().toString());

        holder.itemView.findViewById(R.id.ktv_template_action).performClick();
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SyteVoSongDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra(DubbingConstants.KEY_TEMPLATE_ID));
        assertEquals("3", started.getStringExtra(DubbingConstants.KEY_ACTIVITY_ID));
    }

    @Test
    public void padSongTemplateCardWithoutATemplateDropsTheSongBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        KtvDetailTemplateItemPadViewHolder holder = (KtvDetailTemplateItemPadViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1280);
        ClubListItemData song = new ClubListItemData();
        song.setDubTemplateEntity(new Gson().fromJson("{\"id\":7,\"name\":\"song\",\"userNum\":3}", DubTemplateEntity.class));
        holder.bindView(song, 1);
        holder.bindView(new ClubListItemData(), 2);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.title_text)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.people_count_text)).getText().toString());
    }

    @Test
    public void activityCardOpensTheDetailPageOfItsCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubActivityItemViewHolder holder = (ClubActivityItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1207);
        ClubActivityEntity entity = new ClubActivityEntity();
        entity.setId("42");
        entity.setTitle("sing");
        entity.setCategory("ktv");
        entity.setUsers("12");
        entity.setWorks("not a number");
        entity.setStatus("0");
        holder.bindView(entity, 0);
        assertEquals("sing", ((TextView) holder.itemView.findViewById(R.id.title_text)).getText().toString());
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.works_text).getVisibility());

        holder.itemView.findViewById(R.id.join_layout).performClick();
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(KtvEventDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("Aid"));
        assertEquals("ktv", started.getStringExtra("Category"));
    }

    @Test
    public void workCardWithEmptyGenderShowsItsAuthor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubFineWorkItemViewHolder holder = (ClubFineWorkItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1216);
        UgcClubEntity entity = new UgcClubEntity();
        entity.setGender("");
        entity.setAuthor("Mia");
        ClubListItemData data = new ClubListItemData();
        data.setUgcClubEntity(entity);
        holder.bindView(data, 0);
        assertEquals("Mia", ((TextView) holder.itemView.findViewById(R.id.authorName)).getText().toString());
    }

    @Test
    public void dubHomeTemplateCardWithoutATemplateIgnoresACoverTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubDubHomeTemplateItemViewHolder holder = (ClubDubHomeTemplateItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1240);
        holder.bindView(new ClubListItemData(), 0);

        holder.itemView.findViewById(R.id.home_template_cover).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ugcWorkCardWithEmptyGenderShowsItsAuthor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ClubUgcItemViewHolder holder = (ClubUgcItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1203);
        UgcClubEntity entity = new UgcClubEntity();
        entity.setGender("");
        entity.setAuthor("Mia");
        holder.bindView(entity, 0);
        assertEquals("Mia", ((TextView) holder.itemView.findViewById(R.id.author_name)).getText().toString());
    }

    @Test
    public void contestCardClaimsAPostedPrizeThroughTheAddressDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClubListAdapter<Object> adapter = new ClubListAdapter<>(activity, "rseat");
        ArrayList<Object> items = new ArrayList<>();
        items.add(new Gson().fromJson("{\"type\":1222,\"data\":{\"img\":\"\",\"activityTitle\":\"sing\",\"activityId\":\"9\","
                + "\"status\":1,\"workType\":2,\"workId\":\"5\",\"workTitle\":\"w\",\"orderId\":\"o\",\"prizeName\":\"cup\","
                + "\"prettyBeginDate\":\"d\",\"prizeDate\":\"p\",\"mark\":\"\",\"prizeType\":2}}", ClubMineCompetitionItem.class));
        adapter.setData(items, false);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(ClubCompetitionItemViewHolder.class, holder.getClass());

        holder.itemView.findViewById(R.id.tv_action_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CityAddressDialog);
        ((EditText) dialog.findViewById(R.id.email_field)).setText("Li");
        ((EditText) dialog.findViewById(R.id.password_field)).setText("13800000000");
        dialog.findViewById(R.id.hint_text).performClick();
        assertEquals(activity.getString(R.string.cityEmptyTip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }
}
