/*
 * Binds one card for the user's own work (a club work or a scrawl item) and handles taps on it.
 * bindView sizes the cover from the image's aspect ratio, fills the review-status label, title,
 * activity or subject text, date and like count, and stores the entity or the whole item in view
 * tags. onClick and the long-press, like, delete and share paths read their data back from those
 * tags rather than from a field. A long press opens an overlay with share and delete, and a static
 * reference lets a later long press on another holder close the overlay opened earlier. Like
 * changes and deletions go out on the event bus, and handleEventMessage applies like changes to
 * any holder bound to the same work id.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.webview.WebViewShareData;

import media.util.DateUtils2;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.LimitDialogManager;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ResourceUtils;
import app.util6.AdPingbackSender;
import app.util6.EventBusUtils;

import lanmetra.RequestParams;

import app.dialog4.LoadingDialogManager;

import app.resources7.ResourceIdTable;

import com.velreren.video.child.R;

import app.dialog7.ShareDialog2.ShareResultListener;
import app.dialog7.ShareDialog2.ShareTracker;

import app.share6.ShareUtils;

import app.url2.UrlParamBuilder;

import app.ads.CartoonApi;

import app.pingback3.PingbackHelper;

import app.dubbing.DubbingConstants;


import app.ktv.DubPageConfig;

import app.account2.LockListener;

import app.account2.LoginGate;

/**
 * Registered through the annotation with the layout whose view ids initView looks up; mContext and
 * mBabelStatics, used throughout, come from the base class.
 */
@ViewHolder(
	  mType = 1227, mLayout = "club_mine_works_item_layout")
public class ClubMineWorkItemViewHolder extends AbstractClubViewHolder<ClubMineItemData>{

	public ClubMineWorkItemViewHolder(Context context, View rootView) {
		super(context, rootView);
	}

	/**
	 * Tagged in bindView with the bound UgcClubEntity, which the cover click reads both to open
	 * the work detail and to pick the video or photo pingback type.
	 */
	FrescoImageView coverImage;

	FrescoImageView shareButton;

	/**
	 * Its tag holds the whole ClubMineItemData, not just the entity; the delete, share and
	 * long-press paths all read the item and its title type from here, since the share button
	 * itself is never tagged.
	 */
	FrescoImageView deleteButton;

	ImageView videoIcon;

	TextView likeCountText;

	/**
	 * Tagged with the bound entity; likeWork compares this tag with the entity it liked so a late
	 * server callback does not animate a holder that now shows another work, and onResume reloads
	 * the icon from it.
	 */
	FrescoImageView likeButton;

	TextView titleText;

	TextView statusText;

	TextView activityText;

	TextView tagText;

	TextView subjectText;

	TextView dateText;

	TextView deleteLabel;

	TextView shareLabel;

	/**
	 * Holds the share and delete actions; it is shown by a long press, and a tap on it only hides
	 * it again.
	 */
	RelativeLayout overlayLayout;

	RelativeLayout bottomLayout;

