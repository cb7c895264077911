/*
 * Drives the title bar over the player: it inflates a layout into the activity's title container
 * and keeps the title text and the language, favourite and download buttons in step with
 * PlayerInfoHolder and DownloadChecker. updateViews refreshes all four parts, and
 * updateDownloadButton also caches the playlist manager, the single-episode flag and the download
 * state that onDownloadClick later relies on. So updateViews, or at least updateDownloadButton,
 * must run before any download click is handled. Clicks go through a TitleClickListener, and the
 * VIP dialog button through a VipDialogClickListener, both built with this instance. After
 * destroy, activity and playerInfo are null, and only the favour dialogs check the destroyed flag.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.customdialog.BaseUIMgr;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import hessian._A;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.cartoon.download.DownloadPanelPopWindow;
import org.teldetix.video.cartoon.view.CartoonDialog;
import org.teldetix.video.cartoon.view.CartoonDialog.CartoonDialogStyle;
import org.teldetix.video.cartoon.view.FavorDialog;
import org.teldetix.video.cartoon.view.FavorDialog.FAVOR_MSG;
import org.teldetix.video.data.CardDataFactory;
import org.teldetix.video.data.PlayerDataHelper;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.data.VipStatsForDownload;
import org.teldetix.video.player.PlayerInfoHolder;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.ui.PlayerHandler;
import org.velreren.android.resources.DrawableRes;
import org.velreren.android.resources.StringRes;
import org.velreren.android.corejar.DownloadChecker;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.player.PlayerCommandDispatcher;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.ScreenTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class TitleViewAreaUIMgr extends BaseUIMgr {
	/**
	 * Runtime class name, used as the log tag in updateTitle.
	 */
	private String tag = getClass().getName();
	/**
	 * Set by destroy; onFavorChanged and showFavorFailDialog check it so they never build a dialog
	 * on the nulled activity.
	 */
	private Boolean destroyed = false;

	/**
	 * Static, so the flag is shared by every instance; showDownloadPanel sets it to true once the
	 * panel is actually shown.
	 */
	public static Boolean downloadPanelShown = false;

	Activity activity;
	private PlayerInfoHolder playerInfo;
	private ImageView backButton;
	ImageView downloadButton;
	private ImageView collectionButton;
	private ImageView languageButton;
	private TextView titleText;
	private View titleView;

	private DownloadPanelPopWindow downloadPanel;
	/**
	 * Written by updateDownloadButton and read by onDownloadClick to choose between downloading
	 * directly and opening the episode panel.
	 */
	boolean singleEpisode = false;
	private DOWNLOAD_STATE downloadState = DOWNLOAD_STATE.NOMAL_STATE;
	/**
	 * Assigned only in the visible branch of updateDownloadButton, and downloadSingleEpisode and
	 * showDownloadPanel dereference it.
	 */
	RecommendCardDataMgr playlistDataMgr;

	/**
	 * initViews runs here, so the activity must already contain the player_main_title_ly
	 * container.
	 */
	public TitleViewAreaUIMgr(Activity activity) {
		this.activity = activity;
		playerInfo = PlayerInfoHolder.getInstance();
		destroyed = false;
		initViews();
	}

	/**
	 * 根据数据显示视图
	 */
	public void updateViews() {
		// 标题
		updateTitle();
		// 配音语言
		updateLanguageButton();
		// 收藏
		updateCollectionButton();
		// 下载
		updateDownloadButton();
	}

	/**
	 * 更新标题字样
	 */
	public void updateTitle() {
		String title = playerInfo.getTitle();
		DebugLog.log(tag, "Updata Title", (Object) title);
		titleText.setText(title);
	}

	/**
	 * 加入收藏，设置收藏状态
	 */
	public void onFavorChanged(boolean favored) {
		// Once destroyed, activity is null and no dialog can be built, so the whole update is
		// skipped.
		if (!destroyed) {
			collectionButton
					.setImageResource(favored ? DrawableRes.collectionOn : DrawableRes.collectionOff);
			new FavorDialog.Builder(activity)
					.setMessageType(favored ? FAVOR_MSG.success : FAVOR_MSG.cancel).create()
					.show();
		}
	}

	/**
	 * 摧毁，或遗弃，该类
	 */
	public void destroy() {
		destroyed = true;
		playerInfo = null;
		activity = null;
	}


	private void updateDownloadButton() {
		int noCopyrightEpisodes = 0;
		if (PlayerDataHelper.shouldHideOnlineActions(activity)) {
			downloadButton.setVisibility(View.GONE);
		} else {
			playlistDataMgr = ((RecommendCardDataMgr) CardDataFactory
					.getDataMgr(CardInternalNameEnum.comic_playlist));
			List<_B> episodeDataList = playlistDataMgr
					.getCardItems();

			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(true);
			// A list of two or more items counts as multi-episode, and only an all-restricted list
			// disables the button.
			if (episodeDataList != null && episodeDataList.size() > 1) {// 多集
				singleEpisode = false;
				for (_B cond : episodeDataList) {
					if (getDownloadState(cond) == DOWNLOAD_STATE.NO_COPYRIGHT_STATE) {
						noCopyrightEpisodes++;
					}
				}
				if (noCopyrightEpisodes == episodeDataList.size()) {// 全部是版权受限
					downloadState = DOWNLOAD_STATE.NO_COPYRIGHT_STATE;
					downloadButton.setImageResource(DrawableRes.downloadDisabled);
				} else {// 非版权受限的有可能已经下载的
					downloadState = DOWNLOAD_STATE.NOMAL_STATE;
					downloadButton.setImageResource(DrawableRes.downloadNormal);
				}
			} else {// 单集
				singleEpisode = true;
				// A null or empty list gives null, and getDownloadState(null) returns
				// NO_COPYRIGHT_STATE, so the disabled icon shows.
				_B episodeData = StringUtils
						.isEmpty(episodeDataList) ? null
						: episodeDataList
								.get(0);
				downloadState = getDownloadState(episodeData);
				if (downloadState == DOWNLOAD_STATE.DOWNLOADDED_STATE) {
					downloadButton.setImageResource(DrawableRes.downloadDone);
				} else if (downloadState == DOWNLOAD_STATE.NO_COPYRIGHT_STATE) {
					downloadButton.setImageResource(DrawableRes.downloadDisabled);
				} else {
					downloadButton.setImageResource(DrawableRes.downloadNormal);
				}
			}
		}
	}

	private void initViews() {


		// The view is inflated with no parent and attached to the activity's container below,
		// after its click listeners are wired.
		titleView = View.inflate(activity, ResourcesTool
				.getResourceIdForLayout("cartoon_player_title_layout"), null);
		backButton = (ImageView) titleView.findViewById(ResourcesTool
				.getResourceIdForID("cartoon_player_btn_back"));
		downloadButton = (ImageView) titleView.findViewById(ResourcesTool
				.getResourceIdForID("cartoon_player_btn_download"));
		collectionButton = (ImageView) titleView.findViewById(ResourcesTool
				.getResourceIdForID("cartoon_player_btn_collection"));
		languageButton = (ImageView) titleView.findViewById(ResourcesTool
				.getResourceIdForID("cartoon_player_btn_language"));
		titleText = (TextView) titleView.findViewById(ResourcesTool
				.getResourceIdForID("cartoon_player_title_txt"));

		backButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		collectionButton.setOnClickListener(clickListener);
		languageButton.setOnClickListener(clickListener);

		ViewGroup parent = (ViewGroup) activity.findViewById(ResourcesTool
				.getResourceIdForID("player_main_title_ly"));
		// Right padding is a quarter of the screen width, using integer division: 1080 px wide
		// gives 270 px.
		int x = ScreenTool.getWidth(activity);
		int right = (int) (x * 1 / 4 );

		parent.addView(titleView);
		parent.setPadding(0, 0, right, 0);
	}

	private void updateLanguageButton() {
		// With no album or a null co_album_id, the button keeps whatever icon and visibility it
		// already had.
		_A albumInfo = playerInfo.getAlbum();
		if (albumInfo != null && albumInfo.co_album_id != null) {
			// A language value of 1 shows the primary icon, and any other value shows the other
			// icon. The button is hidden when co_album_id is "0".
			languageButton
					.setImageResource(albumInfo.language != 1 ? DrawableRes.languageOther
							: DrawableRes.languagePrimary);
			DebugLog.log("Allegro", "language", (albumInfo.language != 1));
			if ((albumInfo.co_album_id != null && !albumInfo.co_album_id
					.equals("0"))) {
				languageButton.setVisibility(View.VISIBLE);
			} else {
				languageButton.setVisibility(View.GONE);
			}
		}
	}

	private void updateCollectionButton() {
		// INVISIBLE rather than GONE, so the hidden button still takes up its place in the bar.
		if (PlayerDataHelper.shouldHideOnlineActions(activity)) {
			collectionButton.setVisibility(View.INVISIBLE);
		} else {
			collectionButton.setVisibility(View.VISIBLE);
			collectionButton.setEnabled(true);
			if (collectionButton != null) {
				String albumId = playerInfo.getAlbumId();
				String tvId = playerInfo.getTvId();
				int stype = playerInfo.getVideoType();

				// 传入的参数可能为null,请注意！
				boolean favored = playerInfo.getAlbum() != null & DownloadChecker.getInstance()
						.isCollected(StringUtils.toStr(albumId, ""),
								StringUtils.toStr(tvId, ""), (int) stype);

				collectionButton.setImageResource(favored ? DrawableRes.collectionOn
						: DrawableRes.collectionOff);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	private TitleClickListener clickListener = new TitleClickListener(this);

	/**
	 * Shown only while the player handler is active and this instance has not been destroyed.
	 */
	final void showFavorFailDialog() {
		if (PlayerHandler.getInstance().isActive()&& !destroyed) {
			new FavorDialog.Builder(activity).setMessageType(FAVOR_MSG.fail).create().show();
		}
	}


    private DialogInterface.OnClickListener vipDialogListener = new VipDialogClickListener(this);


	/**
	 * Uses the state and flag cached by the last updateDownloadButton. A multi-episode list with
	 * some allowed items opens the panel even if those items are already downloaded.
	 */
	final void onDownloadClick()//下载
	{
		if (downloadState == DOWNLOAD_STATE.NO_COPYRIGHT_STATE) {
			UIUtils.toast(activity, titleView.getContext().getResources()
					.getString(StringRes.noCopyright));
		} else if (singleEpisode) {
			downloadSingleEpisode();
		} else {
			showDownloadPanel();// 多集
		}
	}

	/**
	 * Recomputes the state of the first item on click, because downloads or VIP status may have
	 * changed since the icon was set.
	 */
	private void downloadSingleEpisode() {// 单集
		List<_B> episodeDataList = playlistDataMgr.getCardItems();
		if (episodeDataList == null || episodeDataList.size() == 0) {
			return;
		}
		_B episodedata = episodeDataList.get(0);
		downloadState = getDownloadState(episodedata);

		switch (downloadState) {
		case DOWNLOADDED_STATE:
			Toast.makeText(activity, "已在下载队列！", Toast.LENGTH_LONG).show();
			break;
		case NOMAL_STATE:
			startDownload(episodedata);
			break;
		// Besides the VIP dialog, playback is paused so it does not continue behind the dialog.
		case NEED_LOGIN_VIP_STATE:
			new CartoonDialog.Builder(activity)
					.setStyle(CartoonDialogStyle.STYLE_HUANG_GUAN_X)
					.setPositiveButton("开通星河会员", vipDialogListener)
					.setMessage(titleView.getContext().getResources()
							.getString(StringRes.needVip)).setCancelable(true)
					.create().show();
			PlayerHandler.getInstance().pausePlay(true, 0, true);
			break;
		case NO_COPYRIGHT_STATE:
			UIUtils.toast(activity, titleView.getContext().getResources()
					.getString(StringRes.noCopyright));
			break;
		case NEED_PAY_FOR_VIDEO_STATE:
			UIUtils.toast(activity, titleView.getContext().getResources()
					.getString(StringRes.needPayForVideo));
			break;
		}
	}

	/**
	 * Playback is paused before the list is checked. With an empty list, no panel appears but the
	 * pause stays in effect.
	 */
	private void showDownloadPanel() {
		downloadPanel = new DownloadPanelPopWindow(activity);
		List<_B> episodeDataList = playlistDataMgr.getCardItems();
		if (PlayerState.getInstance().isPlaying()) {
			PlayerHandler.getInstance().pausePlay(true, 0, true);
		}
		PlayerHandler.getInstance().removeMessages(602);
		if (!StringUtils.isEmpty(episodeDataList)) {
			try {
				// The list is sorted in place. If the comparator throws, the error is only logged
				// and the panel shows the list in its current order.
				Collections.sort(episodeDataList, new DownloadOrderComparator (this));
			} catch (Exception e) {
				DebugLog.log("Allegro", "" + e.toString());
			}
			downloadPanel.setDownloadData(episodeDataList);
			downloadPanel.showAtLocation(titleView, Gravity.RIGHT, 0, 0);
			downloadPanelShown = true;
		}
	}
	
	/**
	 * Requests the album named by the current album's co_album_id with forced update, and the
	 * response is routed through PlayerHandler under code 113 with a single false argument.
	 */
	final void requestCoAlbum() {
        _A albumInfo = PlayerInfoHolder.getInstance().getAlbum();
        org.teldetix.video.request.AlbumRequest request = new org.teldetix.video.request.AlbumRequest(albumInfo.co_album_id, "");
        org.teldetix.video.request.AlbumRequestBuilder requestBuilder = request.getBuilder();
        requestBuilder.setForceUpdate(true);
        PlayerHandler.getInstance().sendRequest(requestBuilder, 113, new Object[]{false});
    }
	
	/**
	 * 下载面板正在显示时将其关闭并返回false，否则返回true
	 */
	public boolean dismissDownloadPanel() {
		if (downloadPanel != null && downloadPanel.isShowing()) {
			downloadPanel.dismiss();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Network off shows an OK dialog plus the shared network tip. A non-WiFi network with the "1"
	 * setting shows a dialog saying downloads are disabled. Only otherwise is the item wrapped in
	 * a one-element list and dispatched as command 4292.
	 */
	private void startDownload(_B episodedata) {
		if (NetWorkTypeUtils.getNetworkStatus(activity) == NetworkStatus.OFF) {
			SimpleDialogFragment.createBuilder(activity, ((FragmentActivity)activity).getSupportFragmentManager())
					.setMessageId(ResourcesTool.getResourceIdForString("network_is_off"))
					.setPositiveButtonId(ResourcesTool.getResourceIdForString("dialog_ok"))
					.show();
			com.velreren.video.child.customdialog.DialogHelper.getInstance(activity.getApplicationContext()).showNetworkTip(activity);
		} else if (NetWorkTypeUtils.getNetworkStatus(activity) != NetworkStatus.WIFI
				&& "1".equals(SharedPreferencesFactory.getSettingAllow(activity, ""))) {
            SimpleDialogFragment.createBuilder(activity, ((FragmentActivity)activity).getSupportFragmentManager())
                    .setMessage("当前不是WiFi网络，下载功能已关闭，请到设置中开启")
                    .setPositiveButtonText("确定").show();
		} else {
			List<_B> videoInfoList = new ArrayList<_B>();
			videoInfoList.add(episodedata);
			PlayerCommandDispatcher.getInstance()
					.dispatch(4292, null,null,new Object[]{buildDownloadParams(videoInfoList)});
		}
	}

	/**
	 * The order of checks matters. An item already finished or queued reports DOWNLOADDED_STATE
	 * even if its download flag is not 1. Next, any download flag other than 1 gives
	 * NO_COPYRIGHT_STATE, then pay mark 40 gives NEED_PAY_FOR_VIDEO_STATE, and then the VIP
	 * conditions are tested.
	 */
	private DOWNLOAD_STATE getDownloadState(_B v) {
		if (v == null)
			return DOWNLOAD_STATE.NO_COPYRIGHT_STATE;
		String albumId = v.clickEvent != null && v.clickEvent.data != null ? v.clickEvent.data.albumId
				: "";
		String tvId = v.clickEvent != null && v.clickEvent.data != null ? v.clickEvent.data.tvId : "";
		if (DownloadChecker.getInstance().isDownloadFinished(albumId, tvId)
				|| DownloadChecker.getInstance().isInDownloadQueue(albumId, tvId)) {
			return DOWNLOAD_STATE.DOWNLOADDED_STATE;
		} else {
			if (v.getDownloadAllowed() != 1)
				return DOWNLOAD_STATE.NO_COPYRIGHT_STATE;
			else if (v.getPayMark() == 40) {
				return DOWNLOAD_STATE.NEED_PAY_FOR_VIDEO_STATE;
			} else if ((VipStatsForDownload.isVipRequired(Boolean.valueOf(v.getVipFlag() == 1))
					|| (v.getPayMark() == 30 && !VipStatsForDownload.hasVipRights()) || (!UserTools
					.isVip(null) && UserTools.isSilverVip(null)
					&& v.getPayMark() > 20) || (VipStatsForDownload.isVipPayMark(v
					.getPayMark()) && !VipStatsForDownload.hasVipRights()))) {
				return DOWNLOAD_STATE.NEED_LOGIN_VIP_STATE;
			} else {
				return DOWNLOAD_STATE.NOMAL_STATE;
			}
		}
	};

	/**
	 * 构建下载所需要的对象
	 */
	private PlayerToDownloadParams buildDownloadParams(
			List<_B> episodeDataList) {
		// Even a single item goes through the batch action, with source type 8 and subtype 2, and
		// a DownloadTaskCallback bound to this instance receives the result.
		PlayerToDownloadParams params = new PlayerToDownloadParams(
				PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
		params.setActivity(activity);
		params.setVideoList(episodeDataList);
		params.setFromType(8);
		params.setFromSubType(2);
		params.setBatch(true);
		params.callback = new DownloadTaskCallback (this);
		return params;
	}

	/**
	 * States driving both the download icon and the single-episode click switch; NOMAL_STATE is
	 * the downloadable case.
	 */
	public enum DOWNLOAD_STATE {
		NEED_LOGIN_VIP_STATE, NO_COPYRIGHT_STATE, DOWNLOADDED_STATE, NOMAL_STATE, NEED_PAY_FOR_VIDEO_STATE
	}
}
