/*
 * Shows a grid of the downloads returned by getFinishedVideoList2 that belong to one album, the
 * album being the key of the DownloadCard the panel is built for. The constructor inflates the
 * layout and wires the list, then registers a main-looper handler with DownloadModuleHelper. Each
 * message 6 that handler receives re-reads the list, filters it by album and pushes the result
 * into a DownloadObjectAdapter. The close and tunnel buttons both post the same message to
 * PlayerUiHandler for this sourceId, and unregisterRefreshHandler takes the handler back out of
 * the module.
 */
package app.download.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ui.BasePanel;
import app.download2.DownloadModuleHelper;
import app.merch.PlayerSessionManager;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;
import app.globals.AppContext;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadCardPanel extends BasePanel {

    /**
     * Static and public, so changing it affects the grid of every panel set up afterwards; with
     * the value 2 the grid has two columns.
     */
    public static  int columnCount = 2;

    private Context context;
    private int sourceId;
    private String albumId;
    private View rootView;
    private DownloadCard card;
    RecyclerView recyclerView;
    FontTextView titleView;
    private DownloadObjectAdapter adapter;
    private WeakReference<List<DownloadObject>> downloadListRef = null;

    /**
     * setupView must run before registerRefreshHandler, because the posted refresh calls
     * loadDownloads, which needs the adapter that setupView creates.
     */
    public DownloadCardPanel(Context context, int sourceId, DownloadCard card) {
        this.context = context;
        this.sourceId = sourceId;
        this.albumId = card.key;
        this.card = card;
        setupView();
        registerRefreshHandler();
    }


    /**
     * Keeps only objects whose getAlbumId equals this panel's albumId, in input order. Objects
     * with a null album id are dropped, and an empty input gives an empty list.
     */
    private List<DownloadObject> filterByAlbum(List<DownloadObject> downloadObjects) {
        List<DownloadObject> list = new ArrayList<>();
        for (DownloadObject downloadObject:downloadObjects) {
            if (albumId.equals(downloadObject.getAlbumId())) {
                list.add(downloadObject);
            }
        }
        return list;
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.download_panel_list);
        titleView = rootView.findViewById(R.id.download_panel_title);
        View closeButton = rootView.findViewById(R.id.download_panel_close);
        if (null != closeButton) {
            closeButton.setOnClickListener(this::onClick);
        }
    }

    /**
     * Bound to the main looper, so loadDownloads runs on the UI thread whichever thread sends the
     * message.
     */
    Handler refreshHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //收到刷新消息后重新加载下载列表
                case 6:
                    loadDownloads();
                    break;
            }
        }
    };

    private void registerRefreshHandler() {
        DownloadModuleHelper.addMainUiHandler(refreshHandler);
        refreshHandler.sendEmptyMessage(6);
    }

    private void setupView() {
        // The resident layout is chosen when the UI config for this sourceId keeps the right area
        // shown; only the other layout gets the title bar background below.
        int layoutId = PlayerSessionManager.sharedInstance().getUiConfig(sourceId).isRightAreaResident() ? R.layout.download_panel_resident : R.layout.download_panel;
        rootView = DensityUtil.inflateView(AppContext.get(), layoutId, null);
        bindViews();
        rootView.setFocusableInTouchMode(true);

        LayoutSizeUtil.applyCoverStyle((ImageView) rootView.findViewById(R.id.download_panel_close));



        if (! PlayerSessionManager.sharedInstance().getUiConfig(sourceId).isRightAreaResident()) {
            ViewBackgroundUtil.applyBackground(rootView.findViewById(R.id.download_panel_title_bar));
        }

        GridLayoutManagerWrap linearLayoutManager = new GridLayoutManagerWrap(context, columnCount);
        linearLayoutManager.setTag(DownloadCardPanel.class.getName());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DownloadObjectAdapter(sourceId);
        recyclerView.setAdapter(adapter);
        if(card!=null&&card.name!=null) {
            titleView.setText(card.name);
        }

        View tunnelBtn = rootView.findViewById(R.id.download_panel_tunnel);
        if (tunnelBtn != null) {
           // Sends the same message as the close button in onClick.
           tunnelBtn.setOnClickListener(v-> PlayerUiHandler.getInstance(sourceId).obtainMessage(25, 1003, 3).sendToTarget());
        }
    }

    private void loadDownloads() {
        // The list is read back through the weak reference at once and filtered into a new list,
        // so the adapter ends up holding its own copy.
        downloadListRef = new WeakReference<>(DownloadModuleHelper.getFinishedVideoList2());
        List<DownloadObject> downloads = downloadListRef.get();
        adapter.setDownloads(filterByAlbum(downloads));
    }

    public View getView() {
        return rootView;
    }

    /**
     * Undoes registerRefreshHandler; until this is called the handler stays registered with
     * DownloadModuleHelper.
     */
    public void unregisterRefreshHandler() {
        DownloadModuleHelper.removeMainUiHandler(refreshHandler);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.download_panel_close) {
            PlayerUiHandler.getInstance(sourceId).obtainMessage(25, 1003, 3).sendToTarget();
        }
    }
}
