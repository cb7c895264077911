/*
 * Shows the child's personal home page, a masonry layout of resource cards. `onCreate` binds
 * views, tags the page "dhw_personal", builds the masonry helper, records the current score and
 * user id, and requests resources with code 33. `onResourceLoaded` parses the JSON into
 * `ChildHomeItemModel` objects, sizing each against the helper. `onResourceReady` lays them out,
 * with the helper calling `createItemView` back for each model. `finish` reports to the caller
 * whether the score or the logged-in user changed since `onCreate`.
 */
package com.velreren.video.child.childHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.AiSpeech;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.R;
import com.velreren.video.child.config.AppSettings;
import com.velreren.video.child.newcomer.activity.BaseComonResourceActivity;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.widget.MasonryLayout.MasonryItemFactory;
import com.velreren.video.child.widget.MasonryLayout.MasonryItemModel;
import com.velreren.video.child.widget.MasonryLayout.MasonryLayoutBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cartoon.score.ScoreManager;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewChildHomeActivity extends BaseComonResourceActivity implements MasonryItemFactory {
    @BindView(R.id.btn_score)
    ScoreTextView btn_score;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    @BindView(R.id.child_home_background)
    FrameLayout backGround;

    /**
     * Must exist before parsing, because `fillItemModel` passes it to `initAreaSize`.
     */
    private MasonryLayoutHelper masonryHelper;
    private String pageName;
    /**
     * Replaced by a new list on every successful parse; null until then.
     */
    private List<ChildHomeItemModel> commonResources;
    /**
     * Snapshot from `onCreate` that `finish` compares against to detect a score change.
     */
    private String initialScore;
    private final int loadRequestCode = 33;
    /**
     * Snapshot from `onCreate` that `finish` compares against to detect a login or account switch.
     */
    private String initialUserId;
    private String pingbackRpage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_child_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        pageName = "dhw_personal";
        setRpage(pageName);
        btn_score.setBabelStatics(getBabelStatics());
        AiSpeech.speak("欢迎来到彩虹小镇");
        // The helper is built before `loadCommonResource` so it is ready when the response is
        // parsed.
        masonryHelper = MasonryLayoutBuilder.INSTANCE.build(backGround, rootView);

        initialScore = ScoreManager.getInstance().getScore();
        initialUserId = PassportUtils.getUserId();
        loadCommonResource(loadRequestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not just the first, so returning from another page counts as
        // another show.
        PingbackHelper.sendBlockShow(getBabelStatics(), "dhw_personal_medal");
    }

    @Override
    protected void onResourceReady() {
        // A null or empty list leaves the page without cards instead of calling the helper.
        if(commonResources!=null && commonResources.size()>0){
            masonryHelper.layoutItems(commonResources, this);
        }
    }

    @OnClick({R.id.child_info_back, R.id.tv_medal})
    void onClick(View v){
        // Clears s2–s4 so values copied from a login result do not carry into this click's
        // pingback.
        getBabelStatics().put("s2", "").put("s3", "").put("s4", "");
        switch (v.getId()){
            case R.id.child_info_back:
                onBackClick(v);
                break;
            case R.id.tv_medal:
                PingbackHelper.sendClick(PingbackHelper.buildClickStatics(getBabelStatics(),"dhw_personal_medal"));
                ActivityUtils.openMedalPage(this);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerStickyClickMessage(EventMessage event) {
        // Only events of type 4186 are handled; their data is cast to String and spoken.
        if (event.getType() == 4186) {
            AiSpeech.speak((String)event.getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 257, a logged-in user triggers a score refresh and `loginFlag` is set. Any
        // s2–s4 extras are then copied into the page statistics.
        if (requestCode == 257) {
            if( PassportUtils.isLogin()) {
                ScoreManager.getInstance().refreshScore();
                AppSettings.loginFlag = 1;
            }
            if(data!=null) {
                Bundle extras = data.getExtras();
                if(extras!=null) {
                    getBabelStatics().put("s2", extras.getString("s2")).put("s3", extras.getString("s3")).put("s4", extras.getString("s4"));
                }
            }
        }
    }

    @Override
    public void finish() {

        Intent intent = new Intent();
        // `TextUtils.equals` accepts nulls; e.g. "120" at create and "130" now gives true.
        boolean hasScoreChanged = !TextUtils.equals(ScoreManager.getInstance().getScore(), initialScore);
        intent.putExtra("hasScoreChange", hasScoreChanged);
        // Comparing user ids catches login, logout and account switches alike.
        boolean hasLoginCallback = !TextUtils.equals(initialUserId, PassportUtils.getUserId());
        intent.putExtra("isLoginCallback", hasLoginCallback);
        // The result must be set before `super.finish()` to reach the calling activity.
        setResult(Activity.RESULT_OK, intent);

        super.finish();

        VoiceEngine.getInstance().stop();
    }

    @Override
    protected void onResourceLoaded(String response) {
        // Any JSON error, including a missing "commonResource", is ignored; items already parsed
        // stay in the list. A missing "publicResource" only leaves the rpage unset.
        try {
            JSONObject json = new JSONObject(response);
            JSONArray ja = json.getJSONArray("commonResource");
            JSONObject albumResource = json.optJSONObject("publicResource");
            if(ja!=null){
                // Each response rebuilds the list from scratch, so earlier items are not merged.
                commonResources = new ArrayList<>();
                for(int i=0; i < ja.length(); i++) {
                    JSONObject  obj = ja.getJSONObject(i);
                    ChildHomeItemModel model = new ChildHomeItemModel();
                    fillItemModel(model, obj);
                    commonResources.add(model);
                }
            }
            if(albumResource!=null) {
                // `optString` yields an empty string when the key is absent.
                pingbackRpage = albumResource.optString("dhw_pingback_rpage");
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public View createItemView(MasonryItemModel model) {

        // Called by the masonry helper for each model, since `onResourceReady` passes this
        // activity as the factory; the cast assumes every model is a `ChildHomeItemModel`.
        return new ChildHomeItemView((ChildHomeItemModel) model, this, getBabelStatics());
    }

    /**
     * Each field is read with `optString`, so missing keys become empty strings rather than
     * errors. `initAreaSize` runs last, after the fields are set.
     */
    private void fillItemModel(ChildHomeItemModel model, JSONObject obj) {
        model.setCard_form(obj.optString("card_form"));
        model.setCard_name(obj.optString("card_name"));
        model.setCover_img(obj.optString("cover_img"));
        model.setType(obj.optString("type"));
        model.setOpen_type(obj.optString("open_type"));
        model.setPosition(obj.optString("position"));
        model.setDhw_pingback_block(obj.optString("dhw_pingback_block"));
        model.setDhw_pingback_rseat(obj.optString("dhw_pingback_rseat"));
        model.setDhw_pingback_position(obj.optString("dhw_pingback_position"));
        model.setIp_img(obj.optString("ip_img"));
        model.setGame_url(obj.optString("game_url"));
        model.setEffect_game_id(obj.optString("effect_game_id"));
        model.set_activity_game(obj.optString("is_activity_game"));
        model.setCross(obj.optString("cross"));
        model.setWebview_style(obj.optString("webview_style"));
        model.setType_page(obj.optString("type_page"));
        model.setCard_type(obj.optString("card_type"));
        model.setUnuseful_tts(obj.optString("unuseful_tts"));
        model.initAreaSize(masonryHelper);
    }
}
