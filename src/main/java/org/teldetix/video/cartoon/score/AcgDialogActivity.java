/*
 * Shows a modal score dialog whose content depends on the showType extra: type 1 shows a newly
 * earned English-learning score and plays a voice clip, type 2 shows a total-score star, and types
 * 3 to 6 show the current club-star count. onCreate reads the intent, binds views, sizes the
 * window, draws the view for the type and then sets the buttons. The buttons depend on login state
 * and are redrawn when a login callback or event 4150 arrives. In landscape it also fetches the
 * user's ranking info and shows the returned score. Clicks post event 100000, open the mall web
 * page, open the lock screen or just close, and finish cancels pending requests and drops the
 * login listener.
 */
package org.teldetix.video.cartoon.score;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.router.WebRouter;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpRequestManager;
import com.velreren.video.child.httpmanager.request.UrlRequest;
import login.LoginListener;
import com.velreren.video.child.passport.LoginStateManager;
import com.velreren.video.child.passport.UserLoginHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.config.UrlConfig;
import com.velreren.video.child.utils.ConfigUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.audio.SoundPlayer;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger;
import base.core.network.sign.SignUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.DimenRes;
import org.teldetix.video.DrawableRes;
import com.velreren.video.child.R;
import org.teldetix.video.LayoutRes;
import org.teldetix.video.StringRes;
import org.teldetix.video.cartoon.lock.LockHelper;
import org.teldetix.video.cartoon.score.model.ScoreRequestParams;
import org.teldetix.video.cartoon.score.model.ScoreResponse;

public class AcgDialogActivity extends BaseNewActivity {
    @BindView(R.id.englearn_tip_msg)
    TextView mTipContent;
    @BindView(R.id.englearn_tip_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.englearn_tip_btn_right)
    TextView mBtnRight;
    @BindView(R.id.englearn_tip_container)
    RelativeLayout englearn_tip_container;
    @BindView(R.id.total_score)
    TextView mTotalScoreTxt;
    @BindView(R.id.total_star)
    TextView mTotalStarTxt;
    @BindView(R.id.week_get_score)
    TextView mGetScore;
    @BindView(R.id.englearn_star)
    LottieAnimationView mStarNewLottieView;
    @BindView(R.id.week_get_score_layout)
    LinearLayout mWeekScoreLayout;
    @BindView(R.id.englearn_tip_closeBtn)
    ImageView englearn_tip_closeBtn;

    /**
     * Selects the layout: 1 is the English number view, 2 the total score and 3 to 6 the club
     * star. Any other value gets none of these views but still gets the buttons. It defaults to 3
     * when the intent lacks it.
     */
    private int showType;
    private boolean isForceLogin;
    /**
     * Earned score from the intent, default 1, which showType 3 replaces with ScoreManager's
     * current score. The value 1 against anything else picks the type 1 sound and the type 2 star
     * image, and the value 2 picks the award pingback tag.
     */
    private int score = 1;
    private BabelStatics babelStatics;
    /**
     * Pingback tag for page and click reports. updateButtons rewrites it from showType, login
     * state and score before onResume sends the page pingback.
     */
    private String pingbackTag = "dhw_jf";
    /**
     * Ranking requests kept by integer key. Only key 1 is stored in this class, and finish cancels
     * and clears them.
     */
    private c.d.aux<Integer, UrlRequest> rankingRequests = new c.d.aux<>();
    /**
     * When true, club-star types show the weekly-score row and ranking info is fetched.
     */
    private boolean isLandScape = true;

    /**
     * Keeps the total-score text in step with ScoreManager. It is added in onCreate and removed in
     * onDestroy so that a destroyed dialog is not updated.
     */
    private ScoreManager.ScoreChangeListener scoreChangeListener = new ScoreManager.ScoreChangeListener() {
        @Override
        public void onScoreChanged(int currentScore) {
            mTotalScoreTxt.setText(String.valueOf(currentScore));
        }
    };

