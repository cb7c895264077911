/*
 * Shows finished downloads as a two-column grid of album cards inside a side panel. The
 * constructor builds the views and adapter first. It then registers a main-looper handler with
 * DownloadModuleHelper. Each message 6 that handler receives rebuilds the cards from the
 * finished-video list, hands them to the adapter and toggles the empty view. The close button
 * posts to this player's PlayerUiHandler, and the optional forward button calls the panel
 * callback.
 */
package app.download.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.download.episode.MultiDownloadCardAdapter;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.player.dialog.RightPopupWindow;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;

import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.bean.DownloadObjectExt;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadListPanel extends BasePanel {
	private View rootView;
	RecyclerView recyclerView;
	ConstraintLayout emptyView;
	private Context context;
	private int playerIndex;
	private RightPopupWindow.PanelCallback listener;

	/**
	 * Shared by every instance and read only when initViews builds the grid, so changing it
	 * affects only panels constructed afterwards.
	 */
	public static int spanCount = 2;
	private MultiDownloadCardAdapter adapter;

	/**
	 * Holds the latest list from getFinishedVideoList2 only weakly; refreshCards reads it straight
	 * back, so the cards are built before the list can be collected.
	 */
	private WeakReference<List<DownloadObject>> cachedDownloads = null;

	public DownloadListPanel(Context context, int playerIndex, RightPopupWindow.PanelCallback listener) {
		this.context = context;
		this.playerIndex = playerIndex;
		this.listener = listener;

		// initViews must run first: refreshCards, triggered by loadDownloads, uses adapter and
		// emptyView, which are assigned there.
		initViews();
		loadDownloads();
	}

	private void initViews() {
		rootView = DensityUtil.inflateView(AppContext.getContext(), R.layout.download_list_panel, null);
		// Assigns recyclerView and emptyView, which the rest of this method and refreshCards
		// depend on.
		bindViews();
		rootView.setFocusableInTouchMode(true);

		ImageView iv_close = rootView.findViewById(R.id.close_button);
		LayoutSizeUtil.applyCoverStyle(iv_close);

		View rl_down_list_panel = rootView.findViewById(R.id.panel_background);
		ViewBackgroundUtil.applyBackground(rl_down_list_panel);

		GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(context, spanCount);
		layoutManager.setTag(DownloadListPanel.class.getName());
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		recyclerView.addItemDecoration(new DividerItemDecoration(context));
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MultiDownloadCardAdapter(playerIndex);
		recyclerView.setAdapter(adapter);

		View download_forward = rootView.findViewById(R.id.download_forward);
		if (download_forward != null) {
			// The forward button is optional in the layout; when present it asks the panel
			// callback for action 1003 with argument 2.
			download_forward.setOnClickListener((e) -> {
				listener.onPanelAction(1003, 2);
			});
		}
	}


	private void bindViews() {
		recyclerView = rootView.findViewById(R.id.download_list);
		emptyView = rootView.findViewById(R.id.empty_view);
		View closeBtn = rootView.findViewById(R.id.close_button);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(this::onClick);
		}
	}
	

	public void onClick(View v) {
		// Only the close button is handled, and only when the player's play_old_program data
		// manager exists; it then posts message 25 with arguments 1003 and 2 to this player's
		// PlayerUiHandler.
		if (v.getId() == R.id.close_button) {
			EpisodeCardDataManager playingCard = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerIndex).getDataMgr(CardInternalNameEnum.play_old_program);
			if (playingCard != null) {
				List<_B> items = playingCard.getItems();
				int size = items != null ? items.size() : 0;
				PlayerUiHandler.getInstance(playerIndex).obtainMessage(25, 1003, 2).sendToTarget();
			}
		}
	}

	private void loadDownloads() {

		// Bound to the main looper, so refreshes run on the UI thread; messages other than 6 are
		// ignored.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {

					case 6:
						refreshCards();
						break;

				}
			}
		};
		// Registering the handler lets DownloadModuleHelper send further refresh messages later.
		DownloadModuleHelper.addMainUiHandler(handler);

		// Queues the first refresh instead of calling refreshCards directly, so it runs on a later
		// main-loop pass rather than inside the constructor.
		handler.sendEmptyMessage(6);
		DownloadModuleHelper.clearReddotList2();
	}

	private void refreshCards() {
		cachedDownloads = new WeakReference<>(DownloadModuleHelper.getFinishedVideoList2());
		List<DownloadCard> cards = buildCards(cachedDownloads.get());
		// A null or empty card list shows the empty view; the adapter still receives the list
		// either way.
		if (cards == null || cards.size() == 0) {
			setEmptyVisible(true);
		}else {
			setEmptyVisible(false);
		}
		adapter.setCards(cards);
	}

	private void setEmptyVisible(boolean show) {
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// Groups the downloaded videos into one card per album
	private List<DownloadCard> buildCards(List<DownloadObject> allVideoList) {
		List<DownloadCard> cards = new ArrayList<>();
		DownloadCard aCard;
		// Example: videos in albums A, A, B give two cards. A's card starts from the first A video
		// with createTime 1, and the second A adds its fileSize to dirSize and 1 to videoSize. B's
		// card then gets createTime 2. Card order follows first appearance in the list.
		for (DownloadObject obj : allVideoList) {
			// The wrapper's flag is true only for objects whose status is DOWNLOADING.
			DownloadObjectExt thisExt = new DownloadObjectExt(obj, obj.status == DownloadStatus.DOWNLOADING);
			aCard = null;
			// A new card is added only when no card has the same key, so at most one card matches
			// here.
			for (DownloadCard card : cards) {
				if (card.key.equals(obj.getAlbumId())) {
					aCard = card;
					aCard.downloadExtList.add(thisExt);
					aCard.dirSize = aCard.dirSize + thisExt.getDownloadObj().fileSize;
					aCard.videoSize = aCard.videoSize + 1;
				}
			}

			if (aCard == null) {
				aCard = new DownloadCard(thisExt, obj.getAlbumId());
				aCard.mRunningVideo = thisExt;
				// Single episodes take the object's own name, variety and TV items take _a_t;
				// other display types keep whatever name the constructor set.
				switch (obj.displayType) {
					case SINGLE_EPISODE:
						aCard.name = obj.getName();
						aCard.isEpisode = true;
						break;
					case VARIETY_TYPE:
					case TV_TYPE:
						aCard.name = obj._a_t;
						aCard.isEpisode = false;
						break;
					default:
						break;
				}

				// An object whose album id differs from its tvId is never treated as an episode,
				// overriding the switch above.
				if (!obj.getAlbumId().equals(obj.tvId)) {
					aCard.isEpisode = false;
				}

				Logger2.debug("Allegro", "Album", obj.albumId);
				Logger2.debug("Allegro", "tvId", obj.tvId);
				Logger2.debug("Allegro", "isEpisode", aCard.isEpisode);
				// createTime is the card's 1-based position of first appearance, not a timestamp.
				aCard.createTime = cards.size() + 1;
				cards.add(aCard);
			}
		}
		return cards;
	}

	public View getView() {
		return rootView;
	}
}
