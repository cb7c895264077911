/*
 * Shows the score center, a set of task cards loaded as common resource 16 on every resume and
 * laid out by a masonry layout. onResourceLoaded parses the JSON into card models, and
 * onResourceReady hands them to the layout, which calls createItemView for each card. Which tasks
 * the user tapped is kept in a map keyed by task name. That map is saved as JSON under
 * "local_status" when the screen stops and is reset on the first visit of a new day, which is
 * tracked by the date stored under "enter_time".
 */
package com.velreren.video.child.newcomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.R;
import prefs.SpUtils;
import app.globals.AppContext;
import com.velreren.video.child.newcomer.model.ScoreCardViewModel;
import com.velreren.video.child.newcomer.view.ScoreCardView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.MasonryLayout.MasonryItemFactory;
import com.velreren.video.child.widget.MasonryLayout.MasonryItemModel;
import com.velreren.video.child.widget.MasonryLayout.MasonryLayoutBuilder;
import com.velreren.video.child.widget.MasonryLayout.MasonryLayoutController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCenterActivity extends BaseComonResourceActivity
    implements MasonryItemFactory {
    @BindView(R.id.iv_puzzle_back) ImageView btnBack;
    @BindView FrameLayout rootView;

    /**
     * Rebuilt by each successful parse and read by onResourceReady. It stays null, or keeps its
     * previous list, when the response has no cards.
     */
    private List<ScoreCardViewModel> cardModels = null;
    private MasonryLayoutController masonryLayout;

    private Map<String, Boolean> selectedTaskStates = null;//存储每日当前状态

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRpage("dhw_integral");
        // The controller must exist before onResourceLoaded runs, because initAreaSize receives it
        // for every card.
        masonryLayout = MasonryLayoutBuilder.Companion.create(rootView);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading on each resume also re-applies the saved selection states to fresh card
        // models.
        loadCommonResource(16);
    }

    @Override protected void onResourceLoaded(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws JSONException when "commonResource" is missing or not an array.
            // The empty catch below then leaves cardModels unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("commonResource");
            if (jsonArray != null && jsonArray.length() != 0) {
                cardModels = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemData = jsonArray.getJSONObject(i);
                    ScoreCardViewModel cardModel = new ScoreCardViewModel();
                    // optString returns an empty string for a missing key, so absent fields become
                    // empty rather than null.
                    cardModel.setCard_form(itemData.optString("card_form"));
                    cardModel.setCover_img(itemData.optString("cover_img"));
                    cardModel.setOpen_type(itemData.optString("open_type"));
                    cardModel.setOpen_subtype(itemData.optString("open_subtype"));
                    cardModel.setTask_name(itemData.optString("task_name"));
                    cardModel.setPosition(itemData.optString("position"));
                    cardModel.setSpecial_type(itemData.optString("special_type"));
                    cardModel.setRpage(itemData.optString("rpage"));
                    cardModel.setDhw_pingback_rpage(
                        itemData.optString("dhw_pingback_rpage"));
                    cardModel.setDhw_pingback_block(
                        itemData.optString("dhw_pingback_block"));
                    cardModel.setDhw_pingback_rseat(
                        itemData.optString("dhw_pingback_rseat"));
                    cardModel.initAreaSize(masonryLayout);
                    cardModel.setTask_id(itemData.optString("task_id"));

                    // Checked for every card, but loadSelectedTaskStates reads preferences only
                    // while the map is still null.
                    if (hasEnteredToday()) {
                        loadSelectedTaskStates();
                        Boolean isSelected = selectedTaskStates.get(cardModel.getTask_name());
                        // A task with no saved entry shows as not selected.
                        cardModel.setSelected(isSelected == null ? false : isSelected);
                    } else {
                        cardModel.setSelected(false);
                    }
                    cardModels.add(cardModel);
                }

                // On the first visit of a day, all cards above were already marked unselected.
                // This step stores today's date and saves an empty map, which clears the previous
                // day's selections.
                if (!hasEnteredToday()) {
                    //首次进入积分页
                    SpUtils.put(AppContext.getContext(), "enter_time",
                        (Object) DateUtils.format(new Date(), ""));
                    selectedTaskStates = new HashMap<>();
                    SpUtils.put(AppContext.getContext(), "local_status",
                        (Object) new Gson().toJson(selectedTaskStates));
                }
            }
        } catch (JSONException e) {
        }
    }

    private void loadSelectedTaskStates() {
        if (selectedTaskStates == null) {
            String itemStr = (String) SpUtils.get(AppContext.getContext(),"local_status","");
            // An empty or missing stored string gives an empty map instead of parsing.
            if (StringUtils.isEmpty(itemStr)) {
                selectedTaskStates = new HashMap<>();
            } else {
                Type type = new TypeToken<HashMap<String,Boolean>>(){}.getType();
                selectedTaskStates = new Gson().fromJson(itemStr,
                    type);
            }
        }
    }

    private boolean hasEnteredToday() {
        boolean enterToday = false;
        String timeStr = (String) SpUtils.get(AppContext.getContext(),"enter_time","");
        if (StringUtils.isEmpty(timeStr)) {
            return enterToday;
        }
        // Any non-positive day difference between now and the stored date counts as already
        // entered today, including a stored date in the future.
        long del = DateUtils.getDayDiff(new Date(), DateUtils.parse(timeStr));
        if (del <= 0) {
            enterToday = true;
        }
        return enterToday;
    }

    @Override protected void onResourceReady() {
        // With no cards, the layout is left as it was.
        if (cardModels != null && cardModels.size() > 0) {
            masonryLayout.setItems(cardModels, this);
        }
    }

    /**
     * The map is created lazily and updated only in memory. It is persisted in onStop.
     */
    private void markSelected(ScoreCardViewModel cardViewModel) {
        if (selectedTaskStates == null) {
            selectedTaskStates = new HashMap<>();
        }

        selectedTaskStates.put(cardViewModel.getTask_name(), true);
    }

    @Override protected void onStop() {
        super.onStop();
        // Skipped when the map was never loaded or created, leaving the stored value as it is.
        if (selectedTaskStates != null)
            SpUtils.put(getApplicationContext(),"local_status",(Object) new Gson().toJson(selectedTaskStates));
    }

    @OnClick(R.id.iv_puzzle_back) void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_puzzle_back:
                doBack(v);
                break;
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_score_center;
    }

    /**
     * Called by the masonry layout for each item. The cast holds because setItems receives only
     * cardModels. Creating each view also sends a block-show pingback for that card.
     */
    @Override public View createItemView(MasonryItemModel itemModel) {
        ScoreCardView scoreCardView = new ScoreCardView(this, getPingbackInfo());
        ScoreCardViewModel cardViewModel = (ScoreCardViewModel) itemModel;
        scoreCardView.setData(cardViewModel);
        // Tapping a card records its task name so the card stays selected for the rest of the day.
        scoreCardView.setOnSelectedListenr(new ScoreCardView.OnSelectedListener() {
            @Override public void onSelected(ScoreCardViewModel cardViewModel) {
                markSelected(cardViewModel);
            }
        });
        PingbackSender.sendBlockShow(getPingbackInfo(), cardViewModel.getDhw_pingback_block());
        return scoreCardView;
    }
}