    /**
     * Left button: a logged-out user posts event 100000 with int 0 and closes, a logged-in user
     * with type 3 to 6 reports a click and opens the mall, and otherwise nothing happens. Right
     * button: a logged-in user reports a click for types 3 to 6 or else posts event 100000 with 0,
     * then closes. A logged-out user posts event 100000 with 1 and closes when login is forced, or
     * else opens the lock screen and the dialog stays open.
     */
    @OnClick({R.id.englearn_tip_closeBtn, R.id.englearn_tip_btn_left, R.id.englearn_tip_btn_right})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.englearn_tip_closeBtn) {
            finish();
        } else if (id == R.id.englearn_tip_btn_left) {
            if(!UserLoginHelper.isLogin()){
                EventMessage<String> goWebView = new EventMessage<>();
                goWebView.setEventId(100000);
                goWebView.setIntValue(0);
                EventBusUtils.post(goWebView);
                finish();
            }else if(showType == 3 || showType == 4 || showType == 5 || showType == 6){
                PingbackSender.sendClick(babelStatics.getRpage(),pingbackTag, "dhw_jf_dh");
                PingbackHelper.sendClickPingback(PingbackHelper.buildClickStatics(babelStatics,pingbackTag, "dhw_jf_dh"));
                openCartoonMall();
            }
        } else if (id == R.id.englearn_tip_btn_right) {
            if(UserLoginHelper.isLogin()){
                if(showType == 3 || showType == 4 || showType == 5 || showType == 6){
                    PingbackSender.sendClick(babelStatics.getRpage(),pingbackTag, "dhw_jf_childrencenter");
                    BabelStatics bs = PingbackHelper.buildClickStatics(babelStatics,pingbackTag, "dhw_jf_childrencenter");
                    bs.setPosition(1);
                    PingbackHelper.sendClickPingback(bs);
                }else{
                    EventMessage<String> goBackToGame = new EventMessage<>();
                    goBackToGame.setEventId(100000);
                    goBackToGame.setIntValue(0);
                    EventBusUtils.post(goBackToGame);
                }

                finish();

            }else{
                if(isForceLogin){
                    EventMessage<String> goBackToGame = new EventMessage<>();
                    goBackToGame.setEventId(100000);
                    goBackToGame.setIntValue(1);
                    EventBusUtils.post(goBackToGame);
                    finish();
                }else {
                    LockHelper.openLock(this,babelStatics);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOrientation(1);
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is built because showType, score and isLandScape drive
        // every later step.
        readIntentExtras();
        setContentView(LayoutRes.score_rank_dialog_layout);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, since it changes mWeekScoreLayout's visibility.
        adjustWindowSize();
        // The intent may carry no BabelStatics, and the pingbacks below read it, so an empty one
        // is used instead.
        if (null == babelStatics) {
            babelStatics = new BabelStatics();
        }
        // A tap outside the window does not close the dialog; only the buttons do.
        setFinishOnTouchOutside(false);
        setupUserData();

        // The listener is added after setupUserData, so it is not yet registered when the type 1
        // view adds the earned score.
        ScoreManager.getInstance().addScoreChangeListener(scoreChangeListener);
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScoreManager.getInstance().removeScoreChangeListener(scoreChangeListener);
        // This pairs with the register call in onCreate; the login listener is removed in finish
        // instead.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume with the tag that updateButtons last chose.
        PingbackHelper.sendPagePingback(babelStatics, pingbackTag);
    }

    /**
     * 启动商城页面
     */
    private void openCartoonMall(){
        //点击兑换商城
        StatisticsUtils.sendStatistics(20, "", "", "", "dhw_jf_dh");

        // LinkedHashMap keeps the parameters in insertion order when they are handed to the
        // router.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("cross","1");
        params.put("webview_style","1");
        WebRouter.getInstance().openWebView(this,"https://www.kidsvideo.example/common/kids/cartoon_mall/list.html","",params);
    }

    private void loadRankingUserInfo() {
        // Reuses the request stored under key 1. If that request is still in flight, it is
        // cancelled before the same object is set up and sent again.
        UrlRequest<ScoreResponse> countryRankRequest = rankingRequests.get(1);
        if (null == countryRankRequest) {
            countryRankRequest = new UrlRequest<ScoreResponse>();
            rankingRequests.put(1, countryRankRequest);
        } else {
            if (!countryRankRequest.isDone()) {
                HttpRequestManager.getInstance().cancelRequest(countryRankRequest);
            }
        }
        StringBuffer url = new StringBuffer(UrlConfig.getBaseUrl());
        url.append("views_bus/3.0/cartoon/ct_ranking_userinfo");
        url.append("?");
        url.append("&durationType=2");
        url.append("&page=1"); // 页码
        ScoreUtils.appendParams(url, "point_0", "");
        SignUtils.sign(url);

        countryRankRequest.setRequestUrl(url.toString());

        HttpRequestManager.getInstance().sendRequest(null, countryRankRequest, new HttpCallback<ScoreResponse>() {

            // Failures are ignored, and the weekly score keeps whatever text it had.
            @Override
            public void onFail(int errorCode, Object object) {
            }

            @Override
            public void onSuccess(int statusCode, ScoreResponse response) {
                updateGetScore(response);
            }
        }, new ScoreRequestParams());
    }

    private void setupUserData() {
        updateViewByShowType();

        // Ranking info is fetched only in landscape, where the weekly-score row can be shown.
        if (isLandScape) {
            loadRankingUserInfo();
        }

        // The key is this instance's hashCode as a string, and finish unregisters with the same
        // key. On login, ranking info is reloaded except for type 1, and the buttons are redrawn
        // for the logged-in state.
        LoginStateManager.getInstance().register(hashCode() + "", new LoginListener() {

            @Override
            public void login() {
                if (showType != 1 && isLandScape) {
                    loadRankingUserInfo();
                }
                updateButtons();
            }

            @Override
            public void logout() {
            }

            @Override
            public void onLoginUserInfoChanged() {
            }
        });
    }

    /**
     * Sets the two buttons and pingbackTag from showType, login state, score and isForceLogin. It
     * runs once from updateViewByShowType and again on login or event 4150. The logged-out branch
     * changes visibility and text only when isForceLogin is true.
     */
    private void updateButtons() {
        // Type 2 redraws the total-score view here because this method also runs again after
        // login.
        if (showType == 2) {
            // 总分数
            showTotalScoreView();
        }
        if (UserLoginHelper.isLogin()) {
            if (showType == 3 || showType == 4 || showType == 5 || showType == 6)
            {
                pingbackTag = "dhw_jf";
                // DUIBA_OPEN picks a shop icon and entry text, otherwise a club-star icon and
                // text, and both use the orange background.
                if (CartoonConstants.DUIBA_OPEN){
                    Drawable shopIcon = getResources().getDrawable(DrawableRes.btn_shop);
                    // setCompoundDrawables draws nothing useful without bounds, so they are set to
                    // the drawable's minimum size.
                    shopIcon.setBounds(0, 0, shopIcon.getMinimumWidth(), shopIcon.getMinimumHeight());
                    mBtnLeft.setBackground(getResources().getDrawable(DrawableRes.button_orange_bg));
                    mBtnLeft.setCompoundDrawables(shopIcon, null, null, null);
                    mBtnLeft.setText(StringRes.duiba_entry);
                } else {
                    Drawable clubStarDrawable = getResources().getDrawable(DrawableRes.club_star);
                    clubStarDrawable.setBounds(0, 0, clubStarDrawable.getMinimumWidth(), clubStarDrawable.getMinimumHeight());
                    mBtnLeft.setBackground(getResources().getDrawable(DrawableRes.button_orange_bg));
                    mBtnLeft.setCompoundDrawables(clubStarDrawable, null, null, null);
                    mBtnLeft.setText(StringRes.club_star_none_tips);
                }

                mBtnRight.setVisibility(View.GONE);
            }
            else {
                // Score 2 uses the award tag and any other value uses the video award tag; for
                // example, score 1 gives dhw_english_videoaward.
                if(score == 2){
                    pingbackTag = "dhw_english_award";
                }
                else{
                    pingbackTag = "dhw_english_videoaward";
                }
                mBtnLeft.setVisibility(View.GONE);
                Drawable okButtomDrawable = getResources().getDrawable(DrawableRes.ok_menu_icon);
                okButtomDrawable.setBounds(0, 0, okButtomDrawable.getMinimumWidth(), okButtomDrawable.getMinimumHeight());
                mBtnRight.setCompoundDrawables(okButtomDrawable,null,null,null);
                mBtnRight.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DimenRes.dimen_6dp));
                mBtnRight.setText(StringRes.englearn_dialog_next);
            }
        }
        else
        {
            if(score == 2){
                pingbackTag = "dhw_english_award";
            }
            else{
                pingbackTag = "dhw_english_videoaward";
            }
            mBtnLeft.setBackground(getResources().getDrawable(DrawableRes.common_cancel_button_bg));
            // With forced login only the right button remains, labelled for login, and its click
            // posts event 100000 with int 1.
            if (isForceLogin) {
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setText(StringRes.englearn_force_login);
            }
        }
    }

    private void adjustWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        mWeekScoreLayout.setVisibility(isLandScape ? View.VISIBLE : View.GONE);
        params.width = getResources().getDimensionPixelOffset(DimenRes.dimen_310dp);

        int screenHeight = ScreenUtils.getInstance().getScreenHeight();
        double aspectRatio = ScreenUtils.getInstance().getScreenRatio();
        // Wider screens get a taller window. With screenHeight 1080, a ratio above 1.5 gives
        // 1080*8/10 = 864 px, and otherwise 1080*65/100 = 702 px. Multiplying before dividing
        // keeps integer precision.
        if (aspectRatio > 1.5) {
            params.height = screenHeight * 8 / 10;
        } else {
            params.height = screenHeight * 65 / 100;
        }

        getWindow().setAttributes(params);
    }

    private void updateViewByShowType() {
        // Values outside 1 to 6 leave the views as the layout inflated them.
        switch (showType) {
            case 1: {
                showEnglishNumberView();
                break;
            }
            case 2: {
                showTotalScoreView();
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6: {
                showClubStarView();
                break;
            }
        }
        updateButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            isLandScape = intent.getBooleanExtra("isLandScape", true);
            // Missing extras fall back to landscape, type 3, no forced login and score 1. If the
            // intent is null, the field initialisers apply and showType stays 0.
            showType = intent.getIntExtra("showType", 3);
            isForceLogin = intent.getBooleanExtra("isForceLogin", false);
            score = intent.getIntExtra("score", 1);
            intent.getBooleanExtra("isShowBtnRight", true);
            babelStatics = intent.getParcelableExtra("BabelStatics");
            // Type 3 shows the stored total rather than a score passed in.
            if (showType == 3) {
                score = ScoreManager.getInstance().getCurrentScore();
            }
        }
    }

    /**
     * Only type 1 keeps the star animation visible. A logged-in user hears deer_number12.mp3 for a
     * score of 1 or deer_number13.mp3 otherwise, and the score is added to ScoreManager. A
     * logged-out user gets an extra sentence and deer_number14.mp3, and no score is added.
     */
    private void showEnglishNumberView() {
        mStarNewLottieView.setVisibility(View.VISIBLE);
        int number = score;
        String soundFileName;

        if (UserLoginHelper.isLogin()) {
            soundFileName = number == 1 ? "deer_number12.mp3" : "deer_number13.mp3";
            mTipContent.setText(getString(StringRes.englearn_dialog_content, number));
            // This runs once per dialog, since the type 1 view is drawn only from setupUserData in
            // onCreate.
            ScoreManager.getInstance().addScore(score);
        } else {
            mTipContent.setText(getString(StringRes.englearn_dialog_content, number) + getString(StringRes.englearn_dialog_content2));
            soundFileName = "deer_number14.mp3";
        }
        String gameVoiceResPath = ConfigUtils.getResPath("gameVoiceRes", soundFileName);
        SoundPlayer.getInstance().play(0, gameVoiceResPath);

        mTotalScoreTxt.setVisibility(View.GONE);
        mTotalStarTxt.setVisibility(View.GONE);
        mWeekScoreLayout.setVisibility(View.GONE);
    }

    /**
     * Only logged-in users see the score. The value must be non-empty and digits only: 120 is
     * shown, while -5 or 12.5 is ignored and the old text stays.
     */
    private void updateGetScore(ScoreResponse response) {
        if (!UserLoginHelper.isLogin())
            return;

        if(response!=null && response.getUserInfo() != null) {
            String s = response.getUserInfo().getScore();
            if(!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)){
                mGetScore.setText(s);
            }
        }
    }

    /**
     * The animation is stopped before it is hidden. The background shows one star when score is 1
     * and two otherwise, and any compound drawable is removed.
     */
    private void showTotalScoreView() {
        mStarNewLottieView.cancelAnimation();
        mStarNewLottieView.setVisibility(View.GONE);

        mTotalScoreTxt.setBackgroundResource(score == 1 ? DrawableRes.englern_star_one : DrawableRes.englern_star_two);
        mTotalScoreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTotalScoreTxt.setVisibility(View.VISIBLE);
        mTotalStarTxt.setVisibility(View.VISIBLE);
        mTipContent.setText(StringRes.englearn_dialog_content3);
        mWeekScoreLayout.setVisibility(View.GONE);
    }

    private void showClubStarView() {
        mStarNewLottieView.cancelAnimation();
        mStarNewLottieView.setVisibility(View.GONE);

        mTotalScoreTxt.setText(String.valueOf(score));
        mTotalScoreTxt.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.club_star_dark, 0, 0, 0);
        mTotalScoreTxt.setVisibility(View.VISIBLE);
        mTotalStarTxt.setVisibility(View.VISIBLE);
        // The weekly-score row appears only in landscape, which is also the only case where
        // ranking info is fetched.
        mWeekScoreLayout.setVisibility(isLandScape ? View.VISIBLE : View.GONE);
    }

    /**
     * Cleanup happens here rather than in onDestroy, so every close that goes through finish does
     * it. It cancels requests under keys 0 and 1, clears the holder and unregisters the login
     * listener added in setupUserData.
     */
    @Override
    public void finish() {
        super.finish();
        if (null != rankingRequests) {
            if (null != rankingRequests.get(0)) {
                HttpRequestManager.getInstance().cancelRequest(rankingRequests.get(0));
            }
            if (null != rankingRequests.get(1)) {
                HttpRequestManager.getInstance().cancelRequest(rankingRequests.get(1));
            }
            rankingRequests.clear();
        }
        LoginStateManager.getInstance().unregister(hashCode() + "");
    }

    /**
     * Runs on the main thread. Event 4150 refreshes like the login callback, but it also reloads
     * ranking info for type 1.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> message) {
        Logger.log("acgDialog", "handleEventMessage", "eventID:", message.getEventId());

        if(message.getEventId() == 4150) {
            if (isLandScape) {
                loadRankingUserInfo();
            }
            updateButtons();
        }
    }
}
