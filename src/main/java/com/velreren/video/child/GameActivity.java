/*
 * Runs a three-level English-learning screen: a home list of units, a check-point list for one
 * unit, and a game list. It moves between levels by toggling three RecyclerViews in one layout,
 * and currentPage records which level is visible so that back presses step up one level. The
 * presenter loads data and calls back into showCardList, showLogo and showGameCards. handleResult
 * and handlePageSwitch move forward through the levels. Scores go through requestScoreSign, which
 * either opens a score dialog directly or signs the score with the server first. A login listener,
 * registered in initViews and removed in onDestroy, retries the sign after login. Event-bus
 * messages with ID 100000 either move to the next check point or open the lock page.
 */
package com.velreren.video.child;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.audio.AudioPlayer;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.EnglearnCheckPtViewHolder;
import com.velreren.video.child.card.model.EnglearnGameViewHolder;
import prefs.SpUtils;
import com.velreren.video.child.englearn.GameActPresent;
import com.velreren.video.child.englearn.GameActView;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.model.GameProgress;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.passport.PassportUtils;
import login.LoginListener;
import com.velreren.video.child.passport.LoginCenter;
import com.velreren.video.child.pingback.PingbackSender;
import logging.Logger;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.ActionReporter;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ActionSender;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LoginLauncher;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 *  课程首页->单元页->游戏页
 */
public class GameActivity extends BaseActivity implements GameActView, View.OnClickListener {

    /**
     * Assigned in newGameActPresent. The rest of the class reaches the presenter through
     * mPresenter cast to GameActPresent.
     */
    GameActPresent presenter;

    @BindView(R.id.englearn_page_rlv)
    RecyclerView mEntranceRlv;
    @BindView(R.id.englearn_checkpt_page_rlv)
    RecyclerView mEntranceDetailRlv;
    @BindView(R.id.englearn_game_page_rlv)
    RecyclerView mGameRlv;
    @BindView(R.id.englearn_page_logo)
    FrescoImageView mLogoImg;
    @BindView(R.id.englearn_root)
    RelativeLayout mRoot;
    @BindView(R.id.englearn_page_score)
    ScoreTextView btn_score;

    private BaseNewRecyclerAdapter<Card> pagerAdapter;
    private BaseNewRecyclerAdapter<Card> gameAdapter;
    private BaseNewRecyclerAdapter<Card> entranceDetailAdapter;

    /**
     * Index of the visible level: 0 is home, 1 is check points, 2 is the game. switchPage2 writes
     * it and onBackPressed reads it.
     */
    private int currentPage;
    /**
     * The check-point card chosen last, set by showNextStepView2 when reset is false.
     * requestScoreSign and the next-step logic both read it.
     */
    private CardCartoon currentCard;
    /**
     * Item id used for score signing. It stays set after requestScoreSign, so the login listener
     * can later sign the same item.
     */
    private String currentGameId;

    /**
     * Score passed to the dialog. It comes from the card's "score" entry in showNextStepView2, or
     * from the extras of handleAction code 2.
     */
    private int score = 0;

    /**
     * Captured in initViews before any page replaces the root background, so that switchPage2(0)
     * can restore the home look.
     */
    private Drawable homeBackground;

    @Override
    protected BasePresenter createPresenter() {
        return newGameActPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("GameActivity", "onNewIntent:" + intent);
        super.onNewIntent(intent);
        // An incoming intent with show_dialog set to true requests the score sign again. A missing
        // or false extra does nothing.
        if(intent != null && intent.getBooleanExtra("show_dialog", false)) {
            requestScoreSign();
        }
    }

