/*
 * Routes card events from the player detail page to local vote handling, player commands or a
 * PlayerCardCallback, and always returns false to the caller. handleEvent switches on the event
 * id, checks the payload type, and either updates vote views itself, builds play data for doPlay,
 * or forwards ad, banner and purchase events to playerCallback. Star, follow and player-area
 * clicks need an available network and go to PlayerCommandDispatcher with the current player id
 * from PlayerDataCenter. Vote handlers keep the tag's state in step with the up and down views'
 * selected flags and then report the vote with the detail card's album and channel ids.
 */
package com.iqiyi.qyplayercardview.event;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.qyplayercardview.holder.VoteCardHolder;
import com.iqiyi.qyplayercardview.holder.VoteTag;

import org.teldetix.video.data.CardDataFactory;
import org.teldetix.video.data.DetailCardDataMgr;
import org.teldetix.video.datahelper.PlayDataHelper;
import org.teldetix.video.event.PlayerCardCallback;
import org.teldetix.video.model.EducationPlan;
import org.teldetix.video.model.PlayData;
import org.teldetix.video.player.PlayerDataCenter;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.model.AdItem;
import org.velreren.android.corejar.player.PlayerCommand;
import org.velreren.android.corejar.player.PlayerCommandDispatcher;
import org.velreren.android.corejar.player.PlayerEventCode;
import org.velreren.android.corejar.utils.NumberUtils;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._EXTRA;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class PlayerSelfCardListener{
	/**
	 * Used only by onPlayerAreaClick; vote and star handlers take their context from the clicked
	 * view instead.
	 */
	private Context context;
	/**
	 * Every callback-based branch checks this for null, so with no callback those events are
	 * consumed with no effect.
	 */
	private PlayerCardCallback playerCallback;

	public PlayerSelfCardListener(Context context){
		this.context = context;
	}
	/**
	 * Each branch ends in false, whether by return or by break to the final return, so callers
	 * never see the event as handled here.
	 */
	public boolean handleEvent(LocalEventConstants.Event eventId, Object obj) {
		DebugLog.log("PlayerBaseCardListener", "Play card self listener onclick");
		switch (eventId) {
			case DETAIL_CONTENT_UP: {
				// The instanceof test already rejects null; the up-vote state is read from the tag
				// stored on the up view, not on the holder.
				if (obj != null && obj instanceof VoteCardHolder) {
					VoteCardHolder voteCardHolder = ((VoteCardHolder)obj);
					VoteTag voteTag = (VoteTag)voteCardHolder.upVoteView.getTag();
					handleUpVote(voteCardHolder.contentView, voteCardHolder, voteTag);
				}
				break;
			}
			case DETAIL_CONTENT_DOWN:{
				if (obj != null && obj instanceof VoteCardHolder) {
					VoteCardHolder voteCardHolder = ((VoteCardHolder)obj);
					VoteTag voteTag = (VoteTag)voteCardHolder.downVoteView.getTag();
					handleDownVote(voteCardHolder.contentView, voteCardHolder, voteTag);
				}
				break;
			}
			//大明星投票
			case CLICK_STAR:{
				if(obj != null) {
					// The payload is cast to View without a type check, so any non-View obj here
					// throws ClassCastException.
					View view = (View)obj;
					if(view.getTag() != null) {
						onStarClick((_EXTRA) view.getTag(), view);
					}
				}
				break;
			}
			//关注
			case DETAIL_CLICK_FOCUS:{
				if(obj != null) {
					View view = (View)obj;
					if(view.getTag() != null) {
						onFocusClick((String) view.getTag(), view);
					}
				}
			}
			// falls through to the ad show action
			case PORTRAIT_AD_ISHOW_ACTION:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onAdClick((AdItem)obj, "xiu_ad_connect", new Object[0]);
				}
				return false;
			}
			case PORTRAIT_AD_Buy_TICKET_ACTION:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onBuyTicket(new Object[]{(AdItem)obj});
				}
				return false;
			}
			case PORTRAIT_AD_MOVIE_DETAIL_ACTION:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onMovieDetail(new Object[]{(AdItem)obj});
				}
				return false;
			}

			case PORTRAIT_AD_READ_ACTION:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onReadAd((AdItem)obj);
				}
				return false;
			}

			case PORTRAIT_AD_BANNER_ACTION_DOWN:
			case PORTRAIT_AD_APP_LIST_DOWN_ACTION:
			case PORTRAIT_AD_RELATED_APP_ACTION_DOWN:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onAdDownload((AdItem)obj, new Object[0]);
				}
				return false;
			}

			case PORTRAIT_AD_RELATED_APP_ACTION_DETAIL:
			case PORTRAIT_AD_APP_LIST_DETAIL_ACTION:{
				if(obj instanceof AdItem && playerCallback != null){
					playerCallback.onAdDetail((AdItem)obj, new Object[0]);
				}
				return false;
			}

			case EPISODE_SELECTED:{
				if (obj instanceof _B) {
					// A click event of type 3 is sent to the player-area command path; any other
					// type plays the episode through doPlay.
					if (((_B) obj).clickEvent.type == 3) {
						onPlayerAreaClick((_B) obj);
					} else {
						doPlay((_B)obj);
					}
				}
				break;
			}
			case FOCUS_CLICKED:{
				if (obj instanceof _B && playerCallback != null) {
					PlayData playData = PlayDataHelper.toPlayData((_B)obj);
					// The order type 65 matches the one doPlay assigns to play_focus cards.
					playerCallback.playVideo(playData, 65,new Object[0]);
				}
				break;
			}
			case PORTRIT_AD_BANNER_SHOW:{
				if(playerCallback != null){
					playerCallback.onBannerShow();
				}
				return false;
			}
			case EDUCATION_PLAN_PURCHASE:{
				if(playerCallback != null){
					// Purchase needs both a login response and an EducationPlan payload; when
					// either is missing, login is requested instead.
					if(QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse()!=null
							&& obj instanceof EducationPlan){
						playerCallback.purchaseEducationPlan((EducationPlan)obj);
					}else{
						playerCallback.requestLogin();
					}

				}
				return false;
			}
			case PORTRAIT_PLAYERAREA:{
                if (obj != null && obj instanceof _B) {
					onPlayerAreaClick((_B)obj);
                }
                return false;
            }
			default:
				break;


		}

		return false;
	}

	private void handleUpVote(View v, VoteCardHolder holder, VoteTag voteTag){
		// A disconnected network stops the vote before any state or count changes, so no
		// optimistic update is left to undo.
		if (NetworkStatus.OFF == NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext)) {
			UIUtils.toast(QYVideoLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
			return;
		}
		if(voteTag != null) {
			String toastTips = "";
			// Vote state 0 means no vote yet, 1 an up vote and 2 a down vote, matching the
			// selected flags set in updateVoteState.
			switch (voteTag.getVoteState()) {
				//未投票，开始投票
				case 0:
					// The state is changed before updateVoteState so the up view is shown selected
					// and the down view cleared.
					voteTag.setVoteState(1);
					updateVoteState(holder, voteTag);
					String upvote = holder.upVoteView.getText().toString();
					int upvoteInt = 0;
					// The visible count is bumped only when its text is a plain integer, for
					// example "12" becomes "13"; other text is left as it is.
					if (StringUtils.isInteger(upvote)) {
						upvoteInt = NumberUtils.parseInt(upvote);
						upvoteInt += 1;
						upvote = String.valueOf(upvoteInt);
						holder.upVoteView.setText(upvote);
					}
					toastTips = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_up_success"));
					UIUtils.toast(v.getContext(), toastTips);

					// The album and channel ids sent with the vote come from the shared
					// play_detail card data, not from the holder.
					DetailCardDataMgr mgr = (DetailCardDataMgr)CardDataFactory.getCardData(CardInternalNameEnum.play_detail);
					String aid = mgr.getAlbumId();
					String channelId = mgr.getChannelId();

					// As in doPlay, the call is skipped when playerCallback is null.
					if (playerCallback != null) {
						playerCallback.onVoteUp(aid, channelId);
					}
					break;
//已赞
				case 1:
					toastTips = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_up_already"));
					UIUtils.toast(v.getContext(), toastTips);
					break;
				case 2:
					toastTips = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_down_already"));
					UIUtils.toast(v.getContext(), toastTips);
					break;
				default:
					break;
			}
			
		}
	}

	private void doPlay(_B b) {
		DebugLog.log("PlayerSelfCardListener", "doPlay " + b.toString());
		if(playerCallback != null) {
			if(b != null) {
				// Stays -1 when the item has no card or its card type has no case below.
				int oderType = -1;
				if (b.card != null) {
					CardInternalNameEnum cine = CardInternalNameEnum.fromName(b.card.internalName);
					switch (cine) {
						//期数列表
						case play_series:
							oderType = -99;
							break;
						case play_like:
						case play_subject:
							oderType = 14;
							break;
						//期数列表
						case play_old_program:
						case play_collection:
							oderType = 6;
							break;
						case play_focus:
							oderType = 65;
							break;
						case play_around:
							oderType = 38;
							break;
					}
				}
				// The order type only tags the play request; the play data itself comes wholly
				// from the item.
				PlayData playData = PlayDataHelper.toPlayData(b);
				playerCallback.playVideo(playData, oderType, new Object[0]);
			}
		}
	}

	private void handleDownVote(View v, VoteCardHolder holder, VoteTag voteTag){
		if (NetworkStatus.OFF == NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext)) {
			UIUtils.toast(QYVideoLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
			return;
		}
		if(voteTag != null) {
			// Mirrors handleUpVote with state 2 and the down view; a card already voted either way
			// only shows a toast.
			switch (voteTag.getVoteState()) {
				//未点，执行点的操作
				case 0:
					voteTag.setVoteState(2);
					updateVoteState(holder, voteTag);
					String downv = holder.downVoteView.getText().toString();
					int downvInt = 0;
					if (StringUtils.isInteger(downv)) {
						downvInt = NumberUtils.parseInt(downv);
						downvInt += 1;
						downv = String.valueOf(downvInt);
						holder.downVoteView.setText(downv);
					}
					String toastTips = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_down_success"));
					UIUtils.toast(v.getContext(), toastTips);

					DetailCardDataMgr mgr = (DetailCardDataMgr)CardDataFactory.getCardData(CardInternalNameEnum.play_detail);
					String aid = mgr.getAlbumId();
					String channelId = mgr.getChannelId();
					if (playerCallback != null) {
						playerCallback.onVoteDown(aid, channelId);
					}
					break;
				//已点
				case 1:
					String toastTips1 = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_up_already"));
					UIUtils.toast(v.getContext(), toastTips1);
					break;
				//已踩
				case 2:
					String toastTips2 = v.getContext().getResources().getString(ResourcesTool.getResourceIdForString("player_tips_player_down_already"));
					UIUtils.toast(v.getContext(), toastTips2);
					break;
				default:
					break;
			}
		}
	}

	private void updateVoteState(VoteCardHolder holder, VoteTag voteTag){
		// Only selection flags change here; counts and the stored state are handled by the
		// callers.
		if(voteTag != null){
			holder.upVoteView.setSelected(voteTag.getVoteState() == 1);
			holder.downVoteView.setSelected(voteTag.getVoteState() == 2);
		}

	}

	private void onStarClick(_EXTRA castIds, View v) {
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVideoLib.s_globalContext) != null) {
			// Nothing is dispatched or logged for an invalid cast entry, and no toast is shown
			// either.
			if(castIds.isValid()) {
				// The star name and id travel as a Pair inside a START_STAR PlayerCommand, passed
				// along with the view's context.
				Pair<String, String> pair = new Pair<String, String>(castIds.starName, castIds.starId);
				PlayerCommand command = new PlayerCommand();
				command.eventCode = PlayerEventCode.START_STAR;
				command.data = pair;
				PlayerCommandDispatcher.getInstance().dispatch(4270, PlayerDataCenter.getInstance().getPlayerId(), null, new Object[] { v.getContext(), command });
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("vertical_comment_star")));
			}
		} else {
			Toast.makeText(QYVideoLib.s_globalContext, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void onFocusClick(String cast_id, View v) {
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVideoLib.s_globalContext) != null) {
			// Both the id taken from the view tag and the view must be present, since the view
			// supplies the context sent with the command.
			if(cast_id != null && v != null) {
				PlayerCommandDispatcher.getInstance().dispatch(4315, PlayerDataCenter.getInstance().getPlayerId(), null, new Object[] { v.getContext(), cast_id });
			}
		} else {
			Toast.makeText(QYVideoLib.s_globalContext, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void onPlayerAreaClick(_B b) {
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(QYVideoLib.s_globalContext) != null) {
            // Unlike the star and follow paths, the context sent here is the listener's own field.
            PlayerCommandDispatcher.getInstance().dispatch(4289, PlayerDataCenter.getInstance().getPlayerId(), null, new Object[]{context, b});
		} else {
			Toast.makeText(QYVideoLib.s_globalContext, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}
}
