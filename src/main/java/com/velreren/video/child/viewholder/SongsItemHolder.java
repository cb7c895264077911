/*
 * Binds one card cell on the sing page and handles its clicks. The cell holds either a karaoke
 * recording (KaraokeModel) or a recommended song entry (_B). setItemData fills the cover, the
 * title and the mark overlay. For the user's own recordings it also sets an upload flag, a
 * subtitle and a clipped progress cover, all chosen by uploadStatus. It stores the model as the
 * tag of the clickable views, and onClick reads those tags back, so a cell must be bound before it
 * is clicked. Clicks then play, record, upload, pause, resume, share or delete through
 * CartoonPlayTool, MCloudClientServer and the presenter given to setBasePresent.
 */
package com.velreren.video.child.viewholder;

import android.annotation.SuppressLint;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.BaseCardViewHolder;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.mvp.sing.SingContract;
import com.velreren.video.child.net.IfaceSongRecom;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.play.CartoonPlayTool;
import com.velreren.video.child.user.AccountUtil;
import com.velreren.video.child.utils.CartoonScreenManager;
import logging.Logger;
import com.velreren.video.child.utils.PingBackChild;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.upload.api.MCloudClientServer;
import com.velreren.video.upload.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;

public class SongsItemHolder extends BaseCardViewHolder {
	private View rootLayout;
	private FrescoImageView itemImage;
	private BMaskView depictView;
	private TextView albumName;
	private ImageView deleteIcon;
	private TextView albumSubtitle;
	/**
	 * Taken from progressCover's drawable in initView, so the layout must give that image a
	 * ClipDrawable. Its level, from 0 to 10000, sets how much of the cover shows.
	 */
	private ClipDrawable progressDrawable;
	private ImageView progressCover;
	private ImageView flagIcon;

	private View rootView;
	/**
	 * Read only while binding, so a change made through setEditState reaches the delete icon at
	 * the next setItemData call.
	 */
	private boolean editState;
	/**
	 * Cast from the presenter passed to setBasePresent. The delete paths check it for null, but
	 * the upload-flag branch of onClick calls it directly, so it must be set before the flag is
	 * clicked.
	 */
	SingContract.Presenter presenter;

	/**
	 * 是有权限提示
	 */
	private boolean permissionTipsNeeded = false;

	public SongsItemHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Looks up the child views once and registers this holder as the click listener for the cover,
	 * the delete icon and the flag. It sizes the cover to the album width and height from
	 * CartoonScreenManager, so all cells share one size.
	 */
	@Override
	public void initView(View itemView) {
		subshow_type = 9;
		rootView = itemView;
		rootLayout = itemView.findViewById(R.id.sing_root_layout);
		itemImage = (FrescoImageView) itemView.findViewById(R.id.sing_item_img);
		albumName = (TextView) itemView.findViewById(R.id.sing_album_name);
		depictView = (BMaskView) itemView.findViewById(R.id.sing_depict);
		deleteIcon = (ImageView) itemView.findViewById(R.id.sing_item_delete_icon);
		itemImage.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);

