/*
 * Shows an episode list screen. onCreate builds an EpisodeCardDataMgr and an EpisodePanel
 * configured with two card flags, inflates the layout with the panel's view placed in the list
 * container, reads the album id, tv id and extra info from the Intent, and requests the episodes.
 * As a LocalEventListener it turns an EPISODE_SELECTED event that carries a _B block into a player
 * start command. As a LoadingListener it re-requests the episodes after empty or error states.
 * onDestroy releases the data manager and panel and sets the package-visible destroyed flag.
 */
package org.teldetix.video.episodeui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.event.LocalEventConstants$Event;
import com.iqiyi.qyplayercardview.event.LocalEventListener;
import com.iqiyi.qyplayercardview.panel.EpisodePanel;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.commonview.LoadingListener;
import org.teldetix.video.commonview.LoadingView;
import org.teldetix.video.commonview.LoadingView$LOAD_STATE;
import org.teldetix.video.data.EpisodeCardDataMgr;
import org.teldetix.video.request.TabRequestParams;
import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.android.corejar.model.PlayerToSearchPlayParams;
import org.velreren.android.corejar.model.PlayerToSearchPlayParams$ACTION;
import org.velreren.android.corejar.model.PlayerToSearchPlayParams$ExtraInfo;
import org.velreren.android.corejar.player.PlayerCommandDispatcher;
import org.velreren.android.resources.IdRes;
import org.velreren.android.resources.LayoutRes;
import org.velreren.basecore.card.CardAdapter;
import org.velreren.basecore.card.CardConfig;
import org.velreren.basecore.card.CardItem;
import org.velreren.basecore.card.model.item._B;

public class OutterEpisodeActivity extends Activity implements
		LocalEventListener,
		LoadingListener {

	protected Activity activity;
	protected View rootView;
	/**
	 * 头部容器、列表容器
	 */
	ViewGroup headerContainer, listContainer;

	EpisodePanel cardPanel;
	CardAdapter adapter;
	List<CardItem> cards = new ArrayList<CardItem>();
	private ListView listView;

	LoadingView loadingView;

	EpisodeCardDataMgr dataMgr;

	private ImageView backButton;

	private TextView titleText;

	private String albumId;
	private String tvId;
	private PlayerToSearchPlayParams$ExtraInfo extraInfo;

	boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		// The flag is reset on each creation and set to true only at the end of onDestroy.
		destroyed = false;

		dataMgr = new EpisodeCardDataMgr(activity);

		CardConfig config = CardConfig.obtain();
		config.addFlag(4096);
		config.addFlag(2048);

		// The panel must exist before initViews, which adds cardPanel.getView() into
		// listContainer.
		cardPanel = new EpisodePanel(activity, dataMgr,
				null, this, config);
		initViews();
		initListeners();
		setContentView(rootView);
		// The ids must be read before loadEpisodes. Missing extras leave albumId and tvId null,
		// and they are passed on unchanged.
		parseIntent(getIntent());

		loadEpisodes(this.albumId, this.tvId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IResearchStatisticsController.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IResearchStatisticsController.onPause(this);
	}

	private void initViews() {
		rootView = View.inflate(activity, LayoutRes.episode_activity_layout, null);
		listView = (ListView) rootView.findViewById(IdRes.episode_list);
		// The loading view wraps loading_layout, not the whole root, so COMPLETE hides just that
		// region.
		loadingView = new LoadingView(activity, rootView
				.findViewById(IdRes.loading_layout));
		backButton = (ImageView) rootView.findViewById(IdRes.back_button);
		titleText = (TextView) rootView.findViewById(IdRes.title_text);
		headerContainer = (ViewGroup) rootView.findViewById(IdRes.header_container);
		listContainer = (ViewGroup) rootView.findViewById(IdRes.list_container);
		listContainer.addView(cardPanel.getView());
	}

	private void initListeners() {
		// The adapter and the list view are linked in both directions: the adapter is set on the
		// list, and the list is given to the adapter.
		adapter = new CardAdapter(this.activity, null, null, 121);
		listView.setAdapter(adapter);
		adapter.setListView(listView);

		backButton.setOnClickListener(new EpisodeRetryListener(this));
		// The activity is stored as the loading view's listener, which routes retries to
		// onLoadStateChanged.
		loadingView.setListener(this);
	}

	private void parseIntent(Intent intent) {
		if (intent != null) {
			this.extraInfo = (PlayerToSearchPlayParams$ExtraInfo) intent
					.getSerializableExtra("EXTRA_INFO");
			this.albumId = intent.getStringExtra("ALBUM_ID");
			this.tvId = intent.getStringExtra("TV_ID");
		}
	}

	private void setTitle(String title) {
		// A null title is shown as empty text, and the call does nothing before the views exist.
		if (titleText != null)
			titleText.setText(title == null ? "" : title);
	}

	private void loadEpisodes(String albumId, String tvId) {
		// Each request, including a retry, first shows the spinner and clears the title; the
		// request is tagged with requestType player_tabs.
		loadingView.setState(LoadingView$LOAD_STATE.LOADING);
		this.setTitle("");
		TabRequestParams params = new TabRequestParams();
		params.requestType = "player_tabs";
		dataMgr
				.requestData(albumId, tvId,
						new EpisodeDataCallback(this), params);
	}


	@Override
	public boolean onEvent(LocalEventConstants$Event event, Object data) {
		switch (event) {
		case EPISODE_SELECTED:
			// The instanceof test alone already rejects null, and other payload types are ignored.
			if (data != null && data instanceof _B) {
				PlayerToSearchPlayParams params = new PlayerToSearchPlayParams(
						PlayerToSearchPlayParams$ACTION.onStartPlayer);
				params.activity = activity;
				params.block = (_B) data;
				// The intent's extra info is forwarded, which may be null when the extra was
				// absent.
				params.extraInfo = extraInfo;
				PlayerCommandDispatcher.getInstance().invoke(
						4299, null,
						null, new Object[] { params });
			}
			break;
		default:
			break;
		}
		// The method returns false whether or not a selection was handled.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The data manager and the panel are released and nulled so that later callbacks find no
		// live references.
		if (this.dataMgr != null) {
			this.dataMgr.release();
			this.dataMgr = null;
		}
		if (this.cardPanel != null) {
			this.cardPanel.release();
			this.cardPanel = null;
		}
		this.activity = null;
		rootView = null;
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onLoadStateChanged(LoadingView$LOAD_STATE state) {
		// Only failure-like states trigger a reload. For example, NET_ERROR calls loadEpisodes,
		// which switches back to LOADING. INIT, LOADING, COMPLETE and TIP are ignored.
		switch (state) {
		case EMPTY_DATA:
		case NET_BUSY:
		case NET_ERROR:
		case UNKNOWN_ERROR:
			this.loadEpisodes(this.albumId, this.tvId);
			break;
		default:
			break;
		}
	}
}
