/*
 * Lists the downloaded videos of one album, taken from the DownloadCard passed in, in a two-column
 * grid titled with the card's name. Like the top-level list panel, it registers a main-thread
 * Handler with BaseDanmuUIMgr and queues a what-6 message. Each such message refetches the whole
 * download list and keeps only entries whose album ID equals the card's key. Unlike that panel, it
 * does not request an update at start, and it offers unregisterEvents to drop the handler
 * registration. Back and the action button both send message 25 with 1003 and 3 to
 * PlayerUiHandler.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import downloader.BaseDanmuUIMgr;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import uitools.ImageUtils;
import uitools.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;
import res.LayoutRes;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.velreren.video.module.download.exbean.DownloadObject;

import adapter.DownloadSecAdapter;

import app.globals.AppContext;

import org.velreren.basecore.uiutils.UIUtils;

public class DownloadSecListPanel extends BasePanel {

    public static int spanCount = 2;

    @BindView(R.id.mRecycleList)
    RecyclerView mRecycleList;
    @BindView(R.id.mTitle)
    FontTextView mTitle;
    private View rootView;
    private DownloadSecAdapter adapter;
    private Context context;
    private int mode;
    /**
     * Copied from card.key in the constructor, so card must be non-null; it is the only filter
     * key.
     */
    private String albumId;
    private DownloadCard card;

    private WeakReference<List<DownloadObject>> listRef = null;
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


    public DownloadSecListPanel(Context context, int mode, DownloadCard card) {
        this.context = context;
        this.mode = mode;
        this.albumId = card.key;
        this.card = card;
        initView();
        start();
    }

    /**
     * Keeps matching objects in their original order. Example: with albumId A and objects for
     * albums A, B, A, the result is the two A objects. An object with a null album ID never
     * matches, because equals is called on albumId.
     */
    private List<DownloadObject> filterByAlbum(List<DownloadObject> list) {
        List<DownloadObject> resultList = new ArrayList<>();
        for (DownloadObject o : list) {
            if (albumId.equals(o.getAlbumId())) {
                resultList.add(o);
            }
        }
        return resultList;
    }

    private void start() {
        BaseDanmuUIMgr.registerHandler(handler);
        // Posted rather than run directly, so the first refresh happens on the main thread after
        // construction.
        handler.sendEmptyMessage(6);
    }

    private void initView() {
        rootView = UIUtils.inflateView(AppContext.getContext(), LayoutRes.download_list_page, null);
        ButterKnife.bind(this, rootView);

        rootView.setFocusableInTouchMode(true);
        ImageUtils.adjustImage((ImageView) rootView.findViewById(R.id.btn_back));
        ViewUtils.adjustLayout(rootView.findViewById(R.id.btn_login));

        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(context, spanCount);
        manager.setTagName(DownloadSecListPanel.class.getName());
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleList.addItemDecoration(new DividerItemDecoration(context));
        mRecycleList.setLayoutManager(manager);
        adapter = new DownloadSecAdapter(mode);
        mRecycleList.setAdapter(adapter);

        // A null name leaves whatever title the layout supplies.
        if (card != null && card.name != null) {
            mTitle.setText(card.name);
        }

        View actionBtn = rootView.findViewById(R.id.mActionBtn);
        if (actionBtn != null) {
            actionBtn.setOnClickListener(this::onActionClick);
        }
    }

    private void onActionClick(View view) {
        PlayerUiHandler.getInstance(mode).obtainMessage(25, 1003, 3).sendToTarget();
    }

    /**
     * Each call replaces the adapter's data with a freshly filtered list; this panel has no
     * empty-view handling.
     */
    private void refreshData() {
        listRef = new WeakReference<>(BaseDanmuUIMgr.getDownloadList());
        List<DownloadObject> allList = listRef.get();
        List<DownloadObject> downloadList = filterByAlbum(allList);
        adapter.setData(downloadList);
    }


    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            PlayerUiHandler.getInstance(mode).obtainMessage(25, 1003, 3).sendToTarget();
        }
    }


    public View getRootView() {
        return rootView;
    }


    /**
     * Until this is called, the registration made in start stays in place and the manager keeps a
     * reference to this panel's handler.
     */
    public void unregisterEvents() {
        BaseDanmuUIMgr.unregisterHandler(handler);
    }
}
