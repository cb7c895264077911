/*
 * Shows a horizontal list of card-flip game themes fetched from the server, opens a detail screen
 * for a tapped theme, and drives a medal button whose look and behaviour depend on whether any
 * theme is complete. loadData requests the list; parseThemes refills the shared themes list, sets
 * the button state from the completion flags, pushes the level to MedalManager and fills the
 * levels list that every detail launch carries. A bus event naming a theme id marks that theme
 * complete and, on its first completion, shows the medal reward. Login and logout both re-run
 * loadData through a listener registered in onCreate and removed in onDestroy. Spoken prompts from
 * showToast hide the tip layout and re-enable the flop button when they end.
 */
package com.velreren.video.child.cocos_puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.cocos_puzzle.data.FlopRole;
import com.velreren.video.child.cocos_puzzle.data.FlopTheme;
import com.velreren.video.child.cocos_puzzle.view.GameMedalRewardView;
import com.velreren.video.child.cocos_puzzle.view.GameRuleView;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.MedalManager;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import app.util6.ResourceUtils;

import app.voice.VoiceEngineManager;

import com.velreren.video.child.pingback.PingbackHelper;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.account2.LoginGate;

import lanmetra.RequestParams;

import app.globals.AppContext;

public class GameListFlopActivity extends BaseNewActivity {
    private BaseNewRecyclerAdapter<FlopTheme> themeAdapter;
    /**
     * Adapter positions from item clicks and row refreshes index into this list, so it has to
     * match what the adapter last received through setData.
     */
    private List<FlopTheme> themes = new ArrayList();
    /**
     * Stays empty until a response carrying "configs" arrives; it is then sent to
     * FlopDetailActivity under "mLevels" on every theme tap.
     */
    private ArrayList<Integer> levels = new ArrayList<>();

    RelativeLayout tipLayout;

    FrescoImageView flopButton;

    FrescoImageView rewardBadge;

    FrescoImageView rewardImage;

    ScoreTextView scoreView;

    RecyclerView recyclerView;

    private GameMedalRewardView medalRewardView;

    RelativeLayout medalContainer;

