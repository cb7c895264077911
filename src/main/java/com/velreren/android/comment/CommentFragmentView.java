/*
 * Shows a scrolling list of comment and recommendation cards under a player, with a header for the
 * error or progress tip and a footer for the loading label and the no-content tip. initLayout2
 * builds the list and header data from the static fields of SearchClickListener, then loads it,
 * plus currentData, into a CardAdpter. refresh and refreshView later rebuild the adapter from the
 * held header and body data. addCommentInfo and addReply first change that data in place and then
 * call refreshView. Only refresh reports timing figures to the player callback.
 */
package com.velreren.android.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velreren.video.cardview.CellGroupItem;
import com.velreren.video.cardview.CellItem;
import com.velreren.video.cardview.CellListGroup;
import com.velreren.video.cardview.CellObject;
import com.velreren.video.cardview.adpter.CardAdpter;
import com.velreren.video.cardview.data.CardDataHelper;

import hessian.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.utils.TimeRecorder;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.basecore.card.model.item.CommentInfo;
import org.velreren.basecore.card.model.item.CommentReply;
import org.velreren.basecore.card.model.item.CommentUser;
import org.velreren.basecore.card.model.item.MediaEntity;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import org.velreren.basecore.utils.ResourceUtils;
import com.velreren.video.child.utils.ScreenUtils;
import org.velreren.basecore.utils.StringUtils2;

public class CommentFragmentView extends Fragment {
	private View headerTipView;

	private ListView episodeListView;
	private ViewObject headerData;
	/**
	 * Last non-null result passed to refresh or refreshView; a null result keeps the previous
	 * value.
	 */
	private ViewObject currentData;
	CardAdpter adapter;
	private View footerView, noContentTip, footerLabel, progressLayout,
			errTipView;
	private TextView failText;
	CardHelper cardHelper;
	Activity activity;
	private String tag = "";
	protected ReplyDialogPresenter replyPresenter;
	protected RetryClickListener cardPresenter;
	boolean landscape;
	/**
	 * Mirrors the showErr flag from the latest showTip call.
	 */
	private boolean tipShowing = false;
	/**
	 * Body data objects handed to the adapter. refresh and initLayout2 clear and refill this list,
	 * while refreshView reuses it as it stands.
	 */
	List<ViewObject> displayItems = new ArrayList<ViewObject>();

