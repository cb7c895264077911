/*
 * Runs the card-flip matching game screen: it takes a theme's roles and per-level settings either
 * from the launching intent or, when a game_ip extra is present, from the server, and hands them
 * to FlopView. FlopView reports back through callbacks: round progress opens an unlock prompt, and
 * stage changes swap the table background and send a pingback. Each result shows FlopRewardView,
 * advances the stage, saves cloud progress for logged-in players and plays a spoken message two
 * seconds later. The reward view's buttons either restart the board or close the screen. The login
 * listener and pending handler messages are cleaned up in onDestroy.
 */
package com.velreren.video.child.cocos_puzzle;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.cocos_puzzle.data.FlopRole;
import com.velreren.video.child.cocos_puzzle.data.FlopTheme;
import com.velreren.video.child.cocos_puzzle.view.FlopRewardView;
import com.velreren.video.child.cocos_puzzle.view.FlopView;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.ads.CartoonApi;
import app.globals.AppContext;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.util9.MissionManager;
import app.pingback3.PingbackHelper;
import bratara.BrataRaHelper;
import app.url2.UrlParamBuilder;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.voice.VoiceEngineManager;

import lanmetra.RequestParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlopDetailActivity extends BaseNewActivity {
    // Table backgrounds for levels 1 to 4
    private static final int[] levelBackgroundIds = new int[]{R.mipmap.table_bg1, R.mipmap.table_bg2, R.mipmap.table_bg3, R.mipmap.table_bg4};
    RelativeLayout backgroundLayout;
    FlopView flopView;
    /**
     * Theme being played; it stays null when neither the intent nor the server provides one, and
     * then setupFlopView uses a placeholder id and result handling skips cloud saving.
     */
    FlopTheme currentTheme;
    /**
     * Only read and cleared by resetBoard; while it is false, a login just hides the reward view
     * without restarting the board.
     */
    private boolean pendingReset;

    private void resetBoard() {
        if (rewardView != null) {
            rewardView.setVisibility(View.GONE);
        }
        if (pendingReset && flopView != null) {
            flopView.restart();
        }

        this.pendingReset = false;
    }

    private List<FlopRole> roles = new ArrayList<>();
    FlopRewardView rewardView;
    private Handler handler = new Handler();
    private List<Integer> levels = new ArrayList<>();
    private List<FlopTheme> themes = new ArrayList<>();
    /**
     * Passed to the unlock helper as true on the first round update only; every later update
     * passes false.
     */
    private boolean flipEnabled = true;
    // True when the theme and levels come from the intent instead of the server
    private boolean localData = true;
    /**
     * Level read from the server's themes and used for medal level requests; with several themes
     * the last theme's value wins.
     */
    private int level = 0;
    private FlopView.RoundListener flopListener = new FlopView.RoundListener() {
        @Override
        public void onRoundUpdated(int current, int max) {
            // The callback handed to the unlock helper lets that flow close this screen.
            BrataRaHelper.INSTANCE.startUnlock(context, getBabelStatics3(), current, max, "game_flop", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finish();
                    return null;
                }
            }, flipEnabled);
            if (flipEnabled) {
                flipEnabled = false;
            }

        }
    };
    private FlopView.StageListener flopStateListener = new FlopView.StageListener() {
        @Override
        public void onStageChanged(int level) {
            // Only levels 1 to 4 have a background: level 3, for example, selects index 2,
            // table_bg3, while any other value changes nothing and sends no pingback.
            if (level >= 1 && level <= 4) {
                backgroundLayout.setBackgroundResource(levelBackgroundIds[level - 1]);
                PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_flop_play_level" + level);
            }
        }

        @Override
        public void onResult(boolean taskFinished, int score, int prizeNum) {
            rewardView.showResult(taskFinished, score, prizeNum);
            flopView.advanceStage();
            // Counted against this activity's hash code, and only once mission registration is
            // done.
            if (MissionManager.getInstance().isRegisterDone()) {
                MissionManager.getInstance().recordLimitCount(hashCode());
            }
            if (taskFinished) {
                // Saving happens only for a logged-in player with a theme; intent-launched games
                // then post an event with the theme id, while server-loaded games request the next
                // medal level unless the theme is complete, so level 2 requests 3.
                if (CartoonPassportUtils.isLoggedIn() && currentTheme != null) {
                    saveCloudData(currentTheme.getCloudSaveKey());
                    if (localData) {
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4208).setValue(currentTheme.getId()));
                    } else if (!currentTheme.isComplete()) {
                        MedalManager.getInstance().requestGameLevel("game_card_turn", level + 1, null);
                    }
                }

                PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_flop_play_20star");
            }

            // The handler is null after onDestroy, so a late result schedules no speech; otherwise
            // the all-levels or the single-level message is spoken after 2000 ms.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VoiceEngineManager.getInstance().playTtsDefault(taskFinished ? "太棒啦，通过所有关卡，获得20颗星星。" : "太棒啦，恭喜你过关。", null);
                    }
                }, 2000L);
            }
        }
    };
    private FlopRewardView.RewardListener rewardListener = new FlopRewardView.RewardListener() {
        @Override
        public void onNextClick() {
            // Pending speech is cancelled first, so a delayed message from the last result is not
            // spoken over the new round.
            releaseResources();
            rewardView.setVisibility(View.GONE);
            flopView.restart();
        }

        @Override
        public void onHomeClick() {
            finish();
        }
    };

    private void requestFlopData(String gameIp) {
        // The status-bar flag stays set while the request is in flight and is cleared on both the
        // success and failure paths.
        setStatusBarEnabled(true);
        RequestParams<JSONObject> requestParams = new RequestParams<>();
        StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
        requestUrl.append("views_game/flop");
        UrlParamBuilder.appendDefaultParams(requestUrl);
        requestUrl.append("&game_ip=").append(gameIp);
        requestParams.setUrl(requestUrl.toString());
        requestParams.setResponseClass(JSONObject.class);
        // Default parameters were already appended to the URL above, and automatic addition is
        // switched off for this request.
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int reqId, JSONObject data) {
                setStatusBarEnabled(false);
                // A null body goes down the failure path and shows the same toast; the board is
                // built only after a body has been parsed.
                if (data != null) {
                    parseFlopData(data);
                    setupFlopView();
                } else {
                    this.onFail(reqId, data);
                }

            }

            @Override
            public void onFail(int reqId, Object error) {
                setStatusBarEnabled(false);
                ToastUtils.showShortTextDeprecated(AppContext.getContext(), "网络请求失败，请稍后再试~");
            }
        });
    }

    /**
     * Themes are replaced only when the response has a non-empty themes array, and levels only
     * when it has a configs object; otherwise the previous lists stay as they are.
     */
    private void parseFlopData(JSONObject data) {
        JSONArray themesArray = data.optJSONArray("themes");
        if (themesArray != null && themesArray.length() > 0) {
            themes.clear();

            for (int i = 0; i < themesArray.length(); ++i) {
                JSONObject themeItem = themesArray.optJSONObject(i);
                FlopTheme theme = new FlopTheme();
                theme.setId(themeItem.optString("id"));
                theme.setOrder(themeItem.optString("order"));
                theme.setFlop_id(themeItem.optString("flop_id"));
                theme.setImage(themeItem.optString("image"));
                theme.setRoles(this.parseRoles(themeItem.optJSONArray("roles")));
                theme.setCloudSaveKey(themeItem.optString("cloudSaveKey"));
                theme.setComplete(themeItem.optBoolean("complete"));
                this.level = themeItem.optInt("level");

                this.themes.add(theme);
            }

            // The first theme in the response becomes the one that is played.
            this.currentTheme = this.themes.get(0);
            MedalManager.getInstance().requestGameLevel("game_card_turn", this.level, null);
        }

        JSONObject levelConfig = data.optJSONObject("configs");
        if (levelConfig != null) {
            this.levels.clear();

            // A missing key yields an empty string, which parseInt rejects; the first bad value
            // skips the rest, so a non-numeric level_3 leaves levels with only two entries.
            try {
                levels.add(Integer.parseInt(levelConfig.optString("level_1")));
                levels.add(Integer.parseInt(levelConfig.optString("level_2")));
                levels.add(Integer.parseInt(levelConfig.optString("level_3")));
                levels.add(Integer.parseInt(levelConfig.optString("level_4")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns an empty list, never null, for a null or empty array.
     */
    private List<FlopRole> parseRoles(JSONArray rolesArray) {
        List<FlopRole> parsedRoles = new ArrayList<>();
        if (rolesArray != null && rolesArray.length() > 0) {
            for (int i = 0; i < rolesArray.length(); ++i) {
                JSONObject roleItem = rolesArray.optJSONObject(i);
                FlopRole role = new FlopRole();
                role.setOrder(roleItem.optString("order"));
                role.setFlop_id(roleItem.optString("flop_id"));
                role.setImage(roleItem.optString("image"));
                parsedRoles.add(role);
            }
        }

        return parsedRoles;
    }

    private void setupFlopView() {
        if (this.currentTheme != null) {
            // Without a theme the roles list keeps its current content, which is the empty list at
            // start.
            this.roles = this.currentTheme.getRoles();
        }

        this.flopView.setData(this.roles, this.levels, this.currentTheme != null ? this.currentTheme.getId() : "empty_theme_id", this.flopListener);
        this.flopView.setStageListener(this.flopStateListener);
        this.flopView.restoreProgress();
        this.rewardView.setListener(this.rewardListener);
    }

    /**
     * Drops every pending handler message, including delayed speech, and stops voice input; called
     * between rounds and on destroy.
     */
    private void releaseResources() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        VoiceEngineManager.getInstance().stopVoiceInput();
    }

    /**
     * Sent with no callback, so the outcome is not handled here; the URL carries key set to
     * cloudSaveKey, cloud_type=cartoon_flop and data=true.
     */
    public void saveCloudData(String cloudSaveKey) {
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
        requestUrl.append("cartoon_function/ct_cloudsave_2");
        UrlParamBuilder.appendDefaultParams(requestUrl);
        requestUrl.append("&").append("key").append("=").append(cloudSaveKey).append("&").append("cloud_type").append("=").append("cartoon_flop").append("&").append("data").append("=").append("true");
        requestParams.setUrl(requestUrl.toString());
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, null);
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    /**
     * Only the back button is handled; any other view id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flop_detail);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
        flopView = (FlopView) findViewById(R.id.flop_view);
        rewardView = (FlopRewardView) findViewById(R.id.reward_view);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        setRpage("dhw_magic_flop_play");
        String gameIp = getIntent().getStringExtra("game_ip");
        // An empty game_ip means the caller supplied levels and theme as extras, so the board is
        // built at once; otherwise it is built when the server response arrives.
        if (TextHelper.isNullString(gameIp)) {
            localData = true;
            levels = getIntent().getIntegerArrayListExtra("mLevels");
            currentTheme = (FlopTheme) getIntent().getSerializableExtra("mFlopTheme");
            setupFlopView();
        } else {
            localData = false;
            requestFlopData(gameIp);
        }

        BabelStatics statics = getBabelStatics3();
        if (statics != null) {
            statics.putExtra("gameid", "dhw_magic_flop");
        }

        // Registered under the hash code as a string to match the unregister in onDestroy; only a
        // login event acts, by resetting the board.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", new LoginListener() {
            @Override
            public void logout() {
            }

            @Override
            public void login() {
                resetBoard();
            }

            @Override
            public void onLoginUserInfoChanged() {
            }
        });
        rewardView.setStatistics(getBabelStatics3());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
        releaseResources();
        // Nulled after releaseResources so that any later onResult skips posting speech.
        this.handler = null;
        this.flopView.release();
    }
}