    GameRuleView ruleView;

    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558540);
        this.recyclerView = (RecyclerView) findViewById(2131367603);
        this.scoreView = (ScoreTextView) findViewById(2131362600);
        this.flopButton = (FrescoImageView) findViewById(2131364771);
        this.tipLayout = (RelativeLayout) findViewById(2131365408);
        this.rewardImage = (FrescoImageView) findViewById(2131364846);
        this.rewardBadge = (FrescoImageView) findViewById(2131364861);
        this.medalContainer = (RelativeLayout) findViewById(2131367776);
        this.ruleView = (GameRuleView) findViewById(2131363964);
        findViewById(2131364931).setOnClickListener(view -> {
            onClick(view);
        });
        this.flopButton.setOnClickListener(view2 -> {
            onClick(view2);
        });
        initView();
        loadData();
        setRpage("dhw_magic_flop_homepage");
        BabelStatics babelStatics = getBabelStatics3();
        // The statistics object can be null, so the game id extra is only added when one exists.
        if (babelStatics != null) {
            babelStatics.putExtra("gameid", "dhw_magic_flop");
        }
        // The key joins the class name with hashCode so each instance registers separately;
        // onDestroy must unregister with the same string. Login and logout both reload so the
        // themes and button state match the new session.
        LoginListenerRegistry.getInstance().registerListener("GameListFlopActivity" + hashCode(), new LoginListener() {
            @Override
            public void onLoginUserInfoChanged() {
            }

            @Override
            public void login() {
                loadData();
            }

            @Override
            public void logout() {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener("GameListFlopActivity" + hashCode());
        MedalManager.getInstance().release();
    }

    /**
     * Runs on the main thread because it touches views. Events are dropped once the activity is
     * gone, when the limit is not 4208, or when the value is not a String theme id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> eventMsg) {
        if (AppUtil.isActivityGone(this)) {
            return;
        }
        if (eventMsg.getLimit() != 4208) {
            return;
        }
        Object obj = eventMsg.getValue();
        if (obj instanceof String) {
            String str = (String) obj;
            if (this.themes != null) {
                for (int i = 0; i < this.themes.size(); i++) {
                    FlopTheme flopTheme = this.themes.get(i);
                    if (TextHelper.contentEquals(flopTheme.getId(), str)) {
                        // Only the first completion of a theme flips the button, shows the reward
                        // and speaks. A repeated event for an already complete theme still sets
                        // the seal animation flag and refreshes that row.
                        if (!flopTheme.isComplete()) {
                            setFlopState(true);
                            // Shows the level that follows the stored one: a stored medal level of
                            // 2 shows 3.
                            showMedalReward(MedalManager.getInstance().getMedalLevel("game_card_turn") + 1);
                            showToast("通关成功，恭喜获得翻翻看的勋章");
                        }
                        flopTheme.setComplete(true);
                        flopTheme.setShowSealAnimation(true);
                        // Only the changed row is refreshed, not the whole list.
                        this.themeAdapter.refreshItem(i);
                    }
                }
            }
        }
    }

    /**
     * The Boolean tag records whether any theme is complete; onClick reads it to choose between
     * showing the reward and requesting a medal.
     */
    private void setFlopState(boolean z) {
        this.flopButton.setTag(Boolean.valueOf(z));
        if (!z) {
            this.flopButton.setActualImageResource(2131232013);
        } else {
            this.flopButton.setActualImageResource(2131232014);
        }
    }

    /**
     * The back view only calls onBackPressed. The flop button needs a login; when its tag is true
     * it shows the reward with -1, otherwise it requests a medal for the user and loads the
     * result's icon into rewardImage and its description, as a URL, into rewardBadge. A failed
     * request changes nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131364931) {
            onBackPressed();
        } else if (id == 2131364771) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                showLoginTip();
                return;
            }
            PingbackHelper.sendClick(PingbackHelper.clickStatics(getBabelStatics3(), "dhw_magic_flop_0"));
            if (this.flopButton.getTag() instanceof Boolean) {
                if (((Boolean) this.flopButton.getTag()).booleanValue()) {
                    showMedalReward(-1);
                    return;
                }
            }
            // The button stays disabled until the spoken prompt below ends or throws; showToast is
            // the only place it is enabled again.
            this.flopButton.setEnabled(false);
            this.tipLayout.setVisibility(View.VISIBLE);
            showToast(ResourceUtils.getString(2131823437));
            MedalManager.getInstance().requestGameMedal(CartoonPassportUtils.getUserId(), "game_card_turn", new ResponseCallback<MedalResult>() {
                @Override
                public void onFail(int httpCode, Object cause) {
                }

                @Override
                public void onSuccess(int httpCode, MedalResult result) {
                    GameListFlopActivity.this.rewardImage.setImageUrlWithPlaceholder(result.getMedalIcon(), 2131231762);
                    GameListFlopActivity.this.rewardBadge.setImageUrl(result.getDescription());
                }
            });
        }
    }

    private void loadData() {
        // Turned on before the request and off in both callbacks.
        setStatusBarEnabled(true);
        RequestParams request = new RequestParams<>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_game/flop");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        request.setUrl(stringBuffer.toString());
        request.setResponseClass(JSONObject.class);
        request.markReady();
        // The request is sent under this activity's id, with the JSON body parsed as a JSONObject.
        CartoonRequestManager.getInstance().send(getActivityId(), request, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                GameListFlopActivity.this.setStatusBarEnabled(false);
                if (jsonObject != null) {
                    GameListFlopActivity.this.parseThemes(jsonObject);
                    GameListFlopActivity.this.themeAdapter.setData(GameListFlopActivity.this.themes);
                    return;
                }
                // A null body takes the failure path, so the user still sees the failure toast.
                onFail(i, jsonObject);
            }

            @Override
            public void onFail(int httpCode, Object cause) {
                GameListFlopActivity.this.setStatusBarEnabled(false);
                ToastUtils.showToast(AppContext.get(), "网络请求失败，请稍后再试~");
            }
        });
    }

    /**
     * A missing or empty "themes" array leaves the old list untouched, yet still turns the button
     * off and sends level 0. Otherwise the list is rebuilt, the button turns on if any theme is
     * complete, and the level sent is the last theme's: levels 1, 1, 3 send 3.
     */
    private void parseThemes(JSONObject json) {
        int level;
        JSONArray themeArray = json.optJSONArray("themes");
        int completeFlag = 0;
        if (themeArray == null || themeArray.length() <= 0) {
            level = 0;
        } else {
            // Cleared only when new themes arrived, so an empty response keeps the themes already
            // on screen.
            this.themes.clear();
            level = 0;
            for (int i = 0; i < themeArray.length(); i++) {
                JSONObject themeJson = themeArray.optJSONObject(i);
                FlopTheme flopTheme = new FlopTheme();
                flopTheme.setId(themeJson.optString("id"));
                flopTheme.setOrder(themeJson.optString("order"));
                flopTheme.setFlop_id(themeJson.optString("flop_id"));
                flopTheme.setImage(themeJson.optString("image"));
                flopTheme.setRoles(parseRoles(themeJson.optJSONArray("roles")));
                flopTheme.setCloudSaveKey(themeJson.optString("cloudSaveKey"));
                level = themeJson.optInt("level");
                boolean optBoolean = themeJson.optBoolean("complete");
                if (optBoolean) {
                    completeFlag = 1;
                }
                flopTheme.setComplete(optBoolean);
                this.themes.add(flopTheme);
            }
        }
        setFlopState(completeFlag != 0);
        MedalManager.getInstance().updateLevel("game_card_turn", level, null);
        // Level settings are fixed whenever the response carries a config object
        if (json.optJSONObject("configs") != null) {
            // The four values are fixed and ignore what "configs" holds; with no "configs", the
            // earlier list is kept, which is empty on first load.
            this.levels.clear();
            try {
                this.levels.add(2);
                this.levels.add(2);
                this.levels.add(2);
                this.levels.add(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null: a null or empty array gives an empty list, otherwise one role for each
     * entry with its order, flop_id and image.
     */
    private List<FlopRole> parseRoles(JSONArray roleArray) {
        ArrayList roles = new ArrayList();
        if (roleArray != null && roleArray.length() > 0) {
            for (int i = 0; i < roleArray.length(); i++) {
                JSONObject roleJson = roleArray.optJSONObject(i);
                FlopRole flopRole = new FlopRole();
                flopRole.setOrder(roleJson.optString("order"));
                flopRole.setFlop_id(roleJson.optString("flop_id"));
                flopRole.setImage(roleJson.optString("image"));
                roles.add(flopRole);
            }
        }
        return roles;
    }

    /**
     * Speaks the login prompt, then opens the login screen with the login pop-up statistics.
     */
    private void showLoginTip() {
        showToast("小朋友，请爸爸妈妈来登录，就可以查看宝箱啦");
        LoginGate.showLogin(this.context, PingbackHelper.blockClickStatics(getBabelStatics3(), "dhw_login_pop", "dhw_login"));
    }

    /**
     * The reward view is created and added to the container on first use and reused after that.
     * The button passes -1; the completion event passes the next medal level.
     */
    private void showMedalReward(int count) {
        if (this.medalRewardView == null) {
            this.medalRewardView = new GameMedalRewardView(this);
            this.medalContainer.addView(this.medalRewardView);
        }
        this.medalRewardView.showGameMedalOfType("flop", count);
    }

    private void initView() {
        BaseNewRecyclerAdapter<FlopTheme> baseNewRecyclerAdapter = new BaseNewRecyclerAdapter<>(this, 1151, "dhw_magic_flop_homepage");
        this.themeAdapter = baseNewRecyclerAdapter;
        baseNewRecyclerAdapter.setGameId("dhw_magic_flop");
        this.recyclerView.setAdapter(this.themeAdapter);
        // Orientation 0 is LinearLayoutManager's horizontal layout.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.scoreView.setBabelStatics(getBabelStatics3());
        // A tap hides the tip, stops if the no-network check shows its notice, and does nothing
        // while themes is empty. Otherwise it opens FlopDetailActivity with the levels and the
        // tapped theme, then sends a click with the theme's flop_id.
        this.themeAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GameListFlopActivity.this.tipLayout.setVisibility(View.GONE);
                if (LoginChecker.showNoNetworkIfNeeded(GameListFlopActivity.this.context, GameListFlopActivity.this.getBabelStatics3())) {
                    return;
                }
                List list = GameListFlopActivity.this.themes;
                if (list == null || list.size() <= 0) {
                    return;
                }
                FlopTheme flopTheme = GameListFlopActivity.this.themes.get(position);
                Intent intent = new Intent(GameListFlopActivity.this.context, FlopDetailActivity.class);
                intent.putIntegerArrayListExtra("mLevels", GameListFlopActivity.this.levels);
                intent.putExtra("mFlopTheme", flopTheme);
                GameListFlopActivity.this.context.startActivity(intent);
                if (flopTheme != null) {
                    PingbackHelper.sendClick(PingbackHelper.blockClickStatics(GameListFlopActivity.this.getBabelStatics3(), flopTheme.getFlop_id(), flopTheme.getFlop_id()));
                }
            }
        });
        // Any touch on the list hides the tip; returning false lets scrolling and item clicks
        // carry on as usual.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GameListFlopActivity.this.tipLayout.setVisibility(View.GONE);
                return false;
            }
        });
        this.ruleView.setBabelStatics(getBabelStatics3());
    }

    // Speaks the text; when playback ends the tip is hidden and the flop button re-enabled
    private void showToast(String text) {
        // Speech errors are caught and logged. In that case the callback never runs, so the tip is
        // hidden and the flop button re-enabled here.
        try {
            VoiceEngineManager.getInstance().speak(text, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    GameListFlopActivity.this.tipLayout.setVisibility(View.GONE);
                    GameListFlopActivity.this.flopButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.tipLayout.setVisibility(View.GONE);
            this.flopButton.setEnabled(true);
        }
    }
}