	public CommentFragmentView() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate runs before onViewCreated, and initLayout2 passes this
		// helper to the adapter's PopupCallback.
		cardHelper = new CardHelper(CommentFragmentView.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached for later use: initLayout2 inflates the header and footer with it, and showTip
		// measures the screen with it.
		activity = getActivity();
		return inflater.inflate(ResourceUtils.getLayoutId("player_recommend_episode_layout"),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initLayout2(view);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each call with showNo true posts another RefreshRunnable after 2500 ms. new Handler() binds
	 * to the calling thread's Looper, so the caller needs one, normally the UI thread.
	 */
	final void showFooterState(boolean showFooter, boolean showNo) {
		if (footerLabel != null) {
			footerLabel.setVisibility(showFooter ? View.VISIBLE : View.GONE);
		}

		if (noContentTip != null) {
			noContentTip.setVisibility(showNo ? View.VISIBLE : View.GONE);
			if(showNo){
				new Handler().postDelayed(new RefreshRunnable(CommentFragmentView.this),
						2500);
			}
		}
	}

	/**
	 * Header and footer views are added before setAdapter; older Android releases reject
	 * addHeaderView after an adapter is set. showTip(false, false) runs first, so the header
	 * starts at zero height.
	 */
	public void initLayout2(View view) {
		DebugLog.log(tag, getClass().getName() + "-initLayout");
		episodeListView = (ListView) view.findViewById(ResourceUtils.getViewId("episodeListView"));

		episodeListView
				.setOnScrollListener(new EpisodeScrollListener(CommentFragmentView.this));
		headerTipView = LayoutInflaterUtils.inflate(activity,
				ResourceUtils.getLayoutId("main_play_err_tip"), null);

		progressLayout = headerTipView
				.findViewById(ResourceUtils.getViewId("progressbarLayout"));
		errTipView = headerTipView.findViewById(ResourceUtils.getViewId("errTip"));
		failText = (TextView) headerTipView.findViewById(ResourceUtils.getViewId("getFail"));
		failText.setText(ResourceUtils.getString("player_getData_fail_network"));

		errTipView.setOnClickListener(new TipClickListener(CommentFragmentView.this));
		showTip(false, false);
		episodeListView.addHeaderView(headerTipView);
		footerView = LayoutInflaterUtils.inflate(activity,
				ResourceUtils.getLayoutId("player_loading_list"), null);

		episodeListView.addFooterView(footerView);
		footerLabel = footerView.findViewById(ResourceUtils.getViewId("lab_footer_for_list"));
		footerLabel.setVisibility(View.GONE);
		noContentTip = footerView.findViewById(ResourceUtils.getViewId("nocontentTip"));
		noContentTip.setVisibility(View.GONE);
		adapter = new CardAdpter(new PopupCallback(activity, cardHelper));
		DebugLog.log(tag, getClass().getName() + ":initLayout(View mView)");
		headerData = new ViewObject();

		headerData.albumIdList = new ArrayList<Map<String, Object>>();
		// Portrait only: copies into the header list just the shared recommendation entries whose
		// tab value parses to 2. A missing or unparsable tab becomes 0 and is skipped.
		if (!isLandscape() && SearchClickListener.recommendData != null
				&& !StringUtils2.isEmptyList(SearchClickListener.recommendData.albumIdList, 1)) {
			for (int i = 0; i < SearchClickListener.recommendData.albumIdList.size(); i++) {
				int tab = StringUtils2.toInt(
						SearchClickListener.recommendData.albumIdList.get(i).get("tab"), 0);
				if (tab == 2) {
					headerData.albumIdList
							.add(SearchClickListener.recommendData.albumIdList.get(i));
				}
			}
		}

		if (!isLandscape() && SearchClickListener.recommendData != null
				&& !StringUtils2.isEmptyArray(SearchClickListener.recommendData.adArray)) {
			// Assigns the shared array reference; no copy is made.
			headerData.adArray = SearchClickListener.recommendData.adArray;
		}

		if (!isLandscape() && SearchClickListener.recommendData != null
				&& !StringUtils2.isEmptyArray(SearchClickListener.recommendData.muaArray)) {
			headerData.muaArray = SearchClickListener.recommendData.muaArray;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// getAlbum() must be non-null whenever currentObj is set and online. If the check passes,
		// the error tip stays hidden and the map gets show_type 101 and its _id. Otherwise the
		// error tip is shown and an empty map is still appended.
		if (SearchClickListener.currentObj != null
				&& !SearchClickListener.currentObj.isOffline()
				&& !StringUtils2.isEmpty(SearchClickListener.currentObj.getAlbum()._t)) {
			this.showTip(false, false);
			map.put("show_type", 101);
			map.put("_id", "10965");
		} else {
			this.showTip(true, false);
		}
		headerData.albumIdList.add(map);
		headerData.mCurrentObj = SearchClickListener.currentObj;
		headerData.isLand = isLandscape();

		// Rebuild order matters: replaceData installs the header first, then the portrait-only
		// body is merged in after it.
		displayItems.clear();
		adapter.replaceData(headerData);
		if (currentData != null && !isLandscape()) {
			displayItems.add(currentData);
			adapter.appendMergedData(currentData, 1);
		}
		episodeListView.setAdapter(adapter);
		// 0 is a fully transparent colour, so the list does not draw an opaque cache background
		// while scrolling.
		episodeListView.setCacheColorHint(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores a non-null result, then rebuilds the adapter from the header and, in portrait, from
	 * currentData. Both get the current player object. The adapter part is skipped until
	 * initLayout2 has created the adapter.
	 */
	public void refresh(ViewObject result) {
		DebugLog.log(tag, getClass().getName() + ":refresh");
		displayItems.clear();
		if (result != null) {
			currentData = result;
		}

		if (adapter != null) {
			if (currentData != null) {
				currentData.mCurrentObj = SearchClickListener.currentObj;
			}

			if (headerData != null) {
				headerData.mCurrentObj = SearchClickListener.currentObj;
				adapter.replaceData(headerData);
			}
			if (currentData != null && !isLandscape()) {
				displayItems.add(currentData);
				adapter.appendData(currentData);
			}
			episodeListView.setCacheColorHint(0);
			adapter.notifyDataSetChanged();
		}

		// Runs even when the adapter is null: reads the saved request and parse times, ends the
		// total timer, and hands all three to the player callback if one is set.
		long qos_recorder_request_time = TimeRecorder.fecthTime(activity,
				"qos_player_request_time_SAVED");
		long qos_recorder_parse_time = TimeRecorder.fecthTime(activity,
				"qos_player_parse_time_SAVED");
		long qos_recorder_total_time = TimeRecorder.onTaskEnd(activity,
				"qos_player_total_time");
		if (SearchClickListener.playerCallback != null) {
			SearchClickListener.playerCallback.deliverQos("2", qos_recorder_request_time,
					qos_recorder_parse_time, qos_recorder_total_time, "3");
		}

	}

	/**
	 * Unlike refresh, leaves displayItems as it is and gives that list to setDataList instead of
	 * appending. currentData therefore appears only if an earlier refresh or initLayout2 added it.
	 * In-place edits to that object still show because the list holds the same reference.
	 */
	public void refreshView(ViewObject result) {
		DebugLog.log(tag, getClass().getName() + ":refresh");
		if (result != null) {
			currentData = result;
		}

		if (adapter != null) {
			if (currentData != null) {
				currentData.mCurrentObj = SearchClickListener.currentObj;
			}

			if (headerData != null) {
				headerData.mCurrentObj = SearchClickListener.currentObj;
				adapter.replaceData(headerData);
			}
			if (currentData != null && !isLandscape()) {
				adapter.setDataList(displayItems, false);
			}
			episodeListView.setCacheColorHint(0);
			adapter.notifyDataSetChanged();
		}
	}

	private void requestData(final String url) {

		if (!StringUtils2.isEmpty(url)) {
			org.velreren.android.corejar.thread.impl.RequestTask qos_recorder = new org.velreren.android.corejar.thread.impl.RequestTask();
			// Only URLs containing this marker get the signed request header. The DlanPage
			// callback receives both the fragment and the task.
			if (url.contains("platform=internal_next")) {
				qos_recorder.setRequestHeader(StringSecurity.getSignedHeader(
						QYVideoLib.s_globalContext,
						QYVideoLib.param_mkey_phone, 0, ""));
			}

			qos_recorder.todo(QYVideoLib.s_globalContext,
					getClass().getSimpleName(), new DlanPage(
							CommentFragmentView.this, qos_recorder), url);
		} else {
			// An empty URL shows the no-content tip, which also schedules the delayed refresh.
			showFooterState(false, true);
		}
	}

	/**
	 * Portrait only. For every albumIdList entry with show_type 9, prepends a key built from the
	 * current time in milliseconds to its idlist. It then stores a new CommentInfo under the same
	 * key in commentInfoArray. Example: at 5000123 ms the key is "5000123" and addTime is 5000
	 * seconds.
	 */
	@SuppressWarnings("unchecked")
	public void addCommentInfo(String content) {
		if (currentData != null) {
			currentData.mCurrentObj = SearchClickListener.currentObj;
			if (!isLandscape()) {
				List<Map<String, Object>> list = currentData.albumIdList;
				if (currentData.albumIdList != null) {
					for (int i = 0; i < list.size(); i++) {
						int show_type = StringUtils2.toInt(
								list.get(i).get("show_type"), 0);
						ArrayList<String> albumIdList = null;
						if (show_type == 9) {
							// Each show_type 9 entry must already hold an ArrayList of strings
							// under idlist; the unchecked cast assumes that.
							albumIdList = (ArrayList<String>) list.get(i).get(
									"idlist");
							long createtime_sec = System.currentTimeMillis();
							albumIdList.add(0, StringUtils2.toStr(createtime_sec,
									"0"));
							list.get(i).put("idlist", albumIdList);
							CommentInfo commentObj = new CommentInfo();
							CommentUser user = new CommentUser();
							MediaEntity mediaEntityObj = new MediaEntity();
							// Without a login response, the comment gets a fixed placeholder name
							// and an empty icon, and uid is left unset.
							if (QYVideoLib.getUserInfo() != null
									&& QYVideoLib.getUserInfo()
											.getLoginResponse() != null) {
								user.name = QYVideoLib.getUserInfo()
										.getLoginResponse().uname;
								user.icon = QYVideoLib.getUserInfo()
										.getLoginResponse().icon;
								user.uid = QYVideoLib.getUserInfo()
										.getLoginResponse().getUserId();

							} else {
								user.name = "匿名用户";
								user.icon = "";
							}
							commentObj.content = content;
							// A fresh MediaEntity gives the new comment default counts.
							commentObj.counts = mediaEntityObj;
							commentObj.user = user;
							commentObj.addTime = (int) (createtime_sec / 1000);
							currentData.commentInfoArray
									.put(StringUtils2.toStr(createtime_sec,
											"0"),
											commentObj);
						}
					}
					currentData.albumIdList = list;
				}
			}
		}
		// Called even in landscape or when currentData is null, so the list is always redrawn.
		refreshView(currentData);
	}

	/**
	 * Accepts either a group item, which targets its CellListGroup comment, or a single cell item,
	 * which targets the CellObject comment. The new reply is prepended and the comment is
	 * re-stored in commentMap. Any other type builds a reply and only redraws.
	 */
	public void addReply(CardDataHelper item, String content) {
		CellGroupItem infoItem1 = null;
		CellItem infoItem2 = null;
		CellListGroup celllistgroup = null;
		CellObject cellobj = null;

		if (item instanceof CellGroupItem) {
			infoItem1 = (CellGroupItem) item;
			celllistgroup = infoItem1.group;
		} else if (item instanceof CellItem) {
			infoItem2 = (CellItem) item;
			cellobj = infoItem2.cell;
		}

		CommentReply reply = new CommentReply();
		// The reply is filled before the landscape check; cellobj is null for group items.
		DevicesHost.initReply(reply, content, cellobj);
		if (DevicesHost.isLandscape(activity)) {
			return;
		}
		if (celllistgroup != null) {
			if (celllistgroup.comment.replies == null) {
				celllistgroup.comment.replies = new ArrayList<CommentReply>();
			}
			// Group comments are keyed by the first id of the card's idList, so that list must not
			// be empty.
			celllistgroup.comment.replies.add(0, reply);
			celllistgroup.commentMap.put(
					infoItem1.card.idList.get(0),
					celllistgroup.comment);
			// The count is bumped only when it already exceeds 3. Example: 4 becomes 5, while 3
			// stays 3.
			if (celllistgroup.comment.counts.replyCount > 3) {
				celllistgroup.comment.counts.replyCount++;
			}
		} else if (cellobj != null) {
			if (cellobj.comment.replies == null) {
				cellobj.comment.replies = new ArrayList<CommentReply>();
			}
			cellobj.comment.replies.add(0, reply);
			// Single-cell comments are keyed by "c" followed by the cell id.
			cellobj.commentMap.put("c" + cellobj.id,
					cellobj.comment);
			if (cellobj.comment.counts.replyCount > 3) {
				cellobj.comment.counts.replyCount++;
			}
		}
		refreshView(currentData);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showTip(boolean showErr, boolean showPro) {
		DebugLog.log(tag, getClass().getName() + "-showTip");
		tipShowing = showErr;
		if (errTipView != null) {
			errTipView.setVisibility(showErr ? View.VISIBLE : View.GONE);
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(showPro ? View.VISIBLE : View.GONE);
		}
		AbsListView.LayoutParams param;
		// Example: a 1080x1920 screen with a 60 px status bar gives 1920 − 607 − 60 − 243 = 1010
		// px, with integer division truncating 607.5 to 607.
		if (showErr || showPro) {
			// header fills the space left below the 16:9 player
			param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtils.getScreenHeight(activity) - ScreenUtils.getScreenWidth(activity) * 9 / 16
							- DevicesHost.getStatusBarHeight(activity) - ScreenUtils.getScreenWidth(activity)* 9 * 2 / 16 / 5);

		} else {
			// A zero-height header stays attached to the list but takes no space.
			param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 0);
		}

		if (headerTipView != null) {
			headerTipView.setLayoutParams(param);
		}
	}

	/**
	 * Fills activity from getActivity when it is still null, so the check also works before
	 * onCreateView has run.
	 */
	public boolean isLandscape() {
		if (activity == null) {
			activity = getActivity();
		}
		return DevicesHost.isLandscape(activity);
	}

	public void showCardDetail(CardDataHelper infoItem) {
		// Created once and reused; each call only replaces its data. Item types other than the two
		// handled keep the previous data but still show the detail.
		if (cardPresenter == null) {
			cardPresenter = new RetryClickListener(activity , cardHelper);
		}
		if (infoItem instanceof CellGroupItem) {
			cardPresenter.setData(((CellGroupItem) infoItem).group, null,
					infoItem);
		} else if (infoItem instanceof CellItem) {
			cardPresenter.setData(null, ((CellItem) infoItem).cell,
					infoItem);
		}
		cardPresenter.showDetail();
		if (SearchClickListener.playerCallback != null) {
			SearchClickListener.playerCallback.onCardDetailShown(true);
		}
	}

	public void showReplyDialog(CardDataHelper infoItem) {
		// A new presenter replaces the previous reference on every call.
		replyPresenter = new ReplyDialogPresenter(activity ,
				infoItem, true);
		replyPresenter.showDialog();
	}
}