    private void requestScoreSign() {
        // With no selected card there is no game id, so no dialog is shown.
        if(currentCard == null) return;
        // Order 0 picks the first item and any other order picks the second. For example, order 1
        // reads bItems.get(1)._id, which requires at least two items.
        currentGameId = (currentCard.order == 0 ? currentCard.bItems.get(0) : currentCard.bItems.get(1))._id;
        // Logged-out users get the dialog straight away with showType 1 and no server call.
        // currentGameId is already stored, so the login listener can sign it later.
        if(!PassportUtils.isLogin()) {
            showScoreDialog(score, false, 1);
            return;
        }

        ((GameActPresent) mPresenter).addScoreTask2(currentGameId, new HttpCallback() {
            @Override
            public void onSuccess(int from, Object data) {
                handleSignData(from, (SignData) data);
            }

            public void handleSignData(int from, SignData data) {
                if (data == null) {
                    // A null payload takes the failure path and shows the retry toast.
                    onFail(from, data);
                    return;
                }
                // showType is 2 when the server score is 0 and 1 otherwise; for example,
                // getScore() returning 5 gives 1. The number shown is always the local score
                // field, not the server value.
                showScoreDialog(score, false, (data.getScore() == 0 ? 2 : 1));
            }

            @Override
            public void onFail(int from, Object data) {
                ToastUtils.showToast(AppContext.getContext(), "请求失败，请稍后尝试");
            }
        }, new SignRequestParams());
    }

    private void showScoreDialog(int score, boolean isForceLogin, int showType) {
        // Everything is passed as intent extras to the page opened under the "scoreDialog" key.
        // Every call in this class passes isForceLogin as false.
        Intent intent = new Intent();
        intent.putExtra("score", score);
        intent.putExtra("isForceLogin", isForceLogin);
        intent.putExtra("showType", showType);
        intent.putExtra("BabelStatics", getBabelStatics());
        ActivityUtils.startPage(this, "scoreDialog", intent);
    }