		albumSubtitle = (TextView) itemView.findViewById(R.id.sing_album_subtitle);
		progressCover = (ImageView) itemView.findViewById(R.id.sing_item_progress_corver);
		progressDrawable = (ClipDrawable)progressCover.getDrawable();
		flagIcon = (ImageView)itemView.findViewById(R.id.sing_flag);
		flagIcon.setOnClickListener(this);

		ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
		layoutParams.height = CartoonScreenManager.getInstance().getAlbumHeight();
		layoutParams.width = CartoonScreenManager.getInstance().getAlbumWidth();
		itemImage.setLayoutParams(layoutParams);
	}


	/**
	 * Shows the delete icon only in edit state and only for the user's own item (flag). A null
	 * view or an empty URL leaves the previous image in place. Local recordings load from a file
	 * path instead of a URL.
	 */
	@SuppressLint("WrongConstant")
	private void bindAlbumItem(String name, String imgUrl, boolean flag, boolean isLocal) {
		deleteIcon.setVisibility(this.editState && flag ? View.VISIBLE : View.GONE);
		albumName.setText(name);
		if (this.itemImage != null && !TextUtils.isEmpty(imgUrl)) {
			if (isLocal) {
				this.itemImage.loadViewFromFile(itemImage, imgUrl);
			} else {
				this.itemImage.loadView(imgUrl);
			}
		}
	}

	/**
	 * Here flag decides whether user recordings show the mark overlay. A null item, or one that is
	 * neither a KaraokeModel nor a _B, leaves the views as they were.
	 */
	public void setItemData(Object t, boolean flag) {
		if (t == null) {
			return;
		}

		if (t instanceof KaraokeModel) {
			KaraokeModel model = (KaraokeModel) t;
			KaraokeModel.KaraokeModelTv karaokeModelTv = model.mKaraokeTvModel;

			if (karaokeModelTv != null) {
				this.bindAlbumItem(karaokeModelTv.tv_name, karaokeModelTv.img16090, model.isUserData, model.isLocalVideo);
			}
			// buildMarkedItem turns the upload state into a text mark for depictView.
			if (flag && model.isUserData) {
				depictView.bindItemData(buildMarkedItem(model));
				depictView.setVisibility(View.VISIBLE);
			} else {
				depictView.setVisibility(View.GONE);
			}
			//Bind the data.
			this.flagIcon.setTag(model);
			// onClick depends on these tags: the flag, the cover and the delete icon each carry
			// the model, so the handler knows which recording was touched.
			itemImage.setTag(model);
			deleteIcon.setTag(model);

			if (model.isUserData){
				progressCover.setVisibility(View.VISIBLE);
				flagIcon.setVisibility(View.VISIBLE);

				DebugLog.log("SongsItemHolder", "refreshSingleView #I", model.toString());
				// Each status picks a flag icon and a subtitle. A status not listed here keeps
				// whatever the previous bind set, and status 4 likewise keeps the previous
				// progress level.
				switch (model.uploadStatus) {
					case -1:
					case 1:{
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_toupload);
						// Level 0 clips the progress cover away completely.
						progressDrawable.setLevel(0);
						albumSubtitle.setVisibility(View.GONE);
						break;
					}
					case 2:{
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_toupload);
						albumSubtitle.setText("上传中");
						// The cover shrinks as the upload advances. For example, progress 30 gives
						// (100 - 30) * 100 = 7000, so 70 percent of the cover still shows.
						progressDrawable.setLevel((int) ((100.0 - model.progress)*100.0));
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
					case 3: {
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_pause);
						albumSubtitle.setText("暂停中");
						// A paused upload uses the same formula, so the cover stays where the
						// upload stopped.
						progressDrawable.setLevel((int) ((100.0 - model.progress)*100.0));
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
					case 4:{
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_waiting);
						albumSubtitle.setText("等待中");
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
					case 5:
					case 7:{
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_publishing);
						albumSubtitle.setText("发布中，请耐心等待");
						// Level 10000 shows the whole cover.
						progressDrawable.setLevel(10000);
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
					case 6: {
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_retry);
						albumSubtitle.setText("上传失败，请重新上传");
						progressDrawable.setLevel(10000);
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
					case 8:
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_share);
						albumSubtitle.setText("已上传");
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					case 9: {
						flagIcon.setImageResource(R.drawable.cartoon_upload_flag_retry);
						albumSubtitle.setText("发布失败，请删除后重试");
						itemImage.setImageURI("");
						progressDrawable.setLevel(10000);
						albumSubtitle.setVisibility(View.VISIBLE);
						break;
					}
				}
			}else {
				// Items that are not user recordings hide every upload widget.
				progressCover.setVisibility(View.GONE);
				flagIcon.setVisibility(View.GONE);
				albumSubtitle.setVisibility(View.GONE);
			}
		} else if (t instanceof _B) {
			// _B entries tag only the cover, and the delete icon, flag and overlay are hidden, so
			// only cover clicks reach the _B branch of onClick.
			depictView.setVisibility(View.GONE);
			this.deleteIcon.setVisibility(View.GONE);
			_B item = (_B) t;
			itemImage.setTag(item);
			setItemData(item, this.itemImage, this.albumName, null);

			progressCover.setVisibility(View.GONE);
			flagIcon.setVisibility(View.GONE);
			albumSubtitle.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {

		// Recommended songs play as uploaded media. from_type and from_subtype come from the card
		// held by IfaceSongRecom, and both stay "0" when the card or its statistics are missing.
		if (view.getTag() instanceof _B) {
			_B tag = (_B) view.getTag();

			Card rseatdhwSing = IfaceSongRecom.newInstance(null).getmIfaceCardData();
			String from_type = "0";
			String from_subtype = "0";
			if (rseatdhwSing != null && rseatdhwSing.statistics != null) {
				from_type = rseatdhwSing.statistics.from_type;
				from_subtype = rseatdhwSing.statistics.from_subtype;
			}

			boolean enLan = (boolean) SPUtils.get(CartoonGlobalContext.getAppContext(),
					"ENGLISH_MODE_SWITCH", false);

			// English mode adds a "1000" prefix to the subtype, so "5" becomes "10005".
			from_subtype = enLan ? "1000"+from_subtype : from_subtype;

			String user_name = tag.getStrOtherInfo("user_name");
			// The first meta entry supplies the title, so the item needs at least one meta.
			CartoonPlayTool.startMediaReplay4Upload(rootView.getContext(), tag._id, tag._id, tag.meta.get(0).text,
					from_type, from_subtype, user_name);

			if (rseatdhwSing != null) {
				PingBackChild.sendPingBack(0, rseatdhwSing.show_order + "",
						"rpage_dhw_sing", rseatdhwSing.id, tag.show_order + "");
			}
			return;

		}

		// Any other tag is taken to be the KaraokeModel set by setItemData.
		KaraokeModel tag = (KaraokeModel) view.getTag();
		switch (view.getId()) {
			case R.id.sing_item_img:
				if (tag.isUserData) {
					switch (tag.uploadStatus) {
						// Only statuses -1 and 8 play. A local file opens in the replayer built
						// from its directory and metadata. Otherwise the uploaded copy plays by tv
						// id, with ptype "4", or "10004" in English mode. Every other status shows
						// a two-second tip dialog.
						case -1:
						case 8:

						    if (tag.isLocalVideo) {
                                KaraOkExtra exa=new KaraOkExtra();
                                exa.fileDir = tag.fileDir;
                                exa._id = tag._id;
                                exa.fileSize = String.valueOf(tag.fileSize);
                                exa.date = tag.date;
                                exa.name = tag.title;
                                CartoonPlayTool.startMediaReplay(rootView.getContext(), exa);
                                return;
						    }

                            String ptype4 = (boolean) SPUtils.get(CartoonGlobalContext.getAppContext(),
                                    "ENGLISH_MODE_SWITCH", false) ? "10004" : "4";
							CartoonPlayTool.startMediaReplay4Upload(rootView.getContext(), tag.mKaraokeTvModel.tv_id,
									tag.mKaraokeTvModel.tv_id, tag.title, String.valueOf(105), ptype4);
							break;
						default:
							new CartoonCommonDialog.Builder(rootView.getContext()).setDialogStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
									.setMessage("本地和发布的视频才能观看")
									.setDissmissDuration(2 * 1000).create().show();
							break;
					}
				} else {
					// Recommended karaoke songs start recording unless permission tips are
					// enabled. In that case a toast replaces the recorder and no click pingback is
					// sent.
					if(permissionTipsNeeded) {
						Toast.makeText(rootView.getContext(), rootView.getContext().getResources().getString(R.string.sing_no_permisssion_tip),
								Toast.LENGTH_SHORT).show();
						break;
					}
					CartoonPlayTool.startMediaRecord(rootView.getContext(), tag);
					sendClickPingBack("dhw_Sing_Song", null);
				}
				break;
			case R.id.sing_item_delete_icon:
				// Sends the delete pingback and calls showView(null) on the presenter.
				// deleteUploadItem then picks the deletion path by status.
				PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_del");
				if (this.presenter != null) {
					this.presenter.showView(null);
				}
				deleteUploadItem(tag);
				break;
			case R.id.sing_flag:
				if (view.getTag() instanceof KaraokeModel){
					KaraokeModel item = (KaraokeModel) view.getTag();

					// The flag acts by status: 2 pauses, 3 and 4 resume, -1 starts an upload, 8
					// shares, 6 resumes and sends a retry pingback, and 9 requests remote
					// deletion. Other statuses do nothing.
					switch(item.uploadStatus){
						case 2:{
							MCloudClientServer.getInstance().pauseUpload(item.fileId);
							break;
						}
						case 3:
						case 4:{
							MCloudClientServer.getInstance().resumeUpload(item.fileId, null);
							break;
						}
						case -1:
							PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_upl");
							// An upload needs a logged-in user, otherwise the presenter handles
							// login with this item. It also needs a local file. The account must
							// be approved or have a bound phone number; if it has neither, the
							// bind-phone dialog opens instead.
							if (presenter.checkLoginStatus()) {
								if (item.isLocalVideo) {
									if (!AccountUtil.instance.isUserApproved() && StringUtils.isEmpty(CartoonPassportUtils.getUserPhone())) {
										showBindPhoneDialog();
									} else {
										MCloudClientServer.getInstance().upload(DataConvertUtil.toData(item), null);
									}
								} else {
									ToastUtils.toastWithBigBackground(CartoonGlobalContext.getAppContext(), "本地文件不存在！");
								}
							} else {
								presenter.doLoginEvent(item);
							}
							break;
						case 8:{
							PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_sha");
							presenter.doShareEvent(item);
							break;
						}
						case 6:{
							PingBackChild.sendPingBack(0, null, null, null, "dhw_Sing_rupl");
							MCloudClientServer.getInstance().resumeUpload(item.fileId, null);
							break;
						}
						case 9:{
							MCloudClientServer.getInstance().delRemoteVideoById(item.fileId, new FaviconCallback(this, item));
							break;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setEditState(boolean editState) {
		this.editState = editState;
	}

	@Override
	public void setBasePresent(BasePresenter presenter) {
		this.presenter = (SingContract.Presenter)presenter;
	}

	/**
	 * Statuses 1 and -1 drop the local cache entry and reload through presenter.start(). Statuses
	 * 2 to 4 request remote deletion and drop the cache entry without reloading. Statuses 5, 7, 8
	 * and 9 only request remote deletion, with a callback that holds the item. Status 6 drops the
	 * cache entry, cancels the upload and reloads. Other statuses do nothing.
	 */
	private void deleteUploadItem(KaraokeModel item) {
		switch (item.uploadStatus) {
			case 1:
			case -1:
				ControllerManager.getDataCacheController().delete(5, item._id);
				if (presenter != null) {
					presenter.start();
				}
				break;
			case 2:
			case 3:
			case 4:{
				MCloudClientServer.getInstance().delRemoteVideoById(item.fileId, new DeleteRemoteCallback(this));
				ControllerManager.getDataCacheController().delete(5, item._id);
				break;
			}
			case 5:
			case 7:
			case 8:
			case 9:{
				DownloadCancelClickListener callback = new DownloadCancelClickListener(this, item);
				MCloudClientServer.getInstance().delRemoteVideoById(item.fileId, callback);
				break;
			}
			case 6:
				ControllerManager.getDataCacheController().delete(5, item._id);
				MCloudClientServer.getInstance().cancelUpload(item.fileId);
				if (presenter != null) {
					presenter.start();
				}
				break;
		}
	}

	private void showBindPhoneDialog() {
		// The positive button is handed a DialogKeyListener built with this holder, and the cancel
		// button gets no listener.
		new CartoonCommonDialog.Builder(rootLayout.getContext()).
				setNagetiveButton(rootLayout.getContext().getString(R.string.common_cancel), null).
				setPositiveButton(rootLayout.getContext().getString(R.string.bind_phone_confirm), new DialogKeyListener(this)).
				setMessage(rootLayout.getContext().getString(R.string.tips_message_bind_phone)).
				create().show();
	}

	final void jumpToAccountPage(int clickType, Object data) {
		// Opens the bind-phone page from the row's context, whatever clickType and data are
		// passed.
		CartoonPassportUtils.toBindPhoneNum(rootLayout.getContext());
		Logger.d("SongsItemHolder", "jumpToAccountPage: ");
	}

	/**
	 * Read when a non-user item's cover is clicked, so it takes effect on the next click.
	 */
	public void setNeedShowPermissionTips(boolean needShowPermissionTips) {
		this.permissionTipsNeeded = needShowPermissionTips;
	}

	/**
	 * Builds a _B holding one text mark under the key "tr". Statuses of 7 and above read as
	 * uploaded; lower statuses read as local video when the file is local, and otherwise the mark
	 * gets no text.
	 */
	private _B buildMarkedItem(KaraokeModel model) {
		_B item = new _B();
		Map<String, _MARK> marks = new HashMap<>();
		_MARK mark = new _MARK();
		mark.n = "TEXT";
		if (model.uploadStatus >= 7) {
			mark.t = "已上传";
		} else {
			if (model.isLocalVideo) {
				mark.t = "本地视频";
			}
		}
		marks.put("tr", mark);
		item.marks = marks;
		return item;
	}
}
