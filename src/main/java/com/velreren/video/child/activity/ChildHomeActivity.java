/*
 * Shows the town home screen: a horizontal, endlessly looping row of cards loaded from the server,
 * a deer entry image that opens the voice page, a score view and a back button. onCreate binds the
 * views and snapshots the current score text and user id. It then starts loadTownPage, whose
 * callback fills the list and scrolls to a point deep in the middle of it. When the screen closes,
 * finish compares those snapshots with the current values and reports whether the score or the
 * logged-in user changed. Clicks are throttled and, when offline, blocked for every view except
 * the back button.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.card.parser.ParserHolder;

import org.teldetix.video.view.CircleRecyclerView;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.AdPingbackSender;

import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import lanmetra.RequestParams;
import app.log5.ListUtils;
import app.voice.VoiceEngineManager;
import app.webbridge.WebBridge;
import app.pingback3.PingbackHelper;
import cartoon.score.ScoreManager;
import app.globals.AppContext;
import ads.AdJsonParser;

/**
 * The snapshot fields initialScore and loginState are taken once in onCreate and only read again
 * in finish, so they describe the state on entry to this screen.
 */
public class ChildHomeActivity extends BaseNewActivity {
    CircleRecyclerView townRecycler;
    BaseNewRecyclerAdapter<Card> cardAdapter;
    FrescoImageView deerEntryImage;
    ImageView backButton;
    ScoreTextView scoreView;
    private String pageTag;
    private String initialScore;
    private String loginState;

    /**
     * Must run after onCreate has bound deerEntryImage, or the call would hit a null view.
     */
    private void initView() {
        deerEntryImage.setImageUrl("https://static.example/20220701/baf6b46934c147b9809589dd1820107e.png");
    }

    /**
     * Builds the page URL from the API base, the shared default parameters and the pet_entrance
     * switch, then sends it tagged with this activity's id. Failures leave the list as it was.
     */
    private void loadTownPage() {
        RequestParams requestParams = new RequestParams<>();
        StringBuffer sbf = new StringBuffer(CartoonApi.baseUrl())
                .append("ct_page/ct_town");
        UrlParamBuilder.appendDefaultParams(sbf);
        sbf.append("&pet_entrance=")
                .append(CartoonConstants.web_game_switch_android);
        requestParams.setUrl(sbf.toString());
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Page p = ParserHolder.getInstance().parsePage(response);
                if (p != null && !ListUtils.isEmpty(p.cards)) {
                    // The adapter is created once and reused, so a later reload only swaps its
                    // data. It reads pageTag, which onCreate sets before calling this method.
                    if (cardAdapter == null) {
                        cardAdapter = new BaseNewRecyclerAdapter<Card>(ChildHomeActivity.this, 1, pageTag);
                        cardAdapter.setInfinite(true);
                        townRecycler.setAdapter(cardAdapter);
                    }
                    cardAdapter.setData(p.cards);
                    // start in the middle of the endless list, aligned to the first card
                    int initPos = 0xffffffff >>> 2;
                    initPos -= initPos % p.cards.size();
                    townRecycler.scrollToPosition(initPos);
                }
            }

            @Override
            public void onFail(int statusCode, Object response) {

            }
        });
    }

    /**
     * Only on large screens: the score view keeps wrap-content width (-2) with a fixed height, and
     * the back button gets the same dimension for width and height.
     */
    private void adjustViewSizes() {
        if (DeviceUtils2.isLargeScreen()) {
            AdPingbackSender.setViewSize(scoreView, -2, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cartoon_52px));
            AdPingbackSender.setViewSize(
                    backButton,
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cartoon_46px),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cartoon_46px));
        }
    }

    @Override
    protected boolean shouldSendPingback() {
        return false;
    }

    /**
     * The result tells the caller what changed while this screen was open. TextUtils.equals treats
     * two nulls as equal, so a user who stayed logged out gives isLoginCallback false.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("hasScoreChange", !TextUtils.equals(ScoreManager.getInstance().getScoreText(), initialScore));
        result.putExtra("isLoginCallback", !TextUtils.equals(loginState, CartoonPassportUtils.getUserId()));
        setResult(RESULT_OK, result);
        super.finish();
        // Voice input is stopped on every exit path that goes through finish, including the back
        // button's fade-out.
        VoiceEngineManager.getInstance().stopVoiceInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On return from this request, the score is refreshed and the ad refresh flag is set
            // only if the user is now logged in. The s2–s4 statistics extras are copied from the
            // returned intent whatever the login state.
            case 0x101:
                if (CartoonPassportUtils.isLoggedIn()) {
                    ScoreManager.getInstance().refresh();
                    AdJsonParser.refreshFlag = 1;
                }
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        getBabelStatics3()
                                .putExtra("s2", b.getString("s2"))
                                .putExtra("s3", b.getString("s3"))
                                .putExtra("s4", b.getString("s4"));
                    }
                }
                break;
        }
    }

    /**
     * A second click within 1000 ms of the previous one is dropped before any other check.
     */
    void onClick(View v) {
        if (ClickThrottle.isRapidClickWithin(1000)) {
            return;
        }
        // The back button is exempt so the screen can still be left while offline.
        if (NetworkUtils2.isOffline() && v.getId() != R.id.iv_collect_back) {
            LoginChecker.showNoNetworkIfNeeded(this, getBabelStatics3());
        } else {
            // Clear the s2–s4 extras before each routed click, so values copied in by
            // onActivityResult do not leak into this click's pingback.
            getBabelStatics3()
                    .putExtra("s2", "")
                    .putExtra("s3", "")
                    .putExtra("s4", "");
            switch (v.getId()) {
                case R.id.iv_collect_back:
                    playFadeOutAndBack(v);
                    break;
                case R.id.townDeerImageView:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "deer_home", "deer_home"));
                    CartoonRouterUtils.openVoicePageForResult(ChildHomeActivity.this, 0x100);
                    break;
                case R.id.baby_achieve_layout:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_personal_medal"));
                    CartoonRouterUtils.openChildCenterDetail(ChildHomeActivity.this, 4);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and adjustViewSizes, which use them.
        setContentView(R.layout.activity_child_home);
        scoreView = findViewById(R.id.jifenjinbiScore);
        townRecycler = findViewById(R.id.townEntriesRecyclerView);
        deerEntryImage = findViewById(R.id.townDeerImageView);
        backButton = findViewById(R.id.iv_collect_back);
        backButton.setOnClickListener(this::onClick);
        deerEntryImage.setOnClickListener(this::onClick);

        pageTag = "dhw_town";
        setRpage("dhw_town");
        initView();
        adjustViewSizes();

        scoreView.setBabelStatics(getBabelStatics3());
        WebBridge.evaluateJs("欢迎来到彩虹小镇");

        // The layout manager is set here, and the adapter is set later in the network callback.
        townRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        townRecycler.setLayoutEnabled(true);
        // Snapshots are taken before loadTownPage so they reflect the state on entry, not anything
        // changed by later screens.
        initialScore = ScoreManager.getInstance().getScoreText();
        loginState = CartoonPassportUtils.getUserId();
        loadTownPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both blocks are reported on every resume, including returns from the pages they open.
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_personal_medal");
        PingbackHelper.sendBlock(getBabelStatics3(), "deer_home");
    }
}
