/*
 * Shows one topic's videos. It reads the album id, card id, title and layout type from the
 * launching intent and hands them to a TopicDataLoader through the support LoaderManager. Results
 * arrive in onLoadFinished, which either fills the adapter that initRecyclerView chose or shows
 * the empty view. The refresh button restarts the same loader with the same intent data. While
 * resumed, the activity binds MQimoService and listens for its update broadcast, and checkQimoIcon
 * shows a popup icon when the service reports a device and a video; tapping the icon starts
 * PlayerActivity with that video.
 */
package com.velreren.video.child;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.plugin.qimo.DeviceInfo;
import com.velreren.plugin.qimo.MQimoService;
import com.velreren.plugin.qimo.VideoInfo;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.loader.TopicDataLoader;
import app.log5.ListUtils;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.viewholder.SpacingItemDecoration;

import hessian.Qimo;
import hessian.ViewObject;

import java.util.List;

import org.apache.http.util.TextUtils;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.data.PlayerDataCache;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.ui.PlayerUiManager;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.CoreUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * 专题推荐Activity
 */

public class TopicActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Object>, View.OnClickListener, IconClickListener {

    private ImageView backButton;
    private TextView titleView;
    private View loadingView;
    private View emptyView;

    private RecyclerView recyclerView;

    /**
     * Latest loader built by onCreateLoader, replaced each time restartLoader creates a new one;
     * the back, pause and load-finished paths call setCancelled on it when it exists.
     */
    private TopicDataLoader dataLoader;

    /**
     * Layout switch read from the intent "type" extra, defaulting to 2: 2 selects the grid and
     * gridAdapter, and any other value selects the vertical list and listAdapter.
     */
    private int topicType;

