/*
 * Shows the finished downloads of one album as a two-column grid under the album's name. The
 * constructor inflates the layout and attaches a DownloadObjectAdapter, then registers a
 * main-thread handler with DownloadModuleHelper and posts message 6 to it. Handling that message
 * fetches the finished-download list, keeps the entries whose album id equals the card key and
 * hands them to the adapter. The back button posts message 25 to PlayerUiHandler, and unregister
 * removes the handler from DownloadModuleHelper when the panel is dropped.
 */
package app.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.screen.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.globals.AppContext;
import app.download2.DownloadModuleHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class AlbumDownloadPanel extends PanelBase {

    public static int SPAN_COUNT = 2;

    private Context context;
    RecyclerView recyclerView;
    FontTextView titleView;
    private String albumId;
    private DownloadCard card;
    private int sourceType;
    private View rootView;
    private DownloadObjectAdapter adapter;
    private WeakReference<List<DownloadObject>> cachedRef = null;

    /**
     * The card must be non-null because card.key is read before initView; initView runs before
     * startLoading so the adapter exists when the first refresh is handled.
     */
    public AlbumDownloadPanel(Context context, int sourceType, DownloadCard card) {
        super();

        this.context = context;
        this.sourceType = sourceType;
        this.albumId = card.key;
        this.card = card;
        initView();
        startLoading();
    }

    /**
     * Field initializers run after super() and before the constructor body, so this handler
     * already exists when startLoading registers it. Only what 6 is acted on; other codes are
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6: // 从本地读取离线列表
                    dispatchRefresh(AlbumDownloadPanel.this);
                    break;
            }

        }
    };

    static void dispatchRefresh(AlbumDownloadPanel self) {
        self.loadDownloads();
    }

    /**
     * Keeps source order and drops entries from other albums; for albumId A and albums [A, B, A]
     * the result holds the first and third entries. Objects with a null album id never match.
     */
    private List<DownloadObject> filterByAlbum(List<DownloadObject> source) {
        List<DownloadObject> list = new ArrayList<>();
        for (DownloadObject object : source) {
            if (albumId.equals(object.getAlbumId())) {
                list.add(object);
            }
        }

        return list;
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.download_recycler);
        titleView = (FontTextView) rootView.findViewById(R.id.download_title);
    }

    /**
     * The handler is registered with DownloadModuleHelper before message 6 is posted to it, and
     * that message triggers the first load.
     */
    private void startLoading() {
        DownloadModuleHelper.addMainUiHandler(handler);
        handler.sendEmptyMessage(6);
    }

    private void initView() {
        int layoutId = R.layout.download_panel;
        rootView = DensityUtil.inflateView(AppContext.getContext(), layoutId, null);
        bindViews();
        rootView.setFocusableInTouchMode(true);

        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(this.context, SPAN_COUNT);
        layoutManager.setTag(AlbumDownloadPanel.class.getName());
        layoutManager.setOrientation(GridLayoutManagerWrap.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DownloadObjectAdapter(this.sourceType);
        recyclerView.setAdapter(adapter);

        if (card != null && card.name != null) {
            titleView.setText(card.name);
        }

        View view = rootView.findViewById(R.id.download_back);

        if (null != view) {
            view.setOnClickListener(v -> {

                // arg1 1003 and arg2 3 are the same pair MultiTypeDownloadPanel reports for its
                // single-album type.
                PlayerUiHandler.getInstance(sourceType).obtainMessage(25, 1003,
                        3).sendToTarget();
            });
        }
    }

    /**
     * Each call fetches the whole finished list again and replaces the adapter's content with the
     * filtered result.
     */
    private void loadDownloads() {
        cachedRef = new WeakReference<>(DownloadModuleHelper.getFinishedVideoList2());
        adapter.setObjects(filterByAlbum(cachedRef.get()));
    }

    public View getView() {
        return rootView;
    }


    public void unregister() {
        DownloadModuleHelper.removeMainUiHandler(handler);
    }
}
