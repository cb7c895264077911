/*
 * Runs the danmu area of a player. It loads tappable danmu items into a horizontal list, sends a
 * tapped item to the DanmuView overlay and to DanmuManager, and adds a combo counter, special
 * effects, floating icons, a medal animation and a guide-hand hint on top. loadDanmuList fills
 * danmuList and uses preference counters to decide whether the list starts open. setDanmuListOpen
 * switches between the list and a collapsed icon and saves that state. A tap passes the close,
 * login and VIP checks in onDanmuItemClick before sendDanmu and triggerSpecialEffect run. One
 * Handler runs every delayed hide and reset, and release clears it.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animres.AnimRes;

import app.globals.AppContext;

import bitmap.ViewBitmapUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.log5.ListUtils;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import common.ClickUtils;
import common.DanmuRepository;
import common.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import danmu.DanmuManager;

import app.merch.DanmuItem;
import danmumodel.DanmuTimer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.cartoon.adapter.DanmuViewHolder;
import org.teldetix.video.cartoon.view.DanmuVIPDialog;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

import com.velreren.video.child.pingback.PingbackSender;

import prefs.SpUtils;

import com.velreren.video.child.R;
import res.LayoutRes;

/**
 * 弹幕相关ui
 */
public class PadV2PlayerDanmuAreaUIMgr extends PanelMsgUIBase {

	/**
	 * Not bound by ButterKnife: initViews creates it as a DanmuTextureView, so it is null until
	 * initViews has run.
	 */
	DanmuView danmuView;
	@BindView(R.id.click_num)
	TextView click_num;

	@BindView(R.id.iv_add)
	FrescoImageView iv_add;

	private BaseNewRecyclerAdapter<DanmuItem> danmuAdapter;

	/**
	 * Position of the previous tap, or -1 for none; used with sameTapCount to detect repeated taps
	 * on one item.
	 */
	private int lastTapPosition = -1;

	/**
	 * Counts repeats after the first tap on lastTapPosition: 0 on the first tap, 1 on the second,
	 * and so on.
	 */
	private int sameTapCount;

	/**
	 * 第一帧
	 */
	@BindView(R.id.iv_anim)
	FrescoImageView iv_anim;
	/**
	 * Replaced as a whole by each successful load; getDanmu bounds-checks every read against it.
	 */
	private List<DanmuItem> danmuList;

	/**
	 * 第二帧
	 */
	@BindView(R.id.iv_head_anim)
	FrescoImageView iv_head_anim;
	/**
	 * 第三帧
	 */
	@BindView(R.id.iv_webp_anim)
	FrescoImageView iv_webp_anim;

	/**
	 * 组合特效
	 */
	@BindView(R.id.multi_webp_rl)
	RelativeLayout multi_webp_rl;

	/**
	 * Cache built lazily by getVipDanmus and cleared on refresh and release, so it is rebuilt from
	 * the current danmuList.
	 */
	private List<DanmuItem> vipDanmuList;

	/**
	 * 新手引导-手指
	 */
	@BindView(R.id.iv_guide_hand)
	ImageView iv_guide_hand;
	/**
	 * 缩进按钮
	 */
	@BindView(R.id.iv_list_switch)
	ImageView iv_list_switch;

	@BindView(R.id.rv_danmu)
	RecyclerView rv_danmu;

	@BindView(R.id.iv_close)
	FrescoImageView iv_close;

	@BindView(R.id.iv_close_prop)
	FrescoImageView iv_close_prop;
	@BindView(R.id.iv_vip)
	FrescoImageView iv_vip;
	@BindView(R.id.multiply)
	TextView multiply;
	@BindView(R.id.iv_combo_icon)
	FrescoImageView iv_combo_icon;
	/**
	 * 特殊弹幕
	 */
	private SparseArray<LinkedList<DanmuItem>> danmuByTime;
	/**
	 * Whole second last handled by playDanmuAt, so repeated calls within one second add that
	 * second's list once; -1 lets a call at second 0 through.
	 */
	private int lastTimedSecond = -1;

