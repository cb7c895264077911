/*
 * Shows the finished downloads as a grid of cards, with one card per album id. The constructor
 * inflates one of two layouts, chosen by the session's resident-right-area flag, and wires the
 * grid and adapter. It then registers a main-looper handler with the download module and posts
 * message 6 to it. Each message 6 reloads the finished list, groups it with buildCards, hands the
 * cards to the adapter and shows or hides the empty view. The close button and top area send
 * player actions through the player UI handler or the panel callback.
 */
package app.download.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.download.ui.BasePanel;
import com.velreren.video.child.R;
import app.panel3.RightPanelPopup;
import app.merch.PlayerSessionManager;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;
import app.screen.DensityUtil;

import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.bean.DownloadObjectExt;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Download List Component (下载列表) - 主下载列表 UI
 * Showed when user views downloaded videos
 */
public class DownloadListView extends BasePanel {
    private Context context;
    private View rootView;
    RecyclerView recyclerView;
    private DownloadCardAdapter adapter;
    ConstraintLayout emptyView;
    private RightPanelPopup.PanelCallback listener;
    /**
     * Static, so every instance shares it; it is read only when initView builds the grid manager,
     * so a later change affects only panels created afterwards.
     */
    public static int spanCount = 2;
    /**
     * Replaced on every reload; refreshList calls get() on it straight after creating it.
     */
    private WeakReference<List<DownloadObject>> downloadsRef = null;
    private int playerId;

    /**
     * Bound to the main looper, so refreshList always touches views on the UI thread whichever
     * thread sends the message; messages other than 6 are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                refreshList();
            }
        }
    };

    /**
     * Must run after rootView is inflated. The close button is null-checked because only some
     * layouts may contain it, while recyclerView and emptyView are used later without checks.
     */
    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (ConstraintLayout) rootView.findViewById(R.id.emptyView);
        View closeBtn = rootView.findViewById(R.id.closeButton);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this::onClick);
        }
    }

    /**
     * 将下载记录按专辑 id 分组为 DownloadCard 列表。
     * - 同一专辑的下载记录合并到同一 card 的 downloadExtList
     * - 合并时累加 card 的 dirSize 和 videoSize
     * - name：单集视频用视频名，电视剧/综艺用 _a_t
     */
    private List<DownloadCard> buildCards(List<DownloadObject> downloadList) {
        List<DownloadCard> cardList = new ArrayList<>();
        for (DownloadObject obj : downloadList) {
            // Only records whose status is DOWNLOADING get an ext that is flagged for updates.
            boolean needUpdate = obj.status == DownloadStatus.DOWNLOADING;
            DownloadObjectExt ext = new DownloadObjectExt(obj, needUpdate);

            DownloadCard targetCard = null;
            // Linear search by album id. The first record of an album goes to the DownloadCard
            // constructor, and each later record is added here to dirSize and videoSize. For album
            // ids A, B, A this gives two cards; card A receives the third record, its videoSize is
            // incremented once and its fileSize is added to dirSize.
            for (DownloadCard card : cardList) {
                if (card.key.equals(obj.getAlbumId())) {
                    targetCard = card;
                    card.downloadExtList.add(ext);
                    card.dirSize += ext.getDownloadObj().fileSize;
                    card.videoSize++;
                }
            }
            if (targetCard == null) {
                // The first record of an album also becomes the card's mRunningVideo. The name
                // comes from the display type, and types other than the three listed leave name
                // and isEpisode at their defaults.
                DownloadCard newCard = new DownloadCard(ext, obj.getAlbumId());
                newCard.mRunningVideo = ext;
                switch (obj.displayType) {
                    case SINGLE_EPISODE:
                        newCard.name = obj.getName();
                        newCard.isEpisode = true;
                        break;
                    case VARIETY_TYPE:
                    case TV_TYPE:
                        newCard.name = obj._a_t;
                        newCard.isEpisode = false;
                        break;
                    default:
                        break;
                }
                // This overrides the switch: even a SINGLE_EPISODE record gives a non-episode card
                // when its album id differs from its tvId.
                if (!obj.getAlbumId().equals(obj.tvId)) {
                    newCard.isEpisode = false;
                }
                Logger2.log("Allegro", "Album", obj.albumId);
                Logger2.log("Allegro", "tvId", obj.tvId);
                Logger2.log("Allegro", "isEpisode", newCard.isEpisode);
                // A 1-based order of first appearance, not a time; cards for albums A then B get 1
                // and 2.
                newCard.createTime = cardList.size() + 1;
                cardList.add(newCard);
            }
        }
        return cardList;
    }

    private void refreshList() {
        downloadsRef = new WeakReference<>(DownloadModuleHelper.getFinishedVideoList2());
        List<DownloadCard> cards = buildCards(downloadsRef.get());
        // An empty result shows the empty view, and the adapter still receives the empty list so
        // that earlier cards are cleared.
        if (cards == null || cards.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        adapter.setCards(cards);
    }

    private void setEmptyVisible(boolean visible) {
        this.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void registerObserver() {
        // The handler is registered before the first message is posted. The first load runs on a
        // later loop pass, after the constructor has returned.
        DownloadModuleHelper.addMainUiHandler(handler);
        handler.sendEmptyMessage(6);
        DownloadModuleHelper.clearReddotList2();
    }

    private void initView() {
        // The resident flag picks the layout here, and at the background step below it also
        // decides whether the panel background is applied.
        rootView = DensityUtil.inflateView(AppContext.getContext(), PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident() ? R.layout.download_list_resident : R.layout.download_list, null);
        findViews();
        rootView.setFocusableInTouchMode(true);
        LayoutSizeUtil.applyCoverStyle((ImageView) rootView.findViewById(R.id.closeButton));
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
            ViewBackgroundUtil.applyBackground(rootView.findViewById(R.id.panelBackground));
        }
        GridLayoutManagerWrap mGridLayoutManager = new GridLayoutManagerWrap(context, spanCount);
        mGridLayoutManager.setTag(DownloadListView.class.getName());
        mGridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter = new DownloadCardAdapter(playerId);
        recyclerView.setAdapter(adapter);

        View topAreaBtn = rootView.findViewById(R.id.topArea);
        if (topAreaBtn != null) {
            // The listener passed to the constructor is used here without a null check.
            topAreaBtn.setOnClickListener(view -> listener.onAction(1003, 2));
        }
    }

    public DownloadListView(Context context, int playerId, RightPanelPopup.PanelCallback listener) {
        this.context = context;
        this.playerId = playerId;
        this.listener = listener;
        // initView must come before registerObserver, because the refresh that this posts uses
        // adapter and emptyView.
        initView();
        registerObserver();
    }

    public View getRootView() {
        return rootView;
    }

    public void onClick(View view) {
        int id = view.getId();
        // The action is sent only when the player has an old-program data manager; otherwise a
        // close tap does nothing.
        if (id == R.id.closeButton) {
            EpisodeCardDataManager albumCard = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (albumCard != null) {
                List<_B> items = albumCard.getItems();
                if (items != null) {
                    items.size();
                }
                PlayerUiHandler.getInstance(playerId).obtainMessage(25, 1003, 2).sendToTarget();
            }
        }
    }
}