	private boolean recycled;
	/**
	 * Copy of the bound entity's check status; the cover click opens the detail page only when
	 * this is 0 or -1.
	 */
	private int checkStatus = 0;

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		coverImage = rootView.findViewById(R.id.cover_image);
		videoIcon = rootView.findViewById(R.id.video_icon);
		titleText = rootView.findViewById(R.id.title_text);
		statusText = rootView.findViewById(R.id.status_text);
		activityText = rootView.findViewById(R.id.activity_text);
		tagText = rootView.findViewById(R.id.tag_text);
		subjectText = rootView.findViewById(R.id.subject_text);
		dateText = rootView.findViewById(R.id.date_text);
		likeCountText = rootView.findViewById(R.id.like_count_text);
		likeButton = rootView.findViewById(R.id.like_button);
		overlayLayout = rootView.findViewById(R.id.overlay_layout);
		deleteButton = rootView.findViewById(R.id.delete_button);
		deleteLabel = rootView.findViewById(R.id.delete_label);
		shareButton = rootView.findViewById(R.id.share_button);
		shareLabel = rootView.findViewById(R.id.share_label);
		bottomLayout = rootView.findViewById(R.id.bottom_layout);
		// All taps go through one onClick that branches on the view id; each handler reads its
		// data from tags set in bindView.
		coverImage.setOnClickListener(this::onClick);
		likeCountText.setOnClickListener(this::onClick);
		likeButton.setOnClickListener(this::onClick);
		deleteButton.setOnClickListener(this::onClick);
		shareButton.setOnClickListener(this::onClick);
		overlayLayout.setOnClickListener(this::onClick);
		activityText.setOnClickListener(this::onClick);
		titleText.setOnClickListener(this::onClick);
		subjectText.setOnClickListener(this::onClick);
		// Returning true consumes the long press, so lifting the finger afterwards does not also
		// fire the cover click and open the detail page.
		coverImage.setOnLongClickListener(v -> {
			onCoverLongPress(v);
			return true;
		});
	}

	@Override
	public boolean isNeedLifecycleObserver() {
		return true;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.cover_image) {
			// Taps within 500 ms of the previous one are dropped, pingback included; otherwise the
			// pingback is sent even when the status keeps the detail page closed, for example
			// status 1 or -2.
			if (!ClickThrottle.isRapidClickWithin(500)) {
				if (v.getTag() instanceof UgcClubEntity && (checkStatus == 0 || checkStatus == -1)) {
					ClubWorksDetailActivity.Companion.start(
							mContext, (UgcClubEntity) v.getTag(), true, "mine");
				}
				PingbackHelper.sendEventWithRandom(
						PingbackHelper.cloneWithPageAndBlock(
									mBabelStatics, getPingbackType(v.getTag()),
									getPingbackType(v.getTag())
							)
								.setIndex(1)
				);
			}
			return;
		}
		if (v.getId() == R.id.like_count_text || v.getId() == R.id.like_button) {
			// Not logged in: the login page opens with a like pingback and nothing is counted; the
			// user has to tap again after logging in.
			if (!CartoonPassportUtils.isLoggedIn()) {
				CartoonPassportUtils.launchLogin(mContext,
						PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
								getPingbackType(v.getTag()), "like"));
				return;
			}
			PingbackHelper.sendEventWithRandom(
					PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
							getPingbackType(v.getTag()), "like")
							.setExtraInfo("like").setIndex(1));
			// The like request only goes out when the tag is an entity; the pingback above is sent
			// either way.
			if (v.getTag() instanceof UgcClubEntity) {
				likeWork((UgcClubEntity) v.getTag());
			}
			return;
		}
		if (v.getId() == R.id.delete_button) {
			// If the delete button carries no item, none of the following id checks match either,
			// and the tap does nothing.
			if (deleteButton.getTag() instanceof ClubMineItemData) {
				UgcClubEntity ugcClubEntity = ((ClubMineItemData) deleteButton.getTag())
						.getUgcClubEntity();
				if (((ClubMineItemData) deleteButton.getTag()).getTitleType() == TYPE.MINE_WORKS) {
					PingbackHelper.sendEventWithRandom(
							PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									"works_layer_processing", "exit"));
					if (ugcClubEntity != null) {
						// The third argument only chooses which pop-up pingback block the dialog
						// reports: subject and special works use the delete block, other works the
						// exit block, and scrawl items always pass true.
						showDeleteDialog(ugcClubEntity.getWorkType(),
								ugcClubEntity.getId(), (isSubjectWork(ugcClubEntity)
										|| isSpecialWork(ugcClubEntity)));
					}
				} else if (((ClubMineItemData) deleteButton.getTag())
						.getTitleType() == TYPE.MINE_SCRAWL) {
					PingbackHelper.sendEventWithRandom(
							PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									"coloring_works_layer", "delete"));
					if (ugcClubEntity != null) {
						showDeleteDialog(ugcClubEntity.getWorkType(),
								ugcClubEntity.getId(), true);
					}
				}
				// The overlay is hidden at once, before the user answers the dialog, and also when
				// the entity is null.
				hideLayer();
				return;
			}
		}
		if (v.getId() == R.id.share_button) {
			if (deleteButton.getTag() instanceof ClubMineItemData) {
				UgcClubEntity ugcClubEntity = ((ClubMineItemData) deleteButton.getTag())
						.getUgcClubEntity();
				if (ugcClubEntity != null) {
					if (((ClubMineItemData) deleteButton.getTag()).getTitleType() == TYPE.MINE_WORKS) {
						// Subject or special works, works with status "1", and all other own works
						// report the share under three separate block names; scrawl items use
						// their own.
						if (isSubjectWork(ugcClubEntity) || isSpecialWork(ugcClubEntity)) {
							PingbackHelper.sendEventWithRandom(
									PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
											"topic_works_layer", "share"));
						} else if (TextHelper.contentEquals(ugcClubEntity.getStatus(), "1")) {
							PingbackHelper.sendEventWithRandom(
									PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
											"works_layer_processing", "share"));
						} else {
							PingbackHelper.sendEventWithRandom(
									PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
											"works_layer_finished", "share"));
						}

					} else if (((ClubMineItemData) deleteButton.getTag())
							.getTitleType() == TYPE.MINE_SCRAWL) {
						PingbackHelper.sendEventWithRandom(
								PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
										"coloring_works_layer", "share"));
					}
					shareWork(ugcClubEntity);
				}
				hideLayer();
				return;
			}
		}
		if (v.getId() == R.id.overlay_layout) {
			hideLayer();
			return;
		}
		if (v.getId() == R.id.activity_text || v.getId() == R.id.title_text
				|| v.getId() == R.id.subject_text) {
			// Title and activity views carry an entity only when the work has an activity title,
			// and the subject view is tagged in bindSubjectTitle, so taps on untagged views do
			// nothing.
			if (v.getTag() instanceof UgcClubEntity) {
				// Types "1" and "4" open the subject page with the subject id and title; every
				// other type goes to an activity page chosen below.
				if (isSubjectWork((UgcClubEntity) v.getTag())) {
					Intent intent = new Intent(mContext,
							DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class);
					intent.putExtra("subject_id", ((UgcClubEntity) v.getTag()).getSubjectId());
					intent.putExtra("subject_title", ((UgcClubEntity) v.getTag()).getSubjectTitle());
					mContext.startActivity(intent);
					PingbackHelper.sendEventWithRandom(
							PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_feed", "topic"));
				} else {
					UgcClubEntity ugcClubEntity = ((UgcClubEntity) v.getTag());
					Intent intent ;
					// Type "6" opens the dubbing page and type "7" the AI-creation or KTV page,
					// any other type the general activity page; each branch picks the pad variant
					// on large screens.
					if("6".equals(ugcClubEntity.getWorkType())){
						// 跳配音活动
						intent = new Intent(mContext,
								DeviceUtils2.isLargeScreen() ?
										ClubDubEventDetailActivityPadV2.class
										: ClubDubEventDetailActivityV2.class);
						intent.putExtra("Category", DubbingConstants.TYPE_DUBBING);
					}else if("7".equals(ugcClubEntity.getWorkType())){
						if (ugcClubEntity.isAiCreate()) {
							// AI创作活动页
							intent = new Intent(mContext,
									DeviceUtils2.isLargeScreen() ?
											SyteVoEventDetailActivityPad.class : SyteVoEventDetailActivity.class);
							intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
						} else if(ugcClubEntity.isKtvType()) {
							// KTV活动页
							intent = new Intent(mContext,
									DeviceUtils2.isLargeScreen() ?
											KtvEventDetailActivityPad.class : KtvEventDetailActivity.class);
							intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
						}else{
							// A type "7" work that is neither AI-created nor KTV opens nothing and
							// sends no pingback.
							return;
						}
					}else{
						// 普通活动详情页
						intent = new Intent(mContext,
								DeviceUtils2.isLargeScreen() ?
										ClubEventDetailActivityPadV2.class
										: ClubEventDetailActivityV2.class);
					}
					// Every activity page gets the same activity id extra; only the Category extra
					// differs, and the general page gets none.
					intent.putExtra("Aid", ugcClubEntity.getActId());
					mContext.startActivity(intent);
					PingbackHelper.sendEventWithRandom(
							PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "works_feed", "activity"));
				}
			}
		}
	}

	/**
	 * Returns "video" for a video entity and "photo" for anything else, including a null or
	 * non-entity tag, so the pingback always carries one of the two.
	 */
	private String getPingbackType(Object tag) {
		String type = "photo";
		if (tag instanceof UgcClubEntity) {
			UgcClubEntity u = (UgcClubEntity) tag;
			type = u.isVideoType() ? "video" : "photo";
		}
		return type;
	}

	/**
	 * render is true when the share button is shown (check status 0): delete then gets a left
	 * margin, taken from a larger source on large screens; with share hidden the margin is set to
	 * 0.
	 */
	private void setDeleteButtonMargin(boolean render) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
		if (render) {
			if (DeviceUtils2.isLargeScreen())
				lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdP);
			else
				lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.delete_margin);
		} else
			lp.leftMargin = 0;
		deleteButton.setLayoutParams(lp);
	}

	/**
	 * 点赞
	 */
	private void likeWork(UgcClubEntity entity) {
		// With the cloud like switch off the user only sees a toast and no request is made.
		if (!CartoonConstants.CLOUD_CLUB_LIKE) {
			ToastUtils.showShortRes(R.string.like_unavailable);
			return;
		}
		//短时间重复点赞不上报
		if (ClickThrottle.isRapidClickWithin(500)) {
			return;
		}
			// Inside the callback, the ticket from the server, less the events' step, replaces the
			// local count. The bus events 4270 and 4271 carry the work id, so handleEventMessage
			// in every holder showing the same id, this one included, updates its count and icon.
			ClubManager.INSTANCE.likeUgcItem(mContext, entity, new ClubToggleListener() {
				@Override
				public void onToggle(int ticket, boolean like) {
					// For example, a like answered with ticket 11 stores 10, and the 4270 handler
					// adds 1 back to reach 11; an unlike answered with 9 stores 10, and the 4271
					// handler subtracts 1.
					entity.setTicket(like ? ticket - 1 : ticket + 1);
					if (like) {
						EventBusUtils.post(new ParamBuilder<>().setLimit(4270).setValue(entity.getId()));
					} else {
						EventBusUtils.post(new ParamBuilder<>().setLimit(4271).setValue(entity.getId()));
					}
					// Applied only while this holder still shows the same work.
					if (likeButton.getTag() == entity) {
						if (like) {
							playLikeAnimation(entity);
						} else {
							likeButton.loadImageResource(R.drawable.icon_unliked);
						}
					}
					// These posts carry no id and go out after the per-id update, whatever this
					// holder currently shows.
					if (like) {
						EventBusUtils.post(new ParamBuilder<>().setLimit(4268));
					}else{
						EventBusUtils.post(new ParamBuilder<>().setLimit(4269));
					}
				}
			});

	}

	/**
	 * 删除作品-对话框
	 */
	private void showDeleteDialog(String workType, String id, boolean isSubjectWorks) {
		 // Only the negative button's listener deletes; the positive one just reports a cancel
		 // pingback. Both choose the block name from isSubjectWorks.
		 new CartoonCommonDialog.Builder(mContext).setStatics(mBabelStatics).setMessage("确认是否删除作品")
				 .setNegativeButton("确定", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 if (isSubjectWorks) {
							 PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									 "pop_up_delete", "ok"));
						 } else {
							 PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									 "pop_up_exit", "ok"));
						 }
						 deleteWork(workType, id);
					 }
				 }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 if (isSubjectWorks) {
							 PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									 "pop_up_delete", "cancel"));
						 } else {
							 PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
									 "pop_up_exit", "cancel"));
						 }
					 }
				 }).setCloseVisible(true)
				 .build().show();
	}

	/**
	 * 删除作品
	 */
	private void deleteWork(String workType, String workId) {
		// The loading dialog needs an Activity; with another context the request still runs and
		// dismissLoading is still called when it ends.
		if (mContext instanceof Activity) {
			LoadingDialogManager.getInstance().showLoading(((Activity) mContext));
		}
		RequestParams<String> requestParams = new RequestParams<>();
		// The URL is built by hand: base, delete path, the default parameters, then id and
		// workType; automatic parameter adding is turned off so the request uses exactly this URL.
		StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
		url.append(CartoonApi.worksDelete);
		UrlParamBuilder.appendDefaultParams(url);
		url = url.append("&").append("id").append("=").append(workId)
				.append("&").append("workType").append("=").append(workType);
		requestParams.setUrl(url.toString());
		requestParams.disableAutoAddParams();
		// Captured before sending because the holder can be rebound to another item while the
		// request is in flight; reading the tag in the callback could post a different item.
		final Object deletedItem = deleteButton.getTag();
		// The request is keyed by this holder's hashCode.
		CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int what, String responseObject) {
				try {
					JSONObject json = new JSONObject(responseObject);
					String codeVal = json.optString("code");
					// Only code "A00000" counts as success; any other code, or a body that is not
					// JSON, goes through onFail, which closes the loading dialog and shows a
					// failure toast.
					if (TextHelper.contentEquals(codeVal, "A00000")) {
						LoadingDialogManager.getInstance().dismissLoading();
						Object item = deletedItem;
						// Posts the ClubMineItemData read from the delete button tag when the
						// request was sent, not the id that was sent. The list handles removal of
						// that item.
						EventBusUtils.post(new ParamBuilder<>().setLimit(4266).setValue(item));
					} else {
						onFail(-1, null);
					}
				} catch (JSONException e) {
					onFail(-1, null);
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int what, Object obj) {
				LoadingDialogManager.getInstance().dismissLoading();
				ToastUtils.showShortText("删除失败");
			}
		});
	}

	/**
	 * 分享
	 */
	private void shareWork(UgcClubEntity entity) {
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
				"interaction", "share"));
		WebViewShareData data = new WebViewShareData();
		// Subject works of type "1" link with their subject id; every other type, subject type "4"
		// included, uses the activity id.
		String activityId = TextUtils.equals(entity.getWorkType(), "1") ? entity.getSubjectId() : entity.getActId();
		data.setLink(ShareUtils.buildWorksShareUrl(entity.getId(),
				entity.getWorkType(), activityId, null));
		data.setTitle(String.format("我发布了一个作品：%s", entity.getTitle()));
		data.setDesc("快来为我点赞吧~");
		data.setShareType(1);
		data.setImgUrl(entity.getBigLogo());
		shareWithDialog(data, entity);
	}

	private void shareWithDialog(WebViewShareData shareData, UgcClubEntity entity) {
		// The pingback context is cloned to the share pop-up page once and reused for the network
		// check, the login gate, the share tracker and the dialog.
		BabelStatics s = PingbackHelper.cloneWithPage(mBabelStatics, "dhw_sharepop");
		// Offline, only the network check runs here. shareToPlatform is reached only through
		// the lock listener on the online branch.
		if (NetworkUtils2.isOffline()) {
			LoginChecker.showNoNetworkIfNeeded(mContext, s);
		} else {
			// The gate, given the share constant, calls doSuccess to open the platform dialog;
			// doClose does nothing, so closing it ends the share.
			LoginGate.requireLoginIf(
					mContext, s, new LockListener() {
						@Override
						public void doSuccess() {
							shareToPlatform(shareData, s, entity);
						}

						@Override
						public void doClose() {
						}
					}, CartoonConstants.share_fenbemex
			);
		}
	}

	private void shareToPlatform(final WebViewShareData shareData, BabelStatics s, final UgcClubEntity entity) {
		ShareUtils.showShareDialog(mContext, shareData.getTitle(), shareData.getDesc(), shareData
						.getImgUrl(),
				shareData.getLink(), new ShareTracker(s), new ShareResultListener() {
					@Override
					public void onShareFailed() {
					}

					@Override
					public void onShareSucceed(int i) {
						// After a successful share, a logged-in user who may still see the score
						// dialog goes through shareForScore, and the work count is reported only
						// if that succeeds; otherwise a success tip shows and the count is
						// reported at once. A failed share does nothing.
						if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.INSTANCE.shouldShowClubShareDialogScore()) {
							ShareUtils.shareForScore(
									ClubMineWorkItemViewHolder.this.hashCode(), new ShareUtils.ShareCallback() {
										@Override
										public void onSuccess() {
											ShareUtils.reportWorkCount(ClubMineWorkItemViewHolder.this.hashCode(), entity.getWorkType(), entity.getId());
										}

										@Override
										public void onFail() {

										}
									}
							);
						} else {
							ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.share_success_tip));
							ShareUtils.reportWorkCount(ClubMineWorkItemViewHolder.this.hashCode(), entity.getWorkType(), entity.getId());
						}
					}
				}, s);
	}

	/**
	 * Types "0", "2" and "6", plus KTV works of any type; bindView uses this only to decide the
	 * tag label.
	 */
	private boolean isEventWork(UgcClubEntity entity) {
		return TextHelper.contentEquals(entity.getWorkType(), "0")
				|| TextHelper.contentEquals(entity.getWorkType(), "2")
				|| TextHelper.contentEquals(entity.getWorkType(), "6")
				|| entity.isKtvType();

	}

	/**
	 * Types "1" and "4"; type "5" from isSpecialWork is grouped with them for the overlay and
	 * pingbacks, but navigation checks this method alone.
	 */
	private boolean isSubjectWork(UgcClubEntity entity) {
		return TextHelper.contentEquals(entity.getWorkType(), "1") || TextHelper.contentEquals(entity.getWorkType(), "4");
	}

	private boolean isSpecialWork(UgcClubEntity entity) {
		return TextHelper.contentEquals(entity.getWorkType(), "5");
	}

	@Override
	public void bindView(ClubMineItemData object, int position) {
		UgcClubEntity ugcClubEntity = object.getUgcClubEntity();
		// A card with no entity is skipped, leaving its views and tags as they were from the
		// previous bind.
		if (ugcClubEntity == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
		int itemwidth = ClubAnimUtil.INSTANCE.getItemWidth();
		// Cover height follows the image shape within a 3:4 to 4:3 band. With item width 300: a
		// scrawl gets 300/1.33 = 225; a 1000x500 image (ratio 2) is capped at 225; a 500x1000
		// image (0.5) at 400; a 600x800 image (0.75) stays in the band and gets 300/0.75 = 400.
		float screenRatio = 4 / 3F;
		float ratio = 1f * ugcClubEntity.getImg_width() / ugcClubEntity.getImg_height();
		// The float division above cannot throw; a zero size yields infinity or NaN, which this
		// check replaces with 4:3.
		if (ugcClubEntity.getImg_height() <= 0 || ugcClubEntity.getImg_width() <= 0) {
			ratio = screenRatio;
		}
		if (ugcClubEntity.getScrawl()) {
			layoutParams.width = itemwidth;
			layoutParams.height = (int) (itemwidth / 1.33f);
		} else if (ratio > screenRatio) {
			layoutParams.width = itemwidth;
			layoutParams.height = (int) (itemwidth / 4f * 3);
		} else if (ratio < 0.75) {
			layoutParams.width = itemwidth;
			layoutParams.height = (int) (itemwidth / 3f * 4);
		} else {
			layoutParams.width = itemwidth;
			layoutParams.height = (int) (itemwidth / ratio);
		}
		applyPadLayout();
		// Status 0 hides the label; otherwise it is sized to cover the image exactly. Statuses -2,
		// 1 and -1 get their own text, and any other nonzero value shows an empty label.
		if (ugcClubEntity.getCheckStatus() == 0) {
			statusText.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams lp = statusText.getLayoutParams();
			lp.width = layoutParams.width;
			lp.height = layoutParams.height;
			statusText.setLayoutParams(lp);
			String text = "";
			//视频生产中 无法播放 -2
			if (ugcClubEntity.getCheckStatus() == -2) {
				text = "视频生产中\n无法播放";
			} else if (ugcClubEntity.getCheckStatus() == 1) {//审核未通过 1
				text = "审核未通过";
			} else if (ugcClubEntity.getCheckStatus() == -1) {//审核中 -1
				text = ugcClubEntity.isVideoType() ? "视频审核中\n请耐心等待" : "图片审核中\n请耐心等待";
			}
			statusText.setText(text);
			statusText.setVisibility(View.VISIBLE);
		}
		String imageUrl = ugcClubEntity.getBigLogo() == null ? "" : ugcClubEntity.getBigLogo();
		StringBuilder stringBuilder = new StringBuilder(imageUrl);
		// Applies only to images at least 800 wide on the host named here ending in jpg, jpeg or
		// png. Height is 600 unless the image is taller than wide: 800x1200 gives 1200/800*600 =
		// 900, appended as type=photo_900 after "?" or "&" depending on whether a query already
		// exists.
		if(imageUrl.contains("cloud-files.example") && (imageUrl.endsWith("jpg")||imageUrl.endsWith("jpeg")||imageUrl.endsWith("png")) && ugcClubEntity.getImg_width() >= 800){
			int height = 600;
			if(ugcClubEntity.getImg_height() > ugcClubEntity.getImg_width()){
				height = (int) (ugcClubEntity.getImg_height() * 1.0f / ugcClubEntity.getImg_width() * 600);
			}
			stringBuilder.append(imageUrl.contains("?")?"&":"?").append("type=").append("photo_").append(height);;
		}
		// Saved for the cover click, which runs later and reads this field rather than the entity.
		checkStatus = ugcClubEntity.getCheckStatus();
		coverImage.setLayoutParams(layoutParams);
		coverImage.setImageUrl(stringBuilder.toString());
		coverImage.setTag(ugcClubEntity);
		// The delete button carries the whole item, which also decides what the long press shows.
		deleteButton.setTag(object);
		videoIcon.setVisibility(ugcClubEntity.isVideoType()?View.VISIBLE:View.GONE);
		titleText.setText(TextUtils.isEmpty(ugcClubEntity.getTitle()) ? "我的作品" : ugcClubEntity.getTitle());
		titleText.setVisibility(View.VISIBLE);
		String activityTitle = ugcClubEntity.getAtitle();
		// With an activity title the text gets a leading # if missing and the title and activity
		// views are tagged for navigation; without one their tags are cleared so taps on them do
		// nothing.
		if (!TextHelper.isNullString(activityTitle)) {
			activityText.setText(!activityTitle.startsWith("#") ? "#" + activityTitle : activityTitle);
			titleText.setTag(ugcClubEntity);
			activityText.setTag(ugcClubEntity);
		} else {
			activityText.setVisibility(View.GONE);
			titleText.setTag(null);
			activityText.setTag(null);
		}
		// Shown only for activity or subject works with status "1" on the mine or other works
		// lists.
		tagText.setVisibility((isEventWork(ugcClubEntity)||isSubjectWork(ugcClubEntity)) && TextHelper.contentEquals(ugcClubEntity.getStatus(), "1")
				&& (object.getTitleType() == TYPE.MINE_WORKS || object.getTitleType() == TYPE.OTHER_WORKS) ? View.VISIBLE : View.GONE);
		// "000" is appended as text before formatting, so a begin date of 123 is passed as 123000.
		dateText.setText(DateUtils2.formatTimestamp(ugcClubEntity.getBeginDate() + "000", "yyyy年MM月dd日"));
		likeCountText.setText(TextHelper.abbreviateNumber("" + ugcClubEntity.getTicket()));
		likeButton.setTag(ugcClubEntity);
		likeCountText.setTag(ugcClubEntity);
		likeButton.setVisibility(View.VISIBLE);
		likeCountText.setVisibility(View.VISIBLE);
		// A zero fade makes the liked or unliked icon switch instantly on rebind.
		likeButton.getHierarchy().setFadeDuration(0);
		likeButton.loadImageResource(ugcClubEntity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
		deleteLabel.setText("删除作品");
		// Scrawl items hide all three text rows. Other items put the bottom row below the subject
		// row for subject works and below the activity row otherwise; the old BELOW rule is
		// removed first because these params persist across binds.
		if (object.getTitleType() == TYPE.MINE_SCRAWL) {
			titleText.setVisibility(View.GONE);
			activityText.setVisibility(View.GONE);
			subjectText.setVisibility(View.GONE);
		} else {
			if (isSubjectWork(ugcClubEntity)) {
				bindSubjectTitle(ugcClubEntity);
				activityText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
				layoutParams1.removeRule(RelativeLayout.BELOW);
				layoutParams1.addRule(RelativeLayout.BELOW, subjectText.getId());
				bottomLayout.setLayoutParams(layoutParams1);
			} else {
				activityText.setVisibility(TextHelper.isNullString(activityTitle) ? View.GONE : View.VISIBLE);
				subjectText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
				layoutParams1.removeRule(RelativeLayout.BELOW);
				layoutParams1.addRule(RelativeLayout.BELOW, activityText.getId());
				bottomLayout.setLayoutParams(layoutParams1);
			}
		}
	}

	public void onPingbackReady() {
	}

	/**
	 * 绑定专题名称
	 */
	private void bindSubjectTitle(UgcClubEntity entity) {
		// A leading # is added if missing; the view is tagged with the entity even when hidden.
		String subjectTitle = entity.getSubjectTitle();
		if (!TextHelper.isNullString(subjectTitle)) {
			subjectText.setVisibility(View.VISIBLE);
			subjectText.setText(!subjectTitle.startsWith("#") ? "#" + subjectTitle : subjectTitle);
		} else {
			subjectText.setVisibility(View.GONE);
		}
		subjectText.setTag(entity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the bound entity's like status so the icon reflects changes made to that entity
		// while the screen was paused.
		if (likeButton != null && likeButton.getTag() instanceof UgcClubEntity) {
			UgcClubEntity entity = (UgcClubEntity) likeButton.getTag();
			likeButton.loadImageResource(entity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
		}
	}

	@Override
	protected void onViewRecycled() {
		super.onViewRecycled();
		recycled = true;
	}

	/**
	 * 适配pad样式
	 */
	private void applyPadLayout() {
		// Only large screens change sizes here: both action icons and both labels get the large
		// dimensions.
		if (DeviceUtils2.isLargeScreen()) {
			AdPingbackSender.setViewSize(shareButton, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.icon_size_large),
					AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.icon_size_large)
			);
			AdPingbackSender.setViewSize(deleteButton, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.icon_size_large),
					AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.icon_size_large)
			);
			shareLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_large));
			deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_large));
		}
	}

	/**
	 * Runs on the main thread with priority 1. Each holder compares the event id with its own
	 * bound entity; a match moves the ticket by one, sets the like status and redraws count and
	 * icon, so one like reaches every subscribed holder showing that work.
	 */
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void handleEventMessage(ParamBuilder<String> event) {
		if (event.getLimit() == 4270) {
			String id = event.getValue();
			if (likeCountText.getTag() instanceof UgcClubEntity && id != null
					&& TextUtils.equals(((UgcClubEntity) likeCountText.getTag()).getId(), id)) {
				((UgcClubEntity) likeCountText.getTag()).setTicket(((UgcClubEntity) likeCountText.getTag()).getTicket() + 1);
				((UgcClubEntity) likeCountText.getTag()).setLikeStatus(true);
				likeCountText.setText(TextHelper.abbreviateInt((int) ((UgcClubEntity) likeCountText.getTag()).getTicket()));
				likeButton.loadImageResource(R.drawable.icon_liked);
			}
		} else if (event.getLimit() == 4271) {
			String id = event.getValue();
			if (likeCountText.getTag() instanceof UgcClubEntity && id != null
					&& TextUtils.equals(((UgcClubEntity) likeCountText.getTag()).getId(), id)) {
				((UgcClubEntity) likeCountText.getTag()).setTicket(((UgcClubEntity) likeCountText.getTag()).getTicket() - 1);
				((UgcClubEntity) likeCountText.getTag()).setLikeStatus(false);
				likeCountText.setText(TextHelper.abbreviateInt((int) ((UgcClubEntity) likeCountText.getTag()).getTicket()));
				likeButton.loadImageResource(R.drawable.icon_unliked);
			}
		}
	}

	public void playLikeAnimation(UgcClubEntity entity) {

		ClubAnimUtil.playLikeAnimation(likeButton, () -> {
			return null;
		});
		PingbackHelper.sendBlock(mBabelStatics, "like_animation");
	}

	/**
	 * Static slot for the holder whose overlay is open, set in updateLayerVisibility and cleared
	 * by hideLayer, so a long press on another card can close it.
	 */
	public static class ActiveHolderRef {
		public static ClubMineWorkItemViewHolder holder = null;
	}

	/**
	 * Called on an overlay tap, after delete or share, and when another holder opens its overlay.
	 */
	public void hideLayer() {
		overlayLayout.setVisibility(View.GONE);
		ActiveHolderRef.holder = null;
	}

	public void onCoverLongPress(View v) {
		// Only scrawl and own-work items open the overlay; other title types ignore the long
		// press.
		if (deleteButton.getTag() instanceof ClubMineItemData) {
			if (((ClubMineItemData) deleteButton.getTag()).getTitleType() == TYPE.MINE_SCRAWL
					|| ((ClubMineItemData) deleteButton.getTag()).getTitleType() == TYPE.MINE_WORKS
			) {
				updateLayerVisibility((ClubMineItemData) deleteButton.getTag());
			}
		}

	}

	private void updateLayerVisibility(ClubMineItemData data) {
		UgcClubEntity entity = data.getUgcClubEntity();
		// The previous holder's overlay is hidden first, which also empties the static slot; if
		// that holder is this one, its overlay is hidden and shown again.
		if (ActiveHolderRef.holder != null) {
			ActiveHolderRef.holder.hideLayer();
		}
		if (entity != null) {
			ActiveHolderRef.holder = this;
			overlayLayout.setVisibility(View.VISIBLE);
			// In every branch share shows only for check status 0. Scrawl, subject and special
			// works always offer delete, other own works only when getCanDelete is true, and each
			// branch reports its own block name.
			if (data.getTitleType() == TYPE.MINE_SCRAWL) {
				PingbackHelper.sendBlock(mBabelStatics, "coloring_works_layer");
				shareButton.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
				shareLabel.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				deleteLabel.setVisibility(View.VISIBLE);
				deleteButton.loadImageResource(R.drawable.icon_delete);
				setDeleteButtonMargin(entity.getCheckStatus() == 0);
			} else if (data.getTitleType() == TYPE.MINE_WORKS) {
				if (isSubjectWork(entity) || isSpecialWork(entity)) {
					PingbackHelper.sendBlock(mBabelStatics, "topic_works_layer");
					shareButton.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
					shareLabel.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					deleteLabel.setVisibility(View.VISIBLE);
					deleteButton.loadImageResource(R.drawable.icon_delete);
					setDeleteButtonMargin(entity.getCheckStatus() == 0);
				} else {
					if (entity.getCanDelete()) {
						PingbackHelper.sendBlock(mBabelStatics, "works_layer_processing");
						shareButton.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
						shareLabel.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
						deleteButton.setVisibility(View.VISIBLE);
						deleteLabel.setVisibility(View.VISIBLE);
						deleteButton.loadImageResource(R.drawable.icon_delete);
					} else {
						PingbackHelper.sendBlock(mBabelStatics, "works_layer_finished");
						shareButton.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
						shareLabel.setVisibility(entity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
						deleteButton.setVisibility(View.GONE);
						deleteLabel.setVisibility(View.GONE);
					}
					setDeleteButtonMargin(entity.getCheckStatus() == 0);
				}
			}

		}
	}

	@Override
	public void sendItemPingback() {
		onPingbackReady();
	}

}