	@BindView(R.id.combo_num_tips_rl)
	RelativeLayout combo_num_tips_rl;
	/**
	 * Every delayed runnable in this class is posted here, which lets release drop them all with
	 * one call.
	 */
	private Handler handler = new Handler();
	/**
	 * FIFO queue of floating icons: each postFloatingDanmu offers one and schedules one
	 * removeFloatingViewRunnable, which polls the oldest, so icons leave in the order they were
	 * added.
	 */
	private LinkedList<FrescoImageView> floatingViews = new LinkedList<>();
	/**
	 * Holds the infinitely repeating guide-hand animators; they never stop on their own, so each
	 * hide path cancels them here.
	 */
	private List<Animator> guideHandAnimators = new ArrayList<>();
	/**
	 * Taken from the first loaded item's hasMakerBullet; decides whether the + button, its list
	 * padding and the custom tip appear.
	 */
	private boolean hasCustomTip;
	@BindView(R.id.tv_tips)
	TextView tv_tips;
	/**
	 * Posted 2000 ms after a load when the list opens and the guide flag is still true.
	 */
	private Runnable showGuideHandRunnable = new Runnable() {
		@Override
		public void run() {
			startGuideHandAnim();
		}
	};
	/**
	 * Writing false to KEY_DANMU_GUIDEHAND stops loadDanmuList from scheduling the hand again on
	 * later loads.
	 */
	private Runnable hideGuideHandRunnable = new Runnable() {
		@Override
		public void run() {
			cancelGuideHandAnim();
			iv_guide_hand.setVisibility(View.GONE);
			SpUtils.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
		}
	};
	/**
	 * Fades both views over 500 ms, then restores alpha to 1 while hiding them, so the next show
	 * starts opaque.
	 */
	private Runnable hideWebpAnimRunnable = new Runnable() {
		@Override
		public void run() {
			iv_webp_anim.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					iv_webp_anim.setAlpha(1);
					iv_webp_anim.setVisibility(View.GONE);
				}
			}).start();
			if (iv_head_anim.getVisibility() == View.VISIBLE) {
				iv_head_anim.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						iv_head_anim.setAlpha(1);
						iv_head_anim.setVisibility(View.GONE);
					}
				}).start();
			}
		}
	};
	/**
	 * Removes the oldest floating icon, 830 ms after it was added.
	 */
	private Runnable removeFloatingViewRunnable = new Runnable() {
		@Override
		public void run() {
			FrescoImageView view = floatingViews.poll();
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			multi_webp_rl.removeView(view);
		}
	};
	private DanmuVIPDialog vipDialog;
	private int comboCount;
	private int comboPosition = -1;
	/**
	 * Posted 2000 ms after each combo tap, so the combo ends after 2 s without a tap.
	 */
	private Runnable resetComboRunnable = new Runnable() {
		@Override
		public void run() {
			resetCombo();
		}
	};

	protected PadV2PlayerDanmuAreaUIMgr(Activity activity, int playerId, ViewGroup parentView) {
		super(activity, playerId, parentView);
	}

	/**
	 * 更新连击tips
	 *
	 * @param position 位置可以区分是否连击
	 * @param entity   用于展示连击图标
	 */
	private void updateCombo(int position, DanmuItem entity) {
		// Rescheduling on every call keeps the combo alive as long as taps come less than 2 s
		// apart.
		handler.removeCallbacks(resetComboRunnable);
		handler.postDelayed(resetComboRunnable, 2000);
		// 加载工具icon
		if (entity.hasBitmap()) {
			iv_combo_icon.setImageBitmap(entity.getBitmap());
		} else {
			iv_combo_icon.setImageUrl(entity.getBulletImg());
		}

		// Repeated taps on the same position count up. Example: taps 1 to 3 leave the tips
		// invisible, and tap 4 shows them and sends the pingback; later taps find them visible and
		// send nothing.
		if (comboPosition == position) {
			comboCount++;
			if (comboCount >= 4) {
				if (combo_num_tips_rl.getVisibility() == View.INVISIBLE) {
					combo_num_tips_rl.setVisibility(View.VISIBLE);
					// 达到连击展示位置 埋点一次
					PingbackSender.sendEvent(getPingbackStatics(), "dhw_bullet_operate_combo");
				}
			}
			click_num.setText(comboCount + " ");
			// 连击数字缩放动画
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(click_num, "scaleX", 1.3f, 1);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(click_num, "scaleY", 1.3f, 1);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(scaleX, scaleY);
			animatorSet.setDuration(200);
			animatorSet.start();
		} else {
			// A different item restarts the count at 1 and hides the tips.
			comboPosition = position;
			comboCount = 1;
			combo_num_tips_rl.setVisibility(View.INVISIBLE);
		}
	}

	private void dismissVipDialog() {
		if (vipDialog != null && vipDialog.isShowing()) {
			vipDialog.dismiss();
		}
	}

	/**
	 * Writing -1 to KEY_LIST_SHOW_TIMES marks that the user has operated the list, and
	 * restoreListState then follows KEY_LIST_OPEN. Any item tap or switch click calls this.
	 */
	private void resetGuideHand() {
		SpUtils.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", -1);
		SpUtils.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
		handler.removeCallbacks(showGuideHandRunnable);
		handler.removeCallbacks(hideGuideHandRunnable);
		cancelGuideHandAnim();
		iv_guide_hand.setVisibility(View.GONE);
	}

	private void cancelGuideHandAnim() {
		for (Animator animator : guideHandAnimators) {
			animator.cancel();
		}
		// Clearing the list keeps later cancels from touching animators that have already been
		// dropped.
		guideHandAnimators.clear();
	}

	private void resetTapState() {
		sameTapCount = 0;
		lastTapPosition = -1;
	}

	/**
	 * 恢复弹幕列表状态，自定义提示也在这里处理
	 */
	private void restoreListState() {
		// KEY_LIST_SHOW_TIMES counts automatic opens. Stored 0, 1, 2 and 3 each open the list and
		// store the next value, and stored 4 keeps it closed, so the list opens automatically four
		// times.
		int showTimes = SpUtils.getInt(AppContext.get(), "KEY_LIST_SHOW_TIMES", 0);
		// -1 表示用户手动操作过，按照记录的开关状态显示
		if (showTimes < 0) {
			setDanmuListOpen(SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true));
			// The tip needs both a list that has a custom item and a tip not yet dismissed; only
			// this branch changes the tip's visibility.
			if (SpUtils.getBoolean(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", true) && hasCustomTip) {
				tv_tips.setVisibility(View.VISIBLE);
			} else {
				tv_tips.setVisibility(View.GONE);
			}
		} else if (showTimes > 3) {
			// 展示次数超过3次后用户没有操作，之后固定收起
			setDanmuListOpen(false);
		} else {
			setDanmuListOpen(true);
			SpUtils.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", showTimes + 1);
		}
	}

	private void playClickAnim(View itemView) {
		Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.danmu_item_click);
		itemView.startAnimation(animation);
	}

	/**
	 * 获取勋章信息，是否需要展示更新勋章
	 */
	private void checkMedalLevel() {
		// Without a login no medal request is made.
		if (!PassportUtils.isLogin()) {
			return;
		}

		DanmuRepository.getInstance().queryMedal(PassportUtils.getUserId(),
				"social", "bullet", new HttpCallback<MedalResult>() {
					@Override
					public void onSuccess(int code, MedalResult dataResponse) {
						// A missing or unparsable level becomes 0. An unchanged level or level 0
						// returns early. Otherwise the level is stored, so the animation plays
						// once per change: stored 2 and server 3 plays it and stores 3, and the
						// next reply of 3 returns.
						int level = StringUtils.toInt(dataResponse.getLevel(), 0);
						if (level == SpUtils.getInt(AppContext.get(), "medal_level", 0)) {
							return;
						}
						if (level == 0) {
							return;
						}
						PingbackSender.sendEvent(getRpage(), "dhw_bullet_operate_medal");
						SpUtils.put(AppContext.get(), "medal_level", level);
						int padding = AppContext.get().getResources()
								.getDimensionPixelOffset(R.dimen.medal_anim_padding);
						// Shows the medal icon inside the head frame and reuses
						// hideWebpAnimRunnable to fade both after 3 s.
						iv_webp_anim.setPadding(padding, padding, padding, padding);
						iv_webp_anim.setVisibility(View.VISIBLE);
						iv_webp_anim.setImageUrl(dataResponse.getIconUrl(), R.drawable.medal_placeholder);
						iv_head_anim.setVisibility(View.VISIBLE);
						iv_head_anim.setImageRes(R.drawable.medal_head);
						handler.postDelayed(hideWebpAnimRunnable, 3000);
					}

					@Override
					public void onFail(int code, Object obj) {

					}
				});

	}

	/**
	 * Returns the combo to its idle state: the next tap on any item starts counting at 1.
	 */
	private void resetCombo() {
		comboCount = 0;
		comboPosition = -1;
		combo_num_tips_rl.setVisibility(View.INVISIBLE);
	}

	private void triggerSpecialEffect(int position) {
		DanmuItem entity = getDanmu(position);
		if (entity == null) {
			return;
		}
		// A first tap on a new position sets the count to 0, so an effect fires on the third
		// consecutive tap of one item (counts 0, 1, 2).
		if (lastTapPosition == position) {
			sameTapCount++;
		} else {
			lastTapPosition = position;
			sameTapCount = 0;
		}
		// Parsed with default 0, so a missing or unparsable type never triggers an effect; effects
		// also wait until iv_anim and iv_webp_anim are both hidden.
		int specialType = StringUtils.toInt(entity.getSpecialEffectsType(), 0);
		// specialType > 0
		// sameTapCount >= 2
		// 第一帧和第三帧都在空闲的时候才可以触发
		if (specialType > 0 && sameTapCount >= 2
				&& iv_anim.getVisibility() != View.VISIBLE
				&& iv_webp_anim.getVisibility() != View.VISIBLE) {
			// Resetting here makes the next effect need three fresh taps.
			resetTapState();
			PingbackSender.sendEvent(getPingbackStatics(), "special_effects" + entity.getSpecialEffects());
			// Types 1 to 6 pick the effect, and type 4 combines 2 and 1. Type 5 sends another copy
			// through sendDanmu with type 5, which floats an icon instead of counting a combo.
			// Other values do nothing.
			switch (specialType) {
				case 1:
					showWebpAnim(entity);
					break;
				case 2:
					showSpecial(entity.getSpecialEffectsImg());
					break;
				case 3:
					playTopAnim(entity.getSpecialEffectsImg2());
					break;
				case 4:
					showSpecial(entity.getSpecialEffectsImg());
					showWebpAnim(entity);
					break;
				case 5:
					sendDanmu(position, specialType);
					break;
				case 6:
					showMultiSpecial(entity);
					break;
				default:
			}
		}
	}

	/**
	 * When needPadding is true, reserves end padding in the list for the + button iv_add and shows
	 * it; otherwise removes both.
	 */
	private void updateListPadding(boolean needPadding) {
		if (needPadding) {
			iv_add.setVisibility(View.VISIBLE);
			rv_danmu.setPadding(rv_danmu.getPaddingTop(),
					rv_danmu.getPaddingTop(),
					AppContext.get().getResources()
							.getDimensionPixelOffset(R.dimen.danmu_list_end_padding),
					rv_danmu.getPaddingBottom());
		} else {
			iv_add.setVisibility(View.GONE);
			rv_danmu.setPadding(rv_danmu.getPaddingTop(),
					rv_danmu.getPaddingTop(),
					0,
					rv_danmu.getPaddingBottom());
		}
	}

	private void postFloatingDanmu(final DanmuItem danmu) {
		// Stops here when handler is null.
		if (handler == null) {
			return;
		}
		// After 1000 ms, vibrates for 100 ms when needShake is "1", then places a floating icon at
		// the sent item's screen position inside multi_webp_rl and removes it 830 ms later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isEqual(danmu.getNeedShake(), "1")) {
					Vibrator vibrator = (Vibrator) AppContext.get().getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator.hasVibrator()) {
						vibrator.vibrate(100L);
					}
				}
				FrescoImageView imageView = new FrescoImageView(activity);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.width = AppContext.get().getResources().getDimensionPixelSize(R.dimen.floating_icon_size);
				layoutParams.height = AppContext.get().getResources().getDimensionPixelSize(R.dimen.floating_icon_size);
				imageView.setLayoutParams(layoutParams);
				// Centres the icon on the point, then shifts it by the offset. Example: x 300,
				// icon width 100 and offset 10 give 300 - 50 - 10 = 240. The y line also uses
				// width, which matches because width and height share one dimension.
				imageView.setX(danmu.getX() - layoutParams.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.floating_icon_offset));
				imageView.setY(danmu.getY() - layoutParams.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.floating_icon_offset));
				imageView.setVisibility(View.VISIBLE);
				multi_webp_rl.addView(imageView);
				imageView.setImageUrl(danmu.getWebpUrl());
				floatingViews.offer(imageView);
				handler.postDelayed(removeFloatingViewRunnable, 830);

			}
		}, 1000);
	}

	/**
	 * The dialog is created once and reused; its data is reset from getVipDanmus on each show.
	 */
	private void showVipDialog() {
		PingbackSender.sendEvent(getPingbackStatics(), "dhw_bullet_operate_vip");
		if (vipDialog == null) {
			vipDialog = new DanmuVIPDialog(activity, getPingbackStatics());
		}

		vipDialog.setData(activity, getVipDanmus());
		vipDialog.setFromPlayer(true);
		vipDialog.show();
	}

	private void startGuideHandAnim() {
		iv_guide_hand.setVisibility(View.VISIBLE);

		// Each axis moves 18 px and back every 1000 ms without end, until hideGuideHandRunnable
		// stops it after 3 s.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv_guide_hand, "translationX", 18);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv_guide_hand, "translationY", 18);
		animatorX.setDuration(1000);
		animatorY.setDuration(1000);
		animatorX.setRepeatMode(ObjectAnimator.REVERSE);
		animatorX.setRepeatCount(ObjectAnimator.INFINITE);
		animatorY.setRepeatMode(ObjectAnimator.REVERSE);
		animatorY.setRepeatCount(ObjectAnimator.INFINITE);
		// Cancelling first leaves at most the one pair tracked below, even when the hand is
		// started again.
		cancelGuideHandAnim();
		guideHandAnimators.add(animatorX);
		guideHandAnimators.add(animatorY);
		animatorX.start();
		animatorY.start();
		handler.postDelayed(hideGuideHandRunnable, 3000);
	}

	private void playTopAnim(String url) {
		iv_anim.setImageUrl(url);
		iv_anim.setVisibility(View.VISIBLE);
		// Moves the image up by the screen height plus an offset over 2 s. At the end it returns
		// it to +offset and hides it; while it moves, the view is visible and triggerSpecialEffect
		// stays blocked.
		iv_anim.animate().translationY(-ScreenUtils.get().getScreenHeight()
				- AppContext.get().getResources().getDimensionPixelOffset(R.dimen.top_anim_offset))
				.setDuration(2000)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						iv_anim.setTranslationY(AppContext.get().getResources()
								.getDimensionPixelOffset(R.dimen.top_anim_offset));
						iv_anim.setVisibility(View.GONE);
					}
				}).start();
	}

	private void showWebpAnim(DanmuItem entity) {
		// Without a webp URL, the background image plus the item's icon are shown only when the
		// item has a bitmap; otherwise nothing appears.
		if (StringUtils.isEmpty(entity.getWebpUrl())) {
			if (entity.hasBitmap()) {
				int padding = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.webp_anim_padding);
				int iconPadding = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.head_anim_padding);
				iv_webp_anim.setPadding(padding, padding, padding, padding);
				iv_head_anim.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
				iv_webp_anim.setVisibility(View.VISIBLE);
				iv_webp_anim.setImageUrl(entity.getBackgroundUrl());
				iv_head_anim.setVisibility(View.VISIBLE);
				iv_head_anim.setImageUrl(entity.getBulletImg());
				handler.postDelayed(hideWebpAnimRunnable, 3000);
			}
			return;
		}
		// Zero padding clears any padding left by the medal or bitmap branch.
		iv_webp_anim.setPadding(0, 0, 0, 0);
		iv_webp_anim.setVisibility(View.VISIBLE);
		iv_webp_anim.setImageUrl(entity.getWebpUrl());
		handler.postDelayed(hideWebpAnimRunnable, 3000);
	}

	private void sendDanmu(int position, int specialType) {
		DanmuItem danmuEntity = getDanmu(position);
		if (danmuEntity == null) {
			return;
		}
		// Sends a new item built from the list entry, so the list entry itself is never sent or
		// restyled.
		DanmuItem entity = new DanmuItem(danmuEntity.getBulletName());
		entity.setUserName(danmuEntity.getUserName());
		entity.setWebpUrl(danmuEntity.getWebpUrl());
		entity.setStyle(danmuEntity.getStyle());
		entity.setNeedShake(danmuEntity.getNeedShake());

		// Screen coordinates of the tapped view are kept on the item and later position the
		// floating icon.
		RecyclerView.ViewHolder viewHolder = rv_danmu.k0(position);
		if (viewHolder instanceof DanmuViewHolder) {
			DanmuViewHolder holder = (DanmuViewHolder) viewHolder;
			int[] buf = new int[2];
			holder.itemView.getLocationOnScreen(buf);
			entity.setX(buf[0]);
			entity.setY(buf[1]);
			// With a bitmap, the item view is captured as the bitmap, with the VIP badge hidden
			// during capture and its earlier visibility restored afterwards.
			if (danmuEntity.hasBitmap()) {
				// userName 为空时用图标地址代替
				if (StringUtils.isEmpty(entity.getUserName())) {
					entity.setUserName(danmuEntity.getBulletImg());
				}
				int visibility = holder.iv_vip.getVisibility();
				holder.iv_vip.setVisibility(View.GONE);
				entity.setBitmap(ViewBitmapUtils.captureView(holder.itemView));
				holder.iv_vip.setVisibility(visibility);
				entity.setBackgroundUrl(danmuEntity.getBackgroundUrl());
			} else {
				// Otherwise existing bitmaps that are not recycled are copied as mutable ARGB_8888
				// bitmaps, so the sent item holds its own copies.
				if (danmuEntity.getBitmap() != null && !danmuEntity.getBitmap().isRecycled()) {
					entity.setBitmap(danmuEntity.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
				}
				if (danmuEntity.getSecondBitmap() != null && !danmuEntity.getSecondBitmap().isRecycled()) {
					entity.setSecondBitmap(danmuEntity.getSecondBitmap().copy(Bitmap.Config.ARGB_8888, true));
				}
			}
		}
		// 左边图标
		entity.setBulletImg(danmuEntity.getBulletImg());
		// Time node in whole seconds of the player position: 65400 ms gives 65.
		entity.setTimeNode(DanmuTimer.getTimer(playerId).getPosition() / 1000);
		entity.setType(1);
		entity.setUserId(PassportUtils.getUserId());
		// Type 5 sends a restyled type-0 item that floats as an icon; every other type counts
		// toward the combo.
		if (specialType == 5) {
			entity.resetStyle();
			entity.setType(0);
			postFloatingDanmu(entity);
		} else {
			updateCombo(position, entity);
		}
		// Shown locally in the overlay first, then reported and sent through DanmuManager.
		danmuView.addDanmu(entity);
		PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_bullet_operate", entity.getBulletName()));
		DanmuManager.getInstance(playerId).sendDanmu(position, entity);
	}

	private void onDanmuItemClick(int position, View view) {
		playClickAnim(view);
		// Any item tap ends the guide hand and marks the list as operated.
		resetGuideHand();

		// 最后一项可能是关闭按钮
		if (position == danmuAdapter.getItemCount() - 1) {
			// A last item with an empty bullet name acts as the close button: it turns
			// danmu_switch off, sends message 53 with false to PlayerUiHandler, and dismisses the
			// custom tip.
			DanmuItem danmu = getDanmu(position);
			if (danmu != null && StringUtils.isEmpty(danmu.getBulletName())) {
				// 通过 text 是否为空，去区分关闭按钮
				PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
				SpUtils.put(AppContext.get(), "danmu_switch", false);
				PlayerUiHandler.getInstance(playerId).obtainMessage(53, false)
						.sendToTarget();
				if (hasCustomTip) {
					tv_tips.setVisibility(View.GONE);
					SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
				}
				return;
			}
		}

		// 是否需要登录
		final DanmuItem entity = getDanmu(position);
		// Items flagged requireLogin start the login flow and are not sent. The listener key
		// matches the one release unregisters, and a login refreshes the adapter.
		if (entity != null && "1".equals(entity.getRequireLogin())) {
			PassportUtils.goToLogin(activity, getPingbackStatics());
			LoginListenerRegistry.getInstance().registerListener("danmu" + hashCode(), new LoginListener() {
				@Override
				public void login() {
					danmuAdapter.refresh();
				}

				@Override
				public void logout() {

				}

				@Override
				public void onLoginUserInfoChanged() {

				}
			});
			return;
		}

		// 是否需要VIP，且非VIP点击，显示弹窗
		if (entity != null && "1".equals(entity.getVipBullet()) && !PassportUtils.isVipUser()) {
			showVipDialog();
			return;
		}

		// Sending first updates the combo before triggerSpecialEffect counts this tap.
		sendDanmu(position, 0);
		triggerSpecialEffect(position);
	}

	/**
	 * Returns null for a null or empty list and for any position outside 0..size-1.
	 */
	private DanmuItem getDanmu(int position) {
		if (ListUtils.isEmpty(danmuList)
				|| position < 0 || position >= danmuList.size()) {
			return null;
		}
		return danmuList.get(position);
	}

	/**
	 * Returns the cache when it is non-empty. Otherwise it scans danmuList for VIP items and adds
	 * clones marked "0", stopping at 4: with six VIP items, the first four are kept. With none, it
	 * returns an empty list and scans again next time.
	 */
	private List<DanmuItem> getVipDanmus() {
		if (!ListUtils.isEmpty(vipDanmuList)) {
			return vipDanmuList;
		}
		if (vipDanmuList == null) {
			vipDanmuList = new ArrayList<>();
		}
		for (DanmuItem entity : danmuList) {
			if ("1".equals(entity.getVipBullet())) {
				DanmuItem clone = (DanmuItem) entity.clone();
				clone.setVipBullet("0");
				vipDanmuList.add(clone);
			}
			if (vipDanmuList.size() == 4) {  // 最多展示4条
				break;
			}
		}
		return vipDanmuList;
	}

	/**
	 * 隐藏弹幕相关view
	 */
	private void hideAllViews() {
		// Hides the list and every control around it, and stops the guide hand; the danmu overlay
		// itself is left alone.
		rv_danmu.setVisibility(View.GONE);
		iv_close.setVisibility(View.GONE);
		iv_close_prop.setVisibility(View.GONE);
		iv_list_switch.setVisibility(View.GONE);
		iv_add.setVisibility(View.GONE);

		cancelGuideHandAnim();
		iv_guide_hand.setVisibility(View.GONE);
		tv_tips.setVisibility(View.GONE);
	}

	// 展开或收起弹幕列表，并记录列表开关状态
	public void setDanmuListOpen(boolean isOpen) {
		iv_list_switch.setVisibility(View.VISIBLE);
		// The collapse switch is re-anchored beside the list when open and beside the collapsed
		// icon when closed; selected means collapsed.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_list_switch.getLayoutParams();
		if (isOpen) {
			iv_list_switch.setSelected(false);
			rv_danmu.setVisibility(View.VISIBLE);
			danmuView.showDanmu();
			// 弹幕面板展开时，有 + 按钮 所以留padding
			updateListPadding(hasCustomTip);
			iv_close.setVisibility(View.GONE);
			iv_vip.setVisibility(View.GONE);
			iv_close_prop.setVisibility(View.GONE);
			// 更改缩进按钮的位置
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rv_danmu);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rv_danmu);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rv_danmu);
		} else {
			iv_list_switch.setSelected(true);
			rv_danmu.setVisibility(View.GONE);
			danmuView.hideDanmu();
			iv_anim.setVisibility(View.GONE);
			iv_head_anim.setVisibility(View.GONE);
			iv_webp_anim.setVisibility(View.GONE);
			iv_add.setVisibility(View.GONE);
			// 收起列表时，用第一条弹幕的头像展示
			if (getDanmu(0) != null) {
				iv_close.setImageUrl(getDanmu(0).getBulletImg());
				if (!StringUtils.isEmpty(getDanmu(0).getBackgroundUrl())) {
					iv_close_prop.setVisibility(View.VISIBLE);
					iv_close_prop.setImageUrl(getDanmu(0).getBackgroundUrl());
				}
				iv_vip.setVisibility("1".equals(getDanmu(0).getVipBullet()) ? View.VISIBLE : View.GONE);
			}
			iv_close.setVisibility(View.VISIBLE);
			cancelGuideHandAnim();
			iv_guide_hand.setVisibility(View.GONE);
			// 更改缩进按钮的位置
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_close);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_close);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_close);
		}
		// Saved for restoreListState, onShowOrHidden and the next load.
		SpUtils.put(AppContext.get(), "KEY_LIST_OPEN", isOpen);
		iv_list_switch.setLayoutParams(layoutParams);
	}

	protected void release() {
		activity = null;
		// Drops every pending runnable, including floating icons, hides and combo resets, so none
		// runs after activity is null.
		handler.removeCallbacksAndMessages(null);
		cancelGuideHandAnim();
		DanmuManager.getInstance(playerId).release();
		DanmuRepository.getInstance().clear();
		LoginListenerRegistry.getInstance().unregisterListener("danmu" + hashCode());
		if (vipDanmuList != null) {
			vipDanmuList.clear();
		}
		if (danmuList != null) {
			danmuList.clear();
		}
	}

	void loadDanmuList(boolean refresh, int ctype) {
		// A refresh clears the overlay, the tap state, the views and the VIP cache before the new
		// list arrives.
		if (refresh) {
			danmuView.clearDanmu();
			resetTapState();
			hideAllViews();
			if (vipDanmuList != null) {
				vipDanmuList.clear();
			}
		}
		DanmuManager.getInstance(playerId).loadDanmuList(ctype,
				new HttpCallback<ArrayList<DanmuItem>>() {
					@Override
					public void onSuccess(int code, ArrayList<DanmuItem> dataResponse) {
						danmuList = dataResponse;
						// An empty or null response is handled as a failure, which hides every
						// view.
						if (ListUtils.isEmpty(danmuList)) {
							onFail(code, dataResponse);
							return;
						}
						// 取第一条的值
						DanmuItem entity = danmuList.get(0);
						hasCustomTip = entity.hasMakerBullet();
						// 是否自动打开
						if (SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true)) {
							if (SpUtils.getBoolean(AppContext.get(), "KEY_DANMU_GUIDEHAND", true)) {
								// 当前，手势引导和弹幕列表同时展示
								handler.postDelayed(showGuideHandRunnable, 2000);
							}
							restoreListState();
						} else {
							setDanmuListOpen(false);
						}
						// Adapter data is set after the open state, so the list already has its
						// final visibility and padding.
						danmuAdapter.setData(danmuList);
						Logger.d("danmu", "request  danmu res result = " + String.valueOf(danmuList));
					}

					@Override
					public void onFail(int code, Object dataOrig) {
						hideAllViews();
					}
				});
	}

	/**
	 * 获取当前时间应该展示的特殊弹幕，然后显示
	 */
	public void playDanmuAt(long duration, long downloadedDuration, long currentDuration) {
		// The lookup key is the whole second of the first argument, which the caller fills with
		// the current position, for example 12900 ms uses key 12.
		if (danmuByTime == null || danmuByTime.size() == 0 || !SpUtils.isDanmuEnabled()) {
			return;
		}
		int second = StringUtils.toInt((duration / 1000), 0);
		// A repeated second returns here, before the map lookup.
		if (second == lastTimedSecond) {
			return;
		}
		lastTimedSecond = second;
		LinkedList<DanmuItem> linkedList = danmuByTime
				.get(second);
		if (ListUtils.isEmpty(linkedList)) {
			return;
		}
		// 只有在弹幕展示的情况下，添加特殊弹幕；否则，特殊弹幕不走
		if (danmuView.getVisibility() == View.VISIBLE) {
			// Timed items are added only while the overlay is visible; a second skipped while it
			// is hidden is not replayed.
			danmuView.addDanmuList(linkedList);
		}
	}

	@Override
	protected void initViews(ViewGroup parentView) {
		// Inflates the area layout into parentView and binds the annotated views.
		ButterKnife.bind(this, View.inflate(activity, LayoutRes.danmu_area, parentView));
		danmuView = new DanmuTextureView(activity);
		// Index 0 puts the overlay beneath the views parentView already holds.
		parentView.addView((View) danmuView, 0);

		danmuAdapter = new BaseNewRecyclerAdapter<>(activity, 1154);
		rv_danmu.setLayoutManager(new LinearLayoutManagerWrap(activity, RecyclerView.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr"));
		rv_danmu.setAdapter(danmuAdapter);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv_danmu.getLayoutParams();
		// The list is one third of the screen width.
		layoutParams.width = ScreenUtils.get().getScreenWidth() / 3;
		rv_danmu.setLayoutParams(layoutParams);

		danmuAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Taps less than 200 ms apart are ignored.
				if (ClickUtils.isFastClick(200)) {
					return;
				}
				onDanmuItemClick(position, v);
			}
		});

		// The medal check runs once, when the views are built.
		checkMedalLevel();
	}

	protected void onShowOrHidden(boolean isShow) {
		// The overlay is shown only when the container is shown and the list preference is open;
		// hiding also dismisses the VIP dialog.
		super.setContainerVisible(isShow);
		Logger.logBool("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", isShow);
		boolean showDanmuList = SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true);
		if (isShow && showDanmuList) {
			danmuView.showDanmu();
			PingbackSender.sendEvent(getPingbackStatics(), "dhw_bullet_operate");
			PingbackSender.sendEvent(getPingbackStatics(), "dhw_bullet_show");
		} else {
			danmuView.hideDanmu();
			dismissVipDialog();
		}

	}

	@OnClick
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_list_switch || id == R.id.iv_close) {
			// A selected switch means the list is collapsed, so its state is also the target:
			// selected opens, unselected collapses.
			boolean isOpen = iv_list_switch.isSelected();
			if (isOpen) {
				PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
			} else {
				// 收起恢复默认状态，0
				resetCombo();
				PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
			}

			if (hasCustomTip) {
				tv_tips.setVisibility(View.GONE);
				SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
			}

			// A manual toggle ends the guide hand and switches restoreListState to the saved open
			// state.
			resetGuideHand();
			setDanmuListOpen(isOpen);
		} else if (id == R.id.iv_add) {
			PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_bullet_operate", "dhw_DIYadd"));
			// The + button hides the whole area and overlay, then sends message 54 with args 1 and
			// 0 and true to PlayerUiHandler.
			hideAllViews();
			danmuView.hideDanmu();
			PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, 0, true)
					.sendToTarget();

			tv_tips.setVisibility(View.GONE);
			SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
		}
	}

	/**
	 * 显示一次特殊弹幕
	 */
	private void showSpecial(String text) {
		danmuView.showSpecial(text);
	}

	private void showMultiSpecial(DanmuItem danmu) {
		danmuView.showSpecialMulti(danmu.getSpecialEffectsImgScreen());
	}

	void loadDanmuByTime() {
		// Success replaces danmuByTime as a whole; a failure keeps the previous map.
		DanmuManager.getInstance(playerId).loadByTime(new HttpCallback<SparseArray<LinkedList<DanmuItem>>>() {
			@Override
			public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> dataResponse) {
				danmuByTime = dataResponse;
			}

			@Override
			public void onFail(int code, Object dataOrig) {

			}
		});
	}
}