    private void initViews() {
        setPingbackParam("rpage", "dhw_english_homepage");
        homeBackground = mRoot.getBackground();
        // All three lists scroll horizontally and each keeps its own adapter. Switching levels
        // therefore only changes visibility, and data that is already loaded stays in place.
        mEntranceRlv.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        pagerAdapter = new BaseNewRecyclerAdapter<>(this);
        mEntranceRlv.setAdapter(pagerAdapter);
        pagerAdapter.setBabelStatics(getBabelStatics());


        mEntranceDetailRlv.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        entranceDetailAdapter = new BaseNewRecyclerAdapter<>(this);
        mEntranceDetailRlv.setAdapter(entranceDetailAdapter);

        gameAdapter = new BaseNewRecyclerAdapter<>(this);
        mGameRlv.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        mGameRlv.setAdapter(gameAdapter);

        btn_score.setBabelStatics(getBabelStatics());

        ((GameActPresent) mPresenter).loadData();

        // The listener is keyed by this activity's hashCode string, so onDestroy can remove the
        // same one. On login it signs currentGameId if one is set, updates the global score and
        // posts event 4149. A failed request is ignored without feedback.
        LoginCenter.getInstance().registerListener(hashCode() + "", new LoginListener() {
            @Override
            public void login() {
                if(!StringUtils.isEmpty(currentGameId)){
                    ((GameActPresent) mPresenter).addScoreTask2(currentGameId, new HttpCallback() {
                        @Override
                        public void onSuccess(int from, Object data) {
                            handleSignData(from, (SignData) data);
                        }

                        public void handleSignData(int from, SignData data) {
                            if (data == null) {
                                onFail(from, data);
                                return;
                            }
                            ScoreManager.getInstance().updateScore(data.getScore());
                            ActionReporter.post(new EventMessage<>().setEventID(4149));
                        }

                        @Override
                        public void onFail(int from, Object data) {

                        }
                    }, new SignRequestParams());
                }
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
     * Also stores the instance in presenter, so that field is set whenever createPresenter calls
     * this.
     */
    protected GameActPresent newGameActPresent() {
        presenter = new GameActPresent();
        return presenter;
    }

    public void handleResult(Object retCode, Object data) {
        // An Integer code means a page switch with a Card. A Boolean code, whatever its value,
        // means a check point was chosen and data is its CardCartoon. A null code or any other
        // type is ignored.
        if (retCode != null) {
            if (retCode instanceof Integer) {
                handlePageSwitch((Integer) retCode, (Card) data);
            } else if (retCode instanceof Boolean) {
                showNextStepView2((CardCartoon) data, false);
            }
        }
    }

    public void handlePageSwitch(Integer action, Card card) {
        // For example, action 666 shows the check-point list and fills it from card, 667 shows the
        // game list, and any other number returns home.
        switch (action) {
            // switch to check point page
            case 666:
                switchPage2(1);
                parseData2(card);
                break;
            // switch to game page
            case 667:
                switchPage2(2);
                if (card != null) {
                    // Uses the same first-or-second item rule as requestScoreSign. The id is saved
                    // under local_game_id before the game resources are downloaded.
                    String cardId = (card.order == 0 ? card.bItems.get(0) : card.bItems.get(1))._id;
                    SpUtils.put(AppContext.getContext(), "local_game_id", (Object) cardId);
                }
                ((GameActPresent) mPresenter).downloadZipRes2(card);
                break;
            default:
                switchPage2(0);
                break;
        }
    }

    private void switchPage2(int pos) {
        Logger.d("GameActivity", "switchPage() called with: pos = [" + pos + "]");
        currentPage = pos;
        // Each case sets which lists are visible, reports the page and refreshes statistics on the
        // adapter being shown. Case 2 leaves the logo and root background alone, because
        // randomizeBackground sets the game background.
        switch (pos) {
            //check point page
            case 1:
                reportPage("dhw_english_unitpage");
                entranceDetailAdapter.setBabelStatics(getBabelStatics());
                mEntranceDetailRlv.setVisibility(View.VISIBLE);
                mGameRlv.setVisibility(View.GONE);
                mLogoImg.setVisibility(View.INVISIBLE);
                mEntranceRlv.setVisibility(View.GONE);
                mRoot.setBackgroundResource(R.drawable.englearn_checkpt_bg);
                break;
            //switch to game page
            case 2:
                reportPage("dhw_english_gamepage");
                mEntranceDetailRlv.setVisibility(View.GONE);
                mEntranceRlv.setVisibility(View.GONE);
                mGameRlv.setVisibility(View.VISIBLE);
                gameAdapter.setBabelStatics(getBabelStatics());
                gameAdapter.notifyDataSetChanged();
                break;
            case 0:
                reportPage("dhw_english_homepage");
                mEntranceDetailRlv.setVisibility(View.GONE);
                mGameRlv.setVisibility(View.GONE);
                mLogoImg.setVisibility(View.VISIBLE);
                mEntranceRlv.setVisibility(View.VISIBLE);
                mRoot.setBackground(homeBackground);
                pagerAdapter.setBabelStatics(getBabelStatics());
                pagerAdapter.notifyDataSetChanged();
                break;
        }
        // This runs after every case, so any level change also stops audio that is still playing.
        btn_score.setBabelStatics(getBabelStatics());
        AudioPlayer.getInstance().stop();
    }

    private void reportPage(String rpage) {
        // A freshly generated ce value is set before each send, so every page switch is reported
        // with its own ce.
        setPingbackParam("rpage", rpage);
        setPingbackParam("ce", PingbackSender.generateCe());
        sendPagePingback();
        ActionSender.send(22, "", rpage, "", "");
    }

    private void parseData2(Card data) {
        Logger.d("GameActivity", "parseData() called");
        List<_B> itemList = data.bItems;
        // With no items the check-point adapter keeps its previous data.
        if (StringUtils.isEmptyList(itemList)) return;
        SimpleArrayMap groupCardList = new SimpleArrayMap<>(itemList.size());
        // The card is cloned so that setting subshow_type 123 leaves data untouched. The clone
        // goes to groupCards together with data and the argument 2.
        CardCartoon card = ((CardCartoon) data).clone();
        card.subshow_type = 123;
        SimpleArrayMap simpleArrayMap = com.velreren.video.child.common.CardGroupUtils.groupCards(groupCardList, (Card) data, 2, card);
        List<Card> listInfo = new ArrayList<Card>();
        // Entries are looked up by integer keys 0 to size-1. Each one records its position in
        // mSequence, which showNextStepView2 later uses to find the next check point.
        for (int i = 0; i < simpleArrayMap.size(); i++) {
            CardCartoon c = (CardCartoon) simpleArrayMap.get(i);
            c.mSequence = i;
            listInfo.add(c);
        }
        entranceDetailAdapter.setData(listInfo, false);
    }


    @Override
    public void showProgress() {
        LoadingDialog.getInstance().show(this,false);
    }

    @Override
    public void hideProgress() {
        // The dismiss is posted to the UI thread, so this method can be called off the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance().dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // From the game page, a game view holder found there is released before going back to
        // check points. From check points the user goes home. Only on the home page does the
        // default back handling run.
        if (currentPage == 2) {
            if(mGameRlv.h(0) instanceof EnglearnGameViewHolder) {
                ((EnglearnGameViewHolder) mGameRlv.h(0)).release2();
            }
            switchPage2(1);
        } else if (currentPage == 1) {
            switchPage2(0);
        } else super.onBackPressed();
    }

    @OnClick({R.id.englearn_page_backimg,R.id.btn_shop})
    @Override
    public void onClick(View v) {

        // Both buttons reach this method through the debounced listeners set up in
        // GameActivity_ViewBinding.
        switch (v.getId()) {
            case R.id.btn_shop:
                openShop();
                break;
            case R.id.englearn_page_backimg:
                onBackClick(v);
                break;

            default:
                break;
        }
    }

    private void openShop() {
        ClickUtils.startShop(this);
    }

    @Override
    public void showCardList(SimpleArrayMap simpleArrayMap, boolean apd) {
        Logger.d("GameActivity", "simpleArrayMap: " + simpleArrayMap);
        // A null map is treated as empty, so the adapter still receives a list. The apd flag is
        // passed through unchanged.
        if (simpleArrayMap == null) simpleArrayMap = new SimpleArrayMap<>();
        List<Card> listInfo = new ArrayList<Card>();
        for (int i = 0; i < simpleArrayMap.size(); i++) {
            CardCartoon c2 = (CardCartoon) simpleArrayMap.get(i);
            // The card's position is stored in mSequence, matching what parseData2 does for check
            // points.
            c2.mSequence = i;
            listInfo.add(c2);
        }
        pagerAdapter.setData(listInfo, apd);
    }

    @Override
    public void showLogo(String url) {
        mLogoImg.loadImage(url, R.drawable.eng_learn_logo);
    }

    @Override
    public void showGameCards(final SimpleArrayMap simpleArrayMap, final boolean apd) {
        // The list is built inside runOnUiThread because randomizeBackground also changes the root
        // view's background.
        mGameRlv.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gets back the same map with its first card updated, or a new empty map when the
                // input is null.
                final SimpleArrayMap tempArrayMap = randomizeBackground(simpleArrayMap);
                List<Card> listNew = new ArrayList<Card>();
                for (int i = 0; i < tempArrayMap.size(); i++) {
                    listNew.add((CardCartoon) tempArrayMap.get(i));
                }
                gameAdapter.setData(listNew, apd);
            }
        });
    }

    // Picks one of four background colours at random for the game page
    private SimpleArrayMap randomizeBackground(SimpleArrayMap simpleArrayMap) {
        if (simpleArrayMap == null) return new SimpleArrayMap<>();
        // Only the first card carries the background choice. If it is missing or has no mGameBack,
        // the map is returned as is and the current background stays.
        CardCartoon card = (CardCartoon) simpleArrayMap.get(0);
        if (card != null && card.mGameBack != null) {
            // mRandomNum keeps the chosen index from 0 to 3. For example, a draw of 2 selects
            // game_back_pink2_720.
            int back = new Random(System.currentTimeMillis()).nextInt(4);
            card.mGameBack.mRandomNum = back;
            switch (back) {
                case 0:
                    mRoot.setBackground(com.velreren.video.child.utils.DrawableUtils.getDrawable(card.mGameBack.game_back_blue2_720, 0, 0, false));
                    break;
                case 1:
                    mRoot.setBackground(com.velreren.video.child.utils.DrawableUtils.getDrawable(card.mGameBack.game_back_green2_720, 0, 0, false));
                    break;
                case 2:
                    mRoot.setBackground(com.velreren.video.child.utils.DrawableUtils.getDrawable(card.mGameBack.game_back_pink2_720, 0, 0, false));
                    break;
                case 3:
                    mRoot.setBackground(com.velreren.video.child.utils.DrawableUtils.getDrawable(card.mGameBack.game_back_yellow2_720, 0, 0, false));
                    break;
            }
            simpleArrayMap.put(0, card);
        }
        return simpleArrayMap;
    }

    public void handleAction(int actionCode, int extras) {
        // Code 1 opens the VIP dialog and sends the open-VIP action. Code 2 stores extras as the
        // score and runs requestScoreSign. Code 3 opens the lock page. Any other code does
        // nothing.
        if (actionCode == 1) {
            new CartoonVipDialog(this, getBabelStatics())
                    .setTips(getString(R.string.englearn_vip_tips))
                    .setPinkSkin(true)
                    .setRseat("a85faa44c92e3f62")
                    .show();
            ActionSender.send(21, "", "", "dhw_english_openvip", "");
        } else if (actionCode == 2) {
            score = extras;
            requestScoreSign();
        } else if (actionCode == 3) {
            openLockPage();
        }
    }

    public void showNextStepView2(CardCartoon card, boolean reset) {
        Logger.d("GameActivity", "showNextStepView() called with: card = [" + card + "], show = [" + reset + "]");
        // With reset false, card becomes the current card and its score is read. With reset true,
        // the view moves on from currentCard, and nothing happens if there is none.
        if (!reset) {
            currentCard = card;
            // Reads the "score" entry of the item at index order and parses it as an integer. This
            // branch is outside the try block, so a parse exception reaches the caller.
            score = Integer.parseInt(currentCard.bItems.get(currentCard.order).other.get("score"));
        } else if (currentCard != null) {
            try {
                // Order 0 triggers a click with 1 on the holder looked up for the current
                // mSequence. Any other order moves on to mSequence+1 and triggers a click with 0.
                if(currentCard.order == 0) {
                    EnglearnCheckPtViewHolder vh1 = (EnglearnCheckPtViewHolder) mEntranceDetailRlv.g(currentCard.mSequence);
                    if (vh1 != null) {
                        vh1.triggerClick(Integer.valueOf(1));
                    } else {
                        Logger.e("GameActivity", "when click  null == viewHolder ");
                    }
                }else{
                    // For example, mSequence 2 with 4 items gives 3, which is still in range. With
                    // 3 items it is past the last check point, so progress moves to show_order+1
                    // and the view returns home.
                    int sequence = currentCard.mSequence + 1;
                    if (sequence < entranceDetailAdapter.getItemCount()) {
                        EnglearnCheckPtViewHolder vh2 = (EnglearnCheckPtViewHolder) mEntranceDetailRlv.h(sequence);
                        if (vh2 != null) {
                            vh2.triggerClick(0);
                        } else {
                            Logger.e("GameActivity", "when click  null == viewHolder ");
                        }
                    } else {
                        GameProgress gameProgress = ((GameActPresent) mPresenter).getGameProgress();
                        gameProgress.setInProgressPos(currentCard.show_order+1);
                        ((GameActPresent) mPresenter).setGameProgress(gameProgress);
                        switchPage2(0);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openLockPage() {
        LoginLauncher.start(this, getBabelStatics());
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Integer> eventMessage) {
        logging.DebugLog.d("book", "handleEventMessage", "eventID:", Integer.valueOf(eventMessage.getEventID()));
        // Only ID 100000 is handled. Data 0 sends the award pingback when score is 2 and the
        // video-award pingback otherwise, then moves on through showNextStepView2(null, true).
        // Data 1 opens the lock page through handleAction(3, 0).
        switch (eventMessage.getEventID()) {
            case 100000:
                if (eventMessage.getData() == 0) {
                    if(score == 2) {
                        PingbackSender.send(PingbackSender.build(getBabelStatics(),
                                "dhw_english_award", "dhw_english_nextstep"));
                    }else{
                        PingbackSender.send(PingbackSender.build(getBabelStatics(),
                                "dhw_english_videoaward", "dhw_english_nextstep"));
                    }
                    showNextStepView2(null, true);
                } else if (eventMessage.getData() == 1) {
                    handleAction(3, 0);
                }
                break;
        }
    }

    public GameActPresent getPresenter() {
        return (GameActPresent) mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same hashCode-based key that initViews registered with.
        LoginCenter.getInstance().unregisterListener(hashCode() + "");
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
