/*
 * Shows all finished downloads grouped into one card per album, in a two-column grid with an
 * empty-state hint. The constructor inflates the layout and attaches a DownloadCardAdapter, then
 * registers a main-thread handler with DownloadModuleHelper, posts message 6 to it and clears the
 * helper's red-dot list. Handling message 6 fetches the finished list, groups it by album id,
 * toggles the hint and passes the cards to the adapter. The back button reports event 1003 with 2
 * to the listener.
 */
package app.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.screen.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.bean.DownloadObjectExt;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import cartoon.ui.RightPanelPopup;

import app.globals.AppContext;
import app.download2.DownloadModuleHelper;
import logging.DebugLog;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;

public class DownloadCardPanel extends PanelBase {

    public static int SPAN_COUNT = 2;

    private Context context;
    RecyclerView recyclerView;
    ConstraintLayout emptyHint;
    private int sourceType;
    private RightPanelPopup.PanelListener listener;
    private View rootView;
    private DownloadCardAdapter adapter;
    private WeakReference<List<DownloadObject>> cachedRef = null;

    /**
     * initView must run before startLoading so the adapter and empty hint exist when the first
     * refresh is handled.
     */
    public DownloadCardPanel(Context context, int sourceType, RightPanelPopup.PanelListener listener) {

        this.context = context;
        this.sourceType = sourceType;
        this.listener = listener;
        initView();
        startLoading();
    }

    /**
     * Created by a field initializer before the constructor body, so startLoading can register it;
     * only what 6 triggers a reload.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6: // 从本地读取离线列表
                    dispatchRefresh(DownloadCardPanel.this);
                    break;
            }

        }
    };

    static void dispatchRefresh(DownloadCardPanel self) {
        self.loadDownloads();
    }

    /**
     * Builds cards in order of each album's first appearance, matching card key against the
     * object's album id. For x (album A), y (album B), z (album A), card A is made from x with
     * createTime 1, card B from y with createTime 2, and z is appended to card A, adding its
     * fileSize to dirSize and one to videoSize.
     */
    private List<DownloadCard> groupByAlbum(List<DownloadObject> list) {
        List<DownloadCard> cards = new ArrayList<>();
        for (DownloadObject object : list) {
            // The wrapper's flag is true only while the object's status is DOWNLOADING.
            boolean downloadingVideo = object.status == DownloadStatus.DOWNLOADING;
            DownloadObjectExt ext = new DownloadObjectExt(object, downloadingVideo);
            boolean updateed = false;
            // A card is created only when none matched, so each key occurs once and at most one
            // card is updated.
            for (DownloadCard card : cards) {
                if (card.key.equals(object.getAlbumId())) {
                    card.downloadExtList.add(ext);
                    card.dirSize += ext.getDownloadObj().fileSize;
                    card.videoSize++;
                    updateed = true;
                }
            }

            if (!updateed) {
                DownloadCard card = new DownloadCard(ext, object.getAlbumId());
                card.mRunningVideo = ext;
                // Single episodes take the object's name and count as episodes; variety and TV
                // types take _a_t and do not; any other type leaves name and isEpisode untouched
                // here.
                switch (object.displayType) {
                    case SINGLE_EPISODE:
                        card.name = object.getName();
                        card.isEpisode = true;
                        break;
                    case VARIETY_TYPE:
                    case TV_TYPE:
                        card.name = object._a_t;
                        card.isEpisode = false;
                        break;
                    default:
                }
                // An album id that differs from the tv id clears isEpisode even after
                // SINGLE_EPISODE set it.
                if (!object.getAlbumId().equals(object.tvId)) {
                    card.isEpisode = false;
                }
                DebugLog.log("Allegro", "Album", object.albumId);
                DebugLog.log("Allegro", "tvId", object.tvId);
                DebugLog.log("Allegro", "isEpisode", card.isEpisode);
                // createTime is the 1-based order in which cards were created, not a clock value.
                card.createTime = cards.size() + 1;
                cards.add(card);
            }
        }

        return cards;
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.download_recycler);
        emptyHint = (ConstraintLayout) rootView.findViewById(R.id.download_empty);
    }

    private void startLoading() {
        DownloadModuleHelper.addMainUiHandler(handler);
        handler.sendEmptyMessage(6);
        DownloadModuleHelper.clearReddotList2();
    }

    private void initView() {
        int layoutId = R.layout.download_panel;
        rootView = DensityUtil.inflateView(AppContext.getContext(), layoutId, null);
        bindViews();
        rootView.setFocusableInTouchMode(true);

        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(this.context, SPAN_COUNT);
        layoutManager.setTag(DownloadCardPanel.class.getName());
        layoutManager.setOrientation(GridLayoutManagerWrap.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DownloadCardAdapter(this.sourceType);
        recyclerView.setAdapter(adapter);

        View view = rootView.findViewById(R.id.download_back);
        if (null != view) {
            view.setOnClickListener(v -> {
                listener.onPanelEvent(1003, 2);
            });
        }
    }

    private void loadDownloads() {
        cachedRef = new WeakReference<>(DownloadModuleHelper.getFinishedVideoList2());
        List<DownloadCard> cards = groupByAlbum(cachedRef.get());
        // The hint is shown exactly when no card was built, that is when the finished list was
        // empty.
        if (cards == null || cards.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }

        adapter.setCards(cards);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden hint takes no layout space.
     */
    private void setEmptyVisible(boolean flag) {
        emptyHint.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    public View getView() {
        return rootView;
    }

}
