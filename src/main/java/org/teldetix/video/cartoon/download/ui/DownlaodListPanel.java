/*
 * Shows the download list as a two-column grid of album cards and refreshes it on demand. The
 * constructor inflates and binds the layout. It then registers a main-thread Handler with
 * BaseDanmuUIMgr, queues a what-6 message and asks the manager for an update. Each what-6 message
 * runs refreshData, which fetches the download list, folds it into one DownloadCard per album in
 * buildCards, toggles the empty view and hands the cards to the adapter. The back button and the
 * action button both lead to panel 1003 with argument 2, through PlayerUiHandler and the popup
 * callback respectively.
 */
package org.teldetix.video.cartoon.download.ui;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import panel.BasePanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import downloader.BaseDanmuUIMgr;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.view.GridLayoutManagerWrap;

import uitools.ImageUtils;
import uitools.ViewUtils;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;
import res.LayoutRes;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.bean.DownloadObjectExt;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import popup.RightPanelPopup;

import adapter.DownloadAdapter;

import app.globals.AppContext;

import org.velreren.basecore.uiutils.UIUtils;

public class DownlaodListPanel extends BasePanel {
    /**
     * Read only when initView builds the grid, so changing it affects panels created afterwards
     * and not ones already on screen.
     */
    public static int spanCount = 2;

    @BindView(R.id.mRecycleList)
    RecyclerView mRecycleList;
    @BindView(R.id.empyt_view)
    ConstraintLayout mEmpytView;
    private View rootView;
    private DownloadAdapter adapter;
    private Context context;
    /**
     * Passed to the adapter, CardDataManagerFactory and PlayerUiHandler to pick the instance for
     * this mode.
     */
    private int mode;
    private RightPanelPopup.Callback callback;

    private WeakReference<List<DownloadObject>> listRef = null;

    public DownlaodListPanel(Context context, int mode, RightPanelPopup.Callback callback) {
        this.context = context;
        this.mode = mode;
        this.callback = callback;
        // initView must run before start, because the first refresh uses the adapter and empty
        // view that initView sets up.
        initView();
        start();
    }

    /**
     * Groups the raw objects into one card per album ID, in the order each album first appears.
     * Example: objects for albums A, B, A give two cards. Card A (createTime 1) gets the third
     * object appended, with its fileSize added and videoSize bumped; card B gets createTime 2.
     * rawList must not be null.
     */
    private List<DownloadCard> buildCards(List<DownloadObject> rawList) {
        List<DownloadCard> downloadCards = new ArrayList<>();
        for (DownloadObject downloadObject : rawList) {
            // The wrapper is flagged only when the object's status is DOWNLOADING.
            DownloadObjectExt objectExt = new DownloadObjectExt(downloadObject, (downloadObject.status == DownloadStatus.DOWNLOADING));
            boolean cardExit = false;
            // At most one card can match, since a card is created only when no existing key equals
            // the album ID.
            for (DownloadCard card : downloadCards) {
                if (card.key.equals(downloadObject.getAlbumId())) {
                    card.downloadExtList.add(objectExt);
                    card.dirSize = card.dirSize + objectExt.getDownloadObj().fileSize;
                    card.videoSize += 1;
                    cardExit = true;
                }
            }
            if (!cardExit) {
                DownloadCard newCard = new DownloadCard(objectExt, downloadObject.getAlbumId());
                newCard.mRunningVideo = objectExt;
                // Display types other than these three leave name and isEpisode as the
                // DownloadCard constructor set them.
                switch (downloadObject.displayType){
                    case SINGLE_EPISODE: {
                        newCard.name = downloadObject.getName();
                        newCard.isEpisode = true;
                        break;
                    }
                    case VARIETY_TYPE:
                    case TV_TYPE:{
                        newCard.name = downloadObject._a_t;
                        newCard.isEpisode = false;
                        break;
                    }
                }
                // Runs after the switch, so an object whose album ID differs from its tvId never
                // yields an episode card, even when SINGLE_EPISODE set the flag to true.
                if(!downloadObject.getAlbumId().equals(downloadObject.tvId)) {
                    newCard.isEpisode = false;
                }
                Logger.debug("Allegro", "Album", downloadObject.albumId);
                Logger.debug("Allegro", "tvId", downloadObject.tvId);
                Logger.debug("Allegro", "isEpisode", newCard.isEpisode);
                newCard.createTime = downloadCards.size() + 1;
                downloadCards.add(newCard);
            }
        }
        return downloadCards;
    }

    private void start() {
        // Registering lets BaseDanmuUIMgr reach this handler. The what-6 message is posted rather
        // than handled inline, so the first refresh runs on the main thread after the constructor
        // returns.
        BaseDanmuUIMgr.registerHandler(handler);
        handler.sendEmptyMessage(6);
        BaseDanmuUIMgr.requestUpdate();
    }

    private void initView() {
        rootView = UIUtils.inflateView(AppContext.getContext(), LayoutRes.download_list_page, null);
        // ButterKnife fills mRecycleList and mEmpytView and wires the back button here; these
        // fields are null until this call.
        ButterKnife.bind(this, rootView);
        rootView.setFocusableInTouchMode(true);
        ImageUtils.adjustImage((ImageView) rootView.findViewById(R.id.btn_back));
        ViewUtils.adjustLayout(rootView.findViewById(R.id.btn_login));
        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(context, spanCount);
        manager.setTagName(DownlaodListPanel.class.getName());
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleList.addItemDecoration(new DividerItemDecoration(context));
        mRecycleList.setLayoutManager(manager);
        adapter = new DownloadAdapter(mode);
        mRecycleList.setAdapter(adapter);
        View actionBtn = rootView.findViewById(R.id.mActionBtn);
        if (actionBtn != null) {
            actionBtn.setOnClickListener(this::onActionClick);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6: {
                    refreshData();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    private void refreshData() {
        // Every call rebuilds all cards from the current list, so each refresh fully replaces the
        // adapter's data; an empty list shows the empty view.
        listRef = new WeakReference<>(BaseDanmuUIMgr.getDownloadList());
        List<DownloadCard> downloadCards = buildCards(listRef.get());
        if (downloadCards == null || downloadCards.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        adapter.setData(downloadCards);
    }


    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Back navigates only when this mode has a play_old_program CardDataManager; otherwise
            // the tap does nothing.
            CardDataManagerFactory cardDataManagerFactory = CardDataManagerFactory.getInstance(mode);
            CardDataManager cardDataManager = ((CardDataManager) cardDataManagerFactory.getManager(CardInternalNameEnum.play_old_program));
            if (cardDataManager != null) {
                List<_B> dataList = cardDataManager.getItems();
                if (dataList != null) {
                    int size = dataList.size();
                }
                PlayerUiHandler.getInstance(mode).obtainMessage(25, 1003, 2).sendToTarget();
            }
        }
    }

    private void onActionClick(View view) {
        callback.switchPanel(1003, 2);
    }

    private void showEmptyView(boolean show) {
        if (show) {
            mEmpytView.setVisibility(View.VISIBLE);
        } else {
            mEmpytView.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }
}