    /**
     * Only one of the two adapters is created, matching topicType, and the other stays null, so
     * code that touches an adapter must branch on topicType as onLoadFinished does.
     */
    private com.velreren.video.child.adapter.TopicGridAdapter gridAdapter;
    private com.velreren.video.child.adapter.TopicListAdapter listAdapter;
    /**
     * Overwritten on every loadData call from the intent extras; a missing extra makes
     * getStringExtra return null, replacing the empty default.
     */
    private String albumId = "";
    private String title = "";
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the newest instance, cleared again in onDestroy.
        instance = this;
        initWindow();
        setContentView(R.layout.activity_topic);
        initViews();
        // loadData writes the title into titleView, so it needs initViews to have run first.
        loadData(false);
        initRecyclerView();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.topic_back);
        titleView = (TextView) findViewById(R.id.topic_title);
        loadingView = findViewById(R.id.topic_loading);
        emptyView = findViewById(R.id.data_empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.topic_result_recyclerview);

        backButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the loader arguments (aid, cardid, type, pagest) from the launching intent. With
     * isRefersh false, initLoader reuses an existing loader 0 if one exists; with true,
     * restartLoader drops it, and onCreateLoader builds a new TopicDataLoader from the fresh
     * bundle. Nothing happens when there is no intent.
     */
    private void loadData(boolean isRefersh) {

        Intent intent = getIntent();
        if (intent != null) {
            albumId = intent.getStringExtra("AlbumId");
            cardId = intent.getStringExtra("cardid");
            title = intent.getStringExtra("Title");
            topicType = intent.getIntExtra("type", 2);
            titleView.setText(title);
            Bundle bundle = new Bundle();
            bundle.putString("aid", albumId);
            bundle.putString("cardid", cardId);
            bundle.putInt("type", topicType);
            String page_st = intent.getStringExtra("page_st");
            bundle.putString("pagest", page_st);
            if (isRefersh) {
                getSupportLoaderManager().restartLoader(0, bundle, this);
            } else {
                getSupportLoaderManager().initLoader(0, bundle, this);
            }

        }

    }

    /**
     * Type 2 gets a GridLayoutManager with 3 columns, or 2 when AppConfig.compactLayout is set,
     * and span sizes come from GridSpanLookup; other types get a vertical LinearLayoutManager with
     * SpacingItemDecoration. The empty view starts hidden, and the refresh image is wired to
     * onClick here.
     */
    private void initRecyclerView() {
        emptyView.setVisibility(View.GONE);
        findViewById(R.id.refersh_img).setOnClickListener(this);
        if (topicType == 2) {
            int spanCount = 3;
            if (AppConfig.compactLayout) {
                spanCount = 2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), spanCount);
            layoutManager.setSpanSizeLookup(new GridSpanLookup(this, spanCount));
            recyclerView.setLayoutManager(layoutManager);
            gridAdapter = new com.velreren.video.child.adapter.TopicGridAdapter();
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.addItemDecoration(new SpacingItemDecoration());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            listAdapter = new com.velreren.video.child.adapter.TopicListAdapter();
            recyclerView.setAdapter(listAdapter);
        }
    }


    @Override
    public void onBackPressed() {
        // Cancels the loader's work before closing, the same as the on-screen back button.
        if (dataLoader != null) dataLoader.setCancelled(true);
        finish();
    }


    /**
     * A null ViewObject, or one with no albumArray entries, counts as empty.
     */
    private boolean isEmptyViewObject(ViewObject viewObject) {

        return viewObject == null || ListUtils.isEmpty(viewObject.albumArray);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_back:
                if (dataLoader != null) dataLoader.setCancelled(true);
                finish();
                break;
            case R.id.refersh_img:
                // Re-reads the intent and restarts loader 0 instead of reusing its old result.
                loadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int i, Bundle bundle) {
        // The LoaderManager calls this for a new or restarted loader 0; keeping the reference lets
        // the activity cancel or stop it later.
        dataLoader = new TopicDataLoader(this, bundle);
        return dataLoader;
    }

    /**
     * A null result shows the empty view. A ViewObject with albums only hides the empty view, and
     * no adapter is filled for it. A Page accepted by PageChecker fills the adapter for topicType
     * and takes its title from the page. Everything else, including an invalid Page, an empty
     * ViewObject or any other type, falls through to the empty view.
     */
    @Override
    public void onLoadFinished(Loader<Object> loader, Object page) {
        Log.d("TopicActivity", "onLoadFinished: ");
        if (page == null) {
            showEmptyView(true);
        } else {
            if (page instanceof ViewObject) {
                if (!isEmptyViewObject((ViewObject) page)) {
                    if (gridAdapter != null) {
                    }
                    showEmptyView(false);
                    return;
                }
            } else if (page instanceof Page) {

                Page pageObject = (Page) page;
                if (com.velreren.video.child.common.PageChecker.isValid(pageObject)) {
                    if (topicType == 2) {

                        List<Card> cards = pageObject.cards;
                        if (!ListUtils.isEmpty(cards)) {
                            int size = cards.size();
                            Card mainCard = cards.get(0);
                            //合并所有的卡片的_B，集合到第一个卡片里
                            List<_B> cardBs = mainCard.items;
                            // Cards holding 4, 2 and 3 items leave the first card's own list with
                            // 9 items, skipping null cards and null item lists. The list is
                            // changed in place and handed to the grid together with the first
                            // card. If the first card has no item list, the grid keeps its
                            // previous items but is still notified.
                            if (cardBs != null) {

                                for (int i = 1; i < size; i++) {
                                    Card curCard = cards.get(i);
                                    if (curCard != null && curCard.items != null) {

                                        cardBs.addAll(curCard.items);
                                    }
                                    mainCard.items = cardBs;
                                }
                                gridAdapter.setItems(cardBs);
                                gridAdapter.setCard(mainCard);
                            }
                        }
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        // The list layout only calls refresh; the page's cards are not passed to
                        // listAdapter here.
                        listAdapter.refresh();
                    }
                    // The page title replaces the intent title that loadData set.
                    titleView.setText(pageObject.title);
                    showEmptyView(false);
                    return;
                }
            }
            if (dataLoader != null) dataLoader.setCancelled(false);
            showEmptyView(true);
        }

    }

    private void showEmptyView(boolean isEmpty) {
        // The loading indicator is hidden in both cases, so any finished load ends the loading
        // state.
        loadingView.setVisibility(View.GONE);
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binding here and unbinding in onPause keeps receiver registration and service binding
        // paired across pause and resume.
        bindQimoService(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the loader while the screen is not in the foreground, and drops the
        // service binding and receiver set up in onResume.
        if (null != dataLoader) {
            dataLoader.setCancelled(false);
            dataLoader.stopLoading();
        }
        unbindQimoService(this);
    }

    /**
     * Last created TopicActivity, or null once it is destroyed; public and static, so it can be
     * read from anywhere.
     */
    public static Activity instance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending icon show so it cannot run after destruction, and dismisses the popup
        // so its window is not left attached to a destroyed activity.
        handler.removeCallbacks(showIconRunnable);
        if (iconPopupWindow != null && iconPopupWindow.isShowing()) {
            iconPopupWindow.dismiss();
        }
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("TopicActivity", "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
    }


    /* ***********************************************************
     *    Process with Qimo
     * ********************************************************* */

    QimoIconPopupWindow iconPopupWindow;

    /**
     * Reset to null on unbind; checkQimoIcon and playQimoVideo do nothing while it is null.
     */
    MQimoService qimoService = null;

    /**************************
     * qimo 投屏
     *************************/
    private BroadcastReceiver qimoUpdateReceiver = new QimoUpdateReceiver(this);


    /**
     * The same instance must be passed to bindService and unbindService for the unbind to match
     * the bind.
     */
    private final ServiceConnection qimoConnection = new QimoServiceConnection(this);

    /**
     * send icon showing message
     **/
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shows the popup from a message posted to the main-looper handler; onDestroy removes it if it
     * is still pending.
     */
    final Runnable showIconRunnable = new ShowIconRunnable(this);
    /**
     * Last value passed to showQimoIcon, recorded even when the popup could not be created.
     */
    boolean qimoIconShown = false;

    /**
     * bind qimo service
     */
    private void bindQimoService(Activity activity) {
        DebugLog.info("Qimo.TopicActivity", "Qimo service bind MainActivity");

        // The receiver listens for the QIMO_UPDATED action; unregistering it in unbindQimoService
        // requires this registration to have happened first.
        IntentFilter filter = new IntentFilter("org.velreren.video.QIMO_UPDATED");
        activity.registerReceiver(qimoUpdateReceiver, filter);

        Intent intent = new Intent(activity, MQimoService.class);
        // startService keeps the service running beyond this binding, and BIND_AUTO_CREATE creates
        // it if it is not running yet.
        activity.startService(intent);
        activity.bindService(intent, qimoConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * unbind qimo service
     */
    private void unbindQimoService(Activity activity) {
        DebugLog.log("Qimo.TopicActivity", "Qimo service unbind MainActivity");
        // unbindService throws IllegalArgumentException for a connection that is not bound, so
        // this relies on the bind in onResume having run.
        activity.unbindService(qimoConnection);
        qimoService = null;

        activity.unregisterReceiver(qimoUpdateReceiver);
    }


    /**
     * check if there has connected device and video
     */
    final void checkQimoIcon() {
        // Shows the icon only when the service reports a connected device and a video whose album
        // and tv ids are non-empty and whose state is none of 100, 3 or 4. Otherwise it marks the
        // player data as not connected, stores last play model 0 and hides the icon.
        if (qimoService != null) {
            DeviceInfo di = qimoService.getConnectedDevice();
            VideoInfo vi = qimoService.getVideoInfo();
            if (di == null || (vi == null)
                    || vi.state == 100
                    || vi.state == 3
                    || vi.state == 4
                    || TextUtils.isEmpty(vi.albumId)
                    || TextUtils.isEmpty(vi.tvId)) {

                DebugLog.log("Qimo.TopicActivity", "checkIfShowQimoIcon #", (Object) "No connectted Dev or Video!");

                PlayerDataManager.getInstance().setQimoConnected(false);
                SharedPreferencesFactory.setCartoonLastPlayModel(this, 0);

                showQimoIcon(false);
            } else {
                DebugLog.log("Qimo.TopicActivity", "checkIfShowQimoIcon #", (Object) "Exist connectted Dev and Video!");

                PlayerDataManager.getInstance().setQimoConnected(true);

                // Both static checks on deviceType must pass before onQimoReady runs; the icon is
                // shown either way.
                if (MQimoService.dispatchDeviceChange(di.deviceType) && MQimoService.isDongleDevice(di.deviceType)) {
                    onQimoReady();
                }

                showQimoIcon(true);
            }
        }
    }

    private void onQimoReady() {

    }

    /**
     * play video given by qimo service
     */
    public void playQimoVideo() {
        // Copies the service's current video into a Qimo built from its album and tv ids plus
        // playlist id and name, stores it in PlayerDataCache flagged as a qimo play, and starts
        // the player. Any exception is printed and swallowed, so failures never leave this method.
        try {
            if (qimoService != null) {
                VideoInfo vi = qimoService.getVideoInfo();
                if (vi == null) {
                    return;
                }
                String tvid = vi.tvId;
                String aid = vi.albumId;
                String plid = vi.playListId;
                String name = vi.videoName;


                DebugLog.debug("TopicActivity", "onClick # video info: " + aid + "/" + tvid + "/" + plid);
                DebugLog.debug("Qimo.PlayerAgent4Qimo", "showPlayer # " + "aid=" + aid + ", tvid=" + tvid + ", collection=" + plid);


                Qimo qimoBuild = new Qimo.Builder(aid, tvid).build();
                qimoBuild.setpListId(plid);
                qimoBuild.setVideoName(name);
                PlayerDataCache.getInstance().setQimo(qimoBuild);
                PlayerDataCache.getInstance().setQimoPlay(true);
                if (vi != null) {
                    // The rc system flag is true only when state is 6 and
                    // CoreUtils.checkFlag(null) returns true.
                    boolean isOpenRCSys = vi.state == 6 && CoreUtils.checkFlag(null);
                    PlayerDataCache.getInstance().setRcSysOpen(isOpenRCSys);
                }
                //开始播放
                startPlayer(qimoBuild);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show or hide qimo icon
     */
    public void showQimoIcon(boolean show) {
        // The flag is set before the popup exists; if the QimoIconPopupWindow constructor throws
        // NullPointerException, the method returns and the time limit is left untouched.
        qimoIconShown = show;
        if (iconPopupWindow == null) {
            try {
                iconPopupWindow = new QimoIconPopupWindow(this);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // if new Popup failure, return.
                return;
            }
        }

        if (show && !iconPopupWindow.isShowing()) {
            // Showing is posted to the main-looper handler, while hiding dismisses at once.
            handler.post(showIconRunnable);
        }

        if (!show && iconPopupWindow.isShowing()) {
            iconPopupWindow.dismiss();
        }

        updateChildTimeLimit(show);
    }

    /**
     * Hiding always stops the limit. Showing reads an int preference with default -1, and only a
     * positive value starts it: 30 starts a limit of 30, while 0 or the missing-key -1 starts
     * nothing.
     */
    private void updateChildTimeLimit(boolean show) {
        if (!show) {
            PlayerUiManager.getInstance().stopTimeLimit();
        } else {
            int timeLimit = (Integer) PreferenceUtils.get(this, "KEY_CHILD_TIME_LIMIT_RELEASE", -1);
            if (timeLimit > 0) {
                PlayerUiManager.getInstance().startTimeLimit(timeLimit);
            }
        }
    }

    public void startPlayer(Qimo qimo) {
        // Hands the Qimo to the shared player controller with PlayerActivity as the target screen
        // and an empty last argument.
        ControllerManager.getPlayerController().play(this, qimo, null, PlayerActivity.class, "");
    }

    @Override
    public void onIconClick() {
        // Sends a pingback before starting playback of the service's current video.
        StatisticsUtils.sendPingback(0, null, null, null, "dhwbtn_tp_back");
        playQimoVideo();
    }


}
