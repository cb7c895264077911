/*
 * Runs the danmu area over a player: a horizontal list of preset danmu that the user taps to send,
 * a DanmuView that draws the flying danmu, and overlay effects such as the combo counter, gift and
 * medal images, slide and floating images, and a guide hand. initViews inflates and binds the
 * layout, puts a DanmuTextureView beneath it and sends item taps to handleItemClick. That method
 * either starts login, opens the VIP preview dialog, or calls sendDanmu and then
 * triggerSpecialEffect. loadDanmuList fills danmuList and the adapter, and the expanded or
 * collapsed state is kept in PrefsStore under KEY_LIST_OPEN, while loadTimeDanmus and
 * showDanmuAtPlayTime feed per-second danmu during playback. All delayed UI work goes through one
 * Handler, and release() drops its pending tasks.
 */
package org.teldetix.video.cartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.globals.AppContext;

import org.teldetix.video.cartoon.adapter.DanmuViewHolder;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.resources6.DrawableResourceIds;

import app.resources7.ResourceIds;

import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.merch.DanmuItem;
import app.merch.PlaybackState2;
import app.child.growth.DanmuManager;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.log5.ListUtils;
import app.util9.ScreenshotUtil;
import app.dialog7.VipListDialog;
import logging.DebugLog;

public class PlayerDanmuAreaManager extends PanelMsgUIBase {


    RecyclerView danmuRecycler;

    ImageView arrowView;

    FrescoImageView collapsedAvatar;
    FrescoImageView collapsedVipBadge;

    ImageView guideHandView;

    FrescoImageView slideEffectView;

    FrescoImageView giftView;

    DanmuView danmuView;

    FrescoImageView danmuAvatarView;

    FrescoImageView customDanmuButton;

    FrescoImageView giftBadgeView;

    TextView customDanmuTip;

    FrescoImageView collapsedImage;
    TextView comboText;

    TextView titleText;

    RelativeLayout effectContainer;
    RelativeLayout comboContainer;
    /**
     * Streak of taps on one list position, used by triggerSpecialEffect. sameIndexCount counts
     * repeats after the first tap, so it reaches 2 on the third tap in a row on the same item.
     */
    private int lastIndex = -1;
    private int sameIndexCount;

    private BaseNewRecyclerAdapter<DanmuItem> danmuAdapter;

    /**
     * Danmu lists keyed by whole playback second, set by loadTimeDanmus. lastTimedSecond lets
     * showDanmuAtPlayTime act at most once per second even though progress updates arrive more
     * often.
     */
    private SparseArray<LinkedList<DanmuItem>> timeDanmuMap;
    private int lastTimedSecond = -1;

    /**
     * Single handler for every delayed task here (guide, gift, combo, floating images), so release
     * can drop them all with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();

    /**
     * Replaced by each successful loadDanmuList response. Its indexes match adapter positions,
     * which getDanmuItem and sendDanmu rely on to map a tapped row to its item.
     */
    private List<DanmuItem> danmuList;
    /**
     * Taken from the first item's hasMakerBullet. Decides whether the custom danmu button, its
     * right padding and its tip are shown.
     */
    private boolean hasCustomDanmu;
    /**
     * FIFO of floating image views. showFloatingItem offers one and posts removeEffectTask, which
     * polls the oldest, so additions and removals pair up in order.
     */
    private LinkedList<FrescoImageView> effectViews = new LinkedList<>();
    /**
     * Combo counter for showCombo. It is reset by resetComboTask once 2 s pass without another
     * tap.
     */
    private int comboCount;
    private int lastComboIndex = -1;
    private VipListDialog vipDialog; //会员弹窗
    /**
     * Kept so cancelGuideAnimators can stop the infinitely repeating guide animations before
     * starting new ones or on release.
     */
    private ObjectAnimator guideAnimatorX;
    private ObjectAnimator guideAnimatorY;
    //点击提示收起
    private Runnable showGuideTask = new Runnable() {
        @Override
        public void run() {
            showGuideHand();
        }
    };
    //点击提示收起
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            cancelGuideAnimators();
            guideHandView.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        }
    };
    //礼物动效
    private Runnable hideGiftTask = new Runnable() {
        @Override
        public void run() {
            giftView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftView.setAlpha(1f);
                    giftView.setVisibility(View.GONE);
                }
            }).start();
            if (giftBadgeView.getVisibility() == View.VISIBLE) {
                giftBadgeView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        giftBadgeView.setAlpha(1f);
                        giftBadgeView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    };
    //移除飘图片视图
    private Runnable removeEffectTask = new Runnable() {
        @Override
        public void run() {
            FrescoImageView view = effectViews.poll();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            effectContainer.removeView(view);
        }
    };
    private Runnable resetComboTask = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };

    protected PlayerDanmuAreaManager(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }


    private List<DanmuItem> previewDanmus; //vip 预览

    /**
     * Builds and caches up to four clones of VIP items with VipBullet set to "0", so the preview
     * dialog can show them as unlocked without changing the items in danmuList. The cache is
     * reused until loadDanmuList (on a switch change) or release clears it. Example: if items 2,
     * 5, 7, 8 and 9 are VIP, clones of 2, 5, 7 and 8 are kept.
     */
    private List<DanmuItem> getPreviewDanmus() {
        if (!ListUtils.isEmpty(previewDanmus))
            return previewDanmus;
        if (previewDanmus == null)
            previewDanmus = new ArrayList<>();
        for (DanmuItem danmuItem : danmuList) {
            if ("1".equals(danmuItem.getVipBullet())) {
                DanmuItem preview = (DanmuItem) danmuItem.clone();
                preview.setVipBullet("0");
                previewDanmus.add(preview);
            }
            // The size is checked after each item, so the loop stops as soon as the fourth clone
            // is added.
            if (previewDanmus.size() == 4)
                break;
        }
        return previewDanmus;
    }

    /**
     * 隐藏弹幕区域的所有控件
     */
    private void hideAllViews() {
        // Only list-area controls are hidden here; the DanmuView, gift, slide and combo views keep
        // their state.
        danmuRecycler.setVisibility(View.GONE);
        collapsedAvatar.setVisibility(View.GONE);
        collapsedImage.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        customDanmuButton.setVisibility(View.GONE);
        guideHandView.setVisibility(View.GONE);
        customDanmuTip.setVisibility(View.GONE);
    }

    /**
     * 点击弹幕 combo 效果
     */
    private void showCombo(int index, DanmuItem item) {
        handler.removeCallbacks(resetComboTask);
        handler.postDelayed(resetComboTask, 2000l);
        // Medal items use the row snapshot taken in sendDanmu; other items use the bullet image
        // URL.
        if (item.hasMedal()) {
            danmuAvatarView.setImageBitmap(item.getBitmap());
        } else {
            danmuAvatarView.setImageUrl(item.getBulletImg());
        }
        if (lastComboIndex == index) {
            comboCount += 1;
            // Requiring INVISIBLE means the combo pingback is sent only once, when the counter
            // first appears in a streak.
            if (comboCount >= 4 && comboContainer.getVisibility() == View.INVISIBLE) {
                comboContainer.setVisibility(View.VISIBLE) ;
                PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_combo");
            }
            comboText.setText(comboCount + " ");
            // Short pop from 1.3x back to normal size on each increment.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(comboText, "scaleX", 1.3f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(comboText, "scaleY", 1.3f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(200);
            animatorSet.start();

        } else {
            lastComboIndex = index;
            comboCount = 1;
            comboContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏时关闭会员弹窗
     */
    private void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    /**
     * 取消收起箭头新手引导
     */
    private void cancelGuide() {
        // Setting the show counter to -1 makes updateListOpenState follow the saved KEY_LIST_OPEN
        // state from now on instead of auto-expanding. The guide hand is also disabled for good.
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", -1);
        PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        handler.removeCallbacks(showGuideTask);
        handler.removeCallbacks(hideGuideTask);
        cancelGuideAnimators();
        guideHandView.setVisibility(View.GONE);
    }

    //重置插弹的记录次数
    private void resetComboState() {
        // Clears only the special-effect streak; the combo counter is handled by resetCombo.
        sameIndexCount = 0;
        lastIndex = -1;
    }

    /**
     * 更新弹幕列表开关
     */
    private void updateListOpenState() {
        //前4次展示时展开弹幕列表, 之后收起; 计数为负时按保存的开关状态
        int showTimes = PrefsStore.getInt(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", 0);
        // Example: a stored count of 0 to 3 expands and increments, so the first four loads with
        // the list open show it expanded. From 4 on it stays collapsed, with no further increment,
        // until cancelGuide sets -1.
        if (showTimes < 0) {//按保存的开关状态
            setListExpanded(PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true));
            // The custom danmu tip appears only when this area has custom danmu and the tip has
            // not been dismissed.
            if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", true) && hasCustomDanmu) {
                customDanmuTip.setVisibility(View.VISIBLE);
            } else {
                customDanmuTip.setVisibility(View.GONE);
            }
        } else if (showTimes > 3) {//显示收起
            setListExpanded(false);
        } else { //显示展开
            setListExpanded(true);
            PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", showTimes + 1);
        }

    }

    private void playClickAnimation(View view) {
        // Plays the item_click animation on the tapped row.
        final Animation itemAnimation = AnimationUtils.loadAnimation(activity, R.anim.item_click);
        view.startAnimation(itemAnimation);
    }

    /**
     * 勋章
     */
    private void loadMedalLevel() {
        // Only for logged-in users. The server's "bullet" medal level is compared with the stored
        // "medal_level". When it has changed to a nonzero value, the new level is stored and the
        // medal icon is shown with its badge for 3 s. Example: stored 2, server "3" gives the
        // animation and stores 3. A non-numeric level parses to 0 and does nothing. Failures are
        // ignored.
        if (!CartoonPassportUtils.isLoggedIn())
            return;
        MedalManager.getInstance().requestMedal(CartoonPassportUtils.getUserId(), "social", "bullet", new ResponseCallback<MedalResult>() {
            @Override
            public void onSuccess(int code, MedalResult result) {
                int medalLevel = TextHelper.toInt(result.getMedalLevel(), 0);
                int localLevel = PrefsStore.getInt(AppContext.getContext(), "medal_level", 0);
                if (medalLevel != localLevel && medalLevel != 0) {
                    //显示勋章动画
                    PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_medal");
                    PrefsStore.put(AppContext.getContext(), "medal_level", medalLevel);
                    // Medal icons get medal_padding, unlike gift images, which showGiftEffect
                    // shows with zero padding.
                    int dimensionPixelOffset = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.medal_padding);
                    giftView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
                    giftView.setVisibility(View.VISIBLE);
                    giftView.setImageUrlWithPlaceholder(result.getMedalIcon(), R.drawable.medal_placeholder);
                    giftBadgeView.setVisibility(View.VISIBLE);
                    giftBadgeView.loadImageResource(R.drawable.medal_badge);
                    handler.postDelayed(hideGiftTask, 3000);
                }
            }

            @Override
            public void onFail(int code, Object response) {

            }
        });
    }

    /**
     * 重置 combo 弹幕数量记录
     */
    private void resetCombo() {
        // Ends the combo streak and hides the counter, for example when the list is folded.
        comboCount = 0;
        lastComboIndex = -1;
        comboContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * 连续3次插弹时触发的特效
     */
    private void triggerSpecialEffect(int index) {
        // Fires an effect on the third tap in a row on one item (sameIndexCount 0, 1, 2), when the
        // item's special type is above 0 and no slide or gift effect is showing. The streak is
        // then cleared, so three more taps are needed. Example: taps 4, 4, 4 fire; taps 4, 4, 6,
        // 6, 6 fire for 6. A non-numeric type parses to 0 and never fires.
        DanmuItem danmuItem = getDanmuItem(index);
        if (danmuItem == null) {
            return;
        }
        if (lastIndex == index) {
            sameIndexCount += 1;
        } else {
            lastIndex = index;
            sameIndexCount = 0;
        }
        int specialType = TextHelper.toInt(danmuItem.getSpecialEffectsType(), 0);
        // The visibility checks keep a new slide or gift effect from starting over one that is
        // still running.
        if (specialType > 0 && sameIndexCount >= 2
                && slideEffectView.getVisibility() != View.VISIBLE
                && giftView.getVisibility() != View.VISIBLE) {
            resetComboState();
            PingbackHelper.sendBlock(getPingbackStatics(), "special_effects" + danmuItem.getSpecialEffects());
            switch (specialType) {
                case 1: // 礼物
                    showGiftEffect(danmuItem);
                    break;
                case 2: // 具体特效
                    showSpecialEffect(danmuItem.getSpecialEffectsImg());
                    break;
                case 3: // 滑动特效
                    showSlideEffect(danmuItem.getSpecialEffectsImg3());
                    break;
                case 4: // 具体特效 + 礼物
                    showSpecialEffect(danmuItem.getSpecialEffectsImg());
                    showGiftEffect(danmuItem);
                    break;
                case 5: //飘图片弹幕
                    // This sends a second danmu from the same item as a floating image, on top of
                    // the normal one handleItemClick already sent.
                    sendDanmu(index, specialType);
                    return;
                case 6: //多种特效
                    showSpecialMulti(danmuItem);
                    break;
            }
        }
    }

    /**
     * 显示或隐藏自定义弹幕按钮, 并更新弹幕列表的右边距
     */
    private void updateRightPadding(boolean show) {
        // Reserves right padding equal to the custom button area, so the button does not cover the
        // last list items; the padding goes back to 0 when the button is hidden.
        if (show) {
            customDanmuButton.setVisibility(View.VISIBLE);
            danmuRecycler.setPadding(danmuRecycler.getPaddingLeft(), danmuRecycler.getPaddingTop(),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.custom_button_space), danmuRecycler.getPaddingBottom());
        } else {
            customDanmuButton.setVisibility(View.GONE);
            danmuRecycler.setPadding(danmuRecycler.getPaddingLeft(), danmuRecycler.getPaddingTop(), 0,
                    danmuRecycler.getPaddingBottom());
        }
    }

    /**
     * 自定义弹幕飘图元素
     */
    private void showFloatingItem(final DanmuItem item) {
        // After 1000 ms: vibrates for 100 ms if needShake is "1", then adds an image of
        // float_image_size placed from the item's recorded position. It moves back half the size
        // plus float_image_offset on each axis. Example: x 300, size 60, offset 10 gives x 260.
        // The view is queued in effectViews and removed 830 ms later.
        if (handler == null)
            return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //收到飘图片弹幕后, 发生震动
                if (TextHelper.contentEquals(item.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100);
                    }
                }
                FrescoImageView frescoImageView = new FrescoImageView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.float_image_size);
                params.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.float_image_size);
                frescoImageView.setLayoutParams(params);
                frescoImageView.setX(item.getPositionX() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.float_image_offset));
                // The Y offset also uses params.width, which here equals the height because both
                // come from float_image_size.
                frescoImageView.setY(item.getPositionY() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.float_image_offset));
                frescoImageView.setVisibility(View.VISIBLE);
                effectContainer.addView(frescoImageView);
                frescoImageView.setImageUrl(item.getEffectImageUrl());
                effectViews.offer(frescoImageView);
                handler.postDelayed(removeEffectTask, 830);
            }
        }, 1000);
    }

    /**
     * VIP弹幕弹窗
     */
    private void showVipDialog() {
        // The dialog is created once and reused. Its data is reset to the preview clones before
        // every show.
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_vip");
        if (vipDialog == null) {
            vipDialog = new VipListDialog(activity, getPingbackStatics());
        }
        vipDialog.setData(activity, getPreviewDanmus());
        vipDialog.setPreviewMode(true);
        vipDialog.show();
    }

    /**
     * 弹幕特效
     */
    private void showSpecialEffect(String content) {
        // Drawing of the effect is left to the DanmuView.
        danmuView.showSpecial(content);
    }

    /**
     * 多种弹幕特效
     */
    private void showSpecialMulti(DanmuItem item) {
        // Uses the item's screen-effects image for the multi-effect display.
        danmuView.showSpecialMulti(item.getSpecialEffectsImgScreen());
    }

    //点击弹幕 提示收起 动效
    private void showGuideHand() {
        // Earlier animators are cancelled first so two sets never drive the hand at once. The hand
        // moves 18 px diagonally and back, 1 s each way, until hideGuideTask runs 3 s later.
        cancelGuideAnimators();
        guideHandView.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guideHandView, "translationX", 18f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guideHandView, "translationY", 18f);
        animatorX.setDuration(1000);
        animatorY.setDuration(1000);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        guideAnimatorX = animatorX;
        guideAnimatorY = animatorY;
        animatorX.start();
        animatorY.start();
        handler.postDelayed(hideGuideTask, 3000);
    }

    private void cancelGuideAnimators() {
        // Fields are set to null after cancelling, so repeated calls do nothing.
        if (guideAnimatorX != null) {
            guideAnimatorX.cancel();
            guideAnimatorX = null;
        }
        if (guideAnimatorY != null) {
            guideAnimatorY.cancel();
            guideAnimatorY = null;
        }
    }

    /**
     * 滑动特效
     */
    private void showSlideEffect(String imgUrl) {
        // Moves the view up by the screen height plus slide_offset over 2 s. When the animation
        // ends it sets translationY to +slide_offset and hides the view. The visibility check in
        // triggerSpecialEffect blocks another slide until then.
        slideEffectView.setImageUrl(imgUrl);
        slideEffectView.setVisibility(View.VISIBLE);
        slideEffectView.animate().translationY(-ScreenUtils.getInstance().getScreenHeight() - AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.slide_offset)).
                setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideEffectView.setTranslationY(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.slide_offset));
                slideEffectView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * 礼物特效
     */
    private void showGiftEffect(DanmuItem item) {
        // With no effect image, the medal mode is used, which needs hasMedal: the medal in
        // giftView and the bullet image in the badge. Otherwise only the gift image is shown, with
        // zero padding. Both modes hide after 3 s through hideGiftTask.
        if (TextHelper.isNullString(item.getEffectImageUrl())) {//无礼物图时显示勋章 + 头像
            if (!item.hasMedal()) //需要有勋章
                return;
            int dimensionPixelOffset = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.gift_padding);
            int offset = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.gift_badge_padding);
            giftView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
            giftBadgeView.setPadding(offset, offset, offset, offset);
            giftView.setVisibility(View.VISIBLE);
            giftView.setImageUrl(item.getMedalUrl());
            giftBadgeView.setVisibility(View.VISIBLE);
            giftBadgeView.setImageUrl(item.getBulletImg());
            handler.postDelayed(hideGiftTask, 3000);
        } else { // 只显示礼物图
            giftView.setPadding(0, 0, 0, 0);
            giftView.setVisibility(View.VISIBLE);
            giftView.setImageUrl(item.getEffectImageUrl());
            handler.postDelayed(hideGiftTask, 3000);
        }
    }

    private void bindViews(View container) {
        // Must run before any other method here, because they all use these fields. The three
        // listeners all go to onClick, which dispatches on the view id.
        danmuRecycler = container.findViewById(R.id.danmu_list);
        arrowView = container.findViewById(R.id.danmu_arrow);
        collapsedAvatar = container.findViewById(R.id.danmu_collapsed_avatar);
        collapsedVipBadge = container.findViewById(R.id.danmu_collapsed_vip);
        guideHandView = container.findViewById(R.id.danmu_guide_hand);
        slideEffectView = container.findViewById(R.id.danmu_slide_effect);
        giftView = container.findViewById(R.id.danmu_gift);
        danmuAvatarView = container.findViewById(R.id.danmu_combo_avatar);
        customDanmuButton = container.findViewById(R.id.danmu_custom_btn);
        giftBadgeView = container.findViewById(R.id.danmu_gift_badge);
        customDanmuTip = container.findViewById(R.id.danmu_custom_tip);
        collapsedImage = container.findViewById(R.id.danmu_collapsed_image);
        comboText = container.findViewById(R.id.combo_count);
        titleText = container.findViewById(R.id.danmu_title);
        effectContainer = container.findViewById(R.id.danmu_effect_container);
        comboContainer = container.findViewById(R.id.combo_layout);
        arrowView.setOnClickListener(this::onClick);
        collapsedAvatar.setOnClickListener(this::onClick);
        customDanmuButton.setOnClickListener(this::onClick);
    }

    private void sendDanmu(int index, int effectType) {
        // Builds a new DanmuItem by copying selected fields from the list item, so the sent danmu
        // is separate from the list data. If the row's view holder is on screen, its screen
        // position is recorded. Medal items get a snapshot of the row; other items get mutable
        // ARGB_8888 copies of any bitmaps that are not recycled. An off-screen row gives no
        // position and no bitmap.
        final DanmuItem sourceItem = getDanmuItem(index);
        if (sourceItem == null) {
            return;
        }
        final DanmuItem clickItem = new DanmuItem(sourceItem.getBulletName());
        clickItem.setImageUrl(sourceItem.getImageUrl());
        clickItem.setEffectImageUrl(sourceItem.getEffectImageUrl());
        clickItem.setBulletName(sourceItem.getBulletName());
        clickItem.setNeedShake(sourceItem.getNeedShake());
        RecyclerView.ViewHolder viewHolder = danmuRecycler.findViewHolderForAdapterPosition(index);
        if (viewHolder instanceof DanmuViewHolder) {
            final DanmuViewHolder holder = (DanmuViewHolder) viewHolder;
            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);
            clickItem.setPositionX(location[0]);
            clickItem.setPositionY(location[1]);
            if (sourceItem.hasMedal()) {
                if (TextHelper.isNullString(clickItem.getImageUrl())) {
                    clickItem.setImageUrl(sourceItem.getBulletImg());
                }
                //隐藏角标后截取列表项作为弹幕图片
                int visibility = holder.badgeImage.getVisibility();
                holder.badgeImage.setVisibility(View.GONE);
                Bitmap snapshot = ScreenshotUtil.captureViewCache(holder.itemView);
                clickItem.setBitmap(snapshot);
                holder.badgeImage.setVisibility(visibility);
                //带勋章
                clickItem.setMedalUrl(sourceItem.getMedalUrl());
            } else {
                if (sourceItem.getBitmap() != null && !sourceItem.getBitmap().isRecycled()) {
                    clickItem.setBitmap(sourceItem.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (sourceItem.getExtraBitmap() != null && !sourceItem.getExtraBitmap().isRecycled()) {
                    clickItem.setExtraBitmap(sourceItem.getExtraBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }
        clickItem.setBulletImg(sourceItem.getBulletImg());
        // Playback position in whole seconds; for example, 83500 ms becomes 83.
        clickItem.setTimeNode(PlaybackState2.getOrCreate(playerId).getPlaybackPosition() / 1000);
        // Send type 1 marks a normal tap; type 5 floating danmu switch it to 0 below.
        clickItem.setSendType(1);
        clickItem.setUserId(CartoonPassportUtils.getUserId());
        if (effectType == 5) { //飘图片弹幕
            clickItem.markFloating();
            clickItem.setSendType(0);
            showFloatingItem(clickItem);
        } else {
            //插弹弹幕
            showCombo(index, clickItem);
        }
        danmuView.addDanmu(clickItem);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", clickItem.getBulletName()));
        // The danmu is queued with DanmuManager under its list index after it has been drawn
        // locally.
        DanmuManager.getInstance(playerId).addPendingUpload(index, clickItem);
    }

    /**
     * 弹幕列表点击事件处理
     */
    private void handleItemClick(int pos, View view) {
        // Every tap plays the click animation and ends the first-use guide, even when it only
        // leads to login or the VIP dialog.
        playClickAnimation(view);
        cancelGuide();
        //弹幕关闭
        if (pos == (danmuAdapter.getItemCount() - 1)) {
            // Only the last position can act as the close control, and only if its bullet name is
            // empty; otherwise it is handled like any other item.
            DanmuItem danmuItem = getDanmuItem(pos);
            if (danmuItem != null && TextHelper.isNullString(danmuItem.getBulletName())) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
                PrefsStore.put(AppContext.getContext(), "danmu_switch", false);
                // Message 53 with false goes to this player's PlayerUiHandler together with the
                // danmu_switch pref write.
                PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
                if (hasCustomDanmu) {//有自定义弹幕权限, 弹幕开关关闭, 提示移除
                    customDanmuTip.setVisibility(View.GONE);
                    PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
                }
                return;


            }
        }

        DanmuItem item = getDanmuItem(pos);
        if (item != null && "1".equals(item.getRequireLogin())) {
            CartoonPassportUtils.launchLogin(activity, getPingbackStatics());
            // The listener is registered under "danmu" plus this object's hash, the same key
            // release unregisters. It refreshes the list after login so login-gated items can be
            // redrawn.
            LoginListenerRegistry.getInstance().registerListener("danmu" + hashCode(), new LoginListener() {
                @Override
                public void login() {
                    danmuAdapter.notifyDataSetChanged();
                }

                @Override
                public void logout() {

                }

                @Override
                public void onLoginUserInfoChanged() {

                }
            });
        } else if (item != null && "1".equals(item.getVipBullet()) && !CartoonPassportUtils.isVipUser()) {
            // VIP items open the preview dialog for non-VIP users instead of sending anything.
            showVipDialog();
        } else {
            sendDanmu(pos, 0);
            triggerSpecialEffect(pos);
        }
    }

    private DanmuItem getDanmuItem(int index) {
        // Returns null for an empty or null list or an out-of-range index; callers treat null as
        // "nothing to do".
        if (ListUtils.isEmpty(danmuList) || index < 0 || index >= danmuList.size()) {
            return null;
        }
        return danmuList.get(index);
    }

    /**
     * 展开 / 收起弹幕列表
     */

    public void setListExpanded(boolean expand) {
        // arrowView.isSelected() is true exactly when the list is collapsed, and onClick reads it
        // to decide the next state. Expanding shows the list and DanmuView and anchors the arrow
        // to the list. Collapsing hides the list, DanmuView, effects and button. It shows the
        // first item's avatar, its medal image if it has one and its VIP badge, and anchors the
        // arrow to the avatar.
        arrowView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        if (expand) {//展开状态
            arrowView.setSelected(false);
            danmuRecycler.setVisibility(View.VISIBLE);
            danmuView.showDanmu();
            updateRightPadding(hasCustomDanmu);
            collapsedAvatar.setVisibility(View.GONE);
            collapsedVipBadge.setVisibility(View.GONE);
            collapsedImage.setVisibility(View.GONE);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_list);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_list);
            arrowLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.danmu_list);
        } else {//收起状态
            arrowView.setSelected(true);
            danmuRecycler.setVisibility(View.GONE);
            danmuView.hideDanmu();
            slideEffectView.setVisibility(View.GONE);
            giftBadgeView.setVisibility(View.GONE);
            giftView.setVisibility(View.GONE);
            customDanmuButton.setVisibility(View.GONE);
            // An empty list leaves the avatar without a new image but still shows it.
            if (getDanmuItem(0) != null) {
                collapsedAvatar.setImageUrl(getDanmuItem(0).getBulletImg());
                if (!TextHelper.isNullString(getDanmuItem(0).getMedalUrl())) {
                    collapsedImage.setVisibility(View.VISIBLE);
                    collapsedImage.setImageUrl(getDanmuItem(0).getMedalUrl());
                }
                collapsedVipBadge.setVisibility("1".equals(getDanmuItem(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            collapsedAvatar.setVisibility(View.VISIBLE);
            guideHandView.setVisibility(View.GONE);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_collapsed_avatar);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_collapsed_avatar);
            arrowLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.danmu_collapsed_avatar);
        }
        // The saved state is read by loadDanmuList, updateListOpenState and setContainerVisible.
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_OPEN", expand);
        // Setting the params back makes the changed alignment rules take effect.
        arrowView.setLayoutParams(arrowLayoutParams);
    }

    public void onClick(View view) {
        // The arrow and the collapsed avatar both toggle the list: a selected arrow means
        // collapsed, so expand equals isSelected. Folding also resets the combo. Either toggle
        // dismisses the custom tip for good and ends the guide. The custom button hides all list
        // UI and the DanmuView, then sends message 54 (arg1 1, obj true) to PlayerUiHandler.
        int id = view.getId();
        if (id == R.id.danmu_arrow || id == R.id.danmu_collapsed_avatar) {
            boolean expand = arrowView.isSelected();
            if (expand) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            } else {
                resetCombo();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));

            }
            if (hasCustomDanmu) {
                customDanmuTip.setVisibility(View.GONE);
                PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
            }
            cancelGuide(); //关闭引导
            setListExpanded(expand);
        } else if (id == R.id.danmu_custom_btn) {//自定义弹幕
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_DIYadd"));
            //隐藏所有弹幕UI, 通知播放器进入自定义弹幕
            hideAllViews();
            danmuView.hideDanmu();
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, 0, true).sendToTarget();
            customDanmuTip.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
        }
    }

    protected void release() {
        // Meant as the last call. It drops every pending handler task, including showFloatingItem
        // runnables not yet run. It stops the guide animators, releases this player's DanmuManager
        // and the MedalManager, removes the login listener and empties both lists.
        activity = null;
        handler.removeCallbacksAndMessages(null);
        cancelGuideAnimators();
        DanmuManager.getInstance(playerId).release();
        MedalManager.getInstance().release();
        LoginListenerRegistry.getInstance().unregisterListener("danmu" + hashCode());
        if (previewDanmus != null)
            previewDanmus.clear();
        if (danmuList != null)
            danmuList.clear();
    }

    /**
     * 获取插弹
     */
    protected void loadDanmuList(boolean isSwitchChanged, int type) {
        // danmuView is null when initViews skipped inflation, so nothing is loaded. On a switch
        // change, drawn danmu, the tap streak, the list UI and the preview cache are cleared
        // first, so previews are rebuilt from the new list.
        if (danmuView == null)
            return;
        if (isSwitchChanged) {
            danmuView.clearDanmu();
            resetComboState();
            hideAllViews();
            if (previewDanmus != null)
                previewDanmus.clear();
        }
        DanmuManager.getInstance(playerId).fetchBulletResource(type, new ResponseCallback<ArrayList<DanmuItem>>() {
            @Override
            public void onSuccess(int code, ArrayList<DanmuItem> response) {
                danmuList = response;
                // An empty or null response goes through onFail, which hides the list area.
                if (ListUtils.isEmpty(danmuList)) {
                    onFail(code, response);
                    return;
                }
                DanmuItem item = danmuList.get(0);
                // Only the first item decides whether custom danmu are available.
                hasCustomDanmu = item.hasMakerBullet();
                boolean listOpen = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
                // When the saved state is collapsed, the first-use counter is not advanced and no
                // guide is scheduled.
                if (listOpen) {
                    //弹幕列表新手引导
                    if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", true))
                        handler.postDelayed(showGuideTask, 2000);
                    //处理弹幕收起展开
                    updateListOpenState();
                } else {
                    setListExpanded(false);
                }
                // The adapter gets the same list object that danmuList now refers to, so list
                // positions and getDanmuItem indexes stay aligned.
                danmuAdapter.setData(danmuList);
                DebugLog.debug("danmu", "request  danmu res result = " + danmuList);
            }

            @Override
            public void onFail(int code, Object response) {
                hideAllViews();
            }
        });
    }

    /**
     * 获取按播放时间分布的弹幕
     */
    protected void loadTimeDanmus() {
        // A failed fetch keeps any map loaded earlier.
        DanmuManager.getInstance(playerId).fetchPublicDanmu(new ResponseCallback<SparseArray<LinkedList<DanmuItem>>>() {
            @Override
            public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> response) {
                timeDanmuMap = response;
            }

            @Override
            public void onFail(int code, Object response) {
            }
        });
    }

    /**
     * 展示当前播放秒数对应的弹幕
     */
    public void showDanmuAtPlayTime(long progress, long duration, long offset) {
        // Converts progress in ms to a whole second and sends that second's list once. Example:
        // progress 12400 and then 12900 both give second 12, so only the first call adds danmu.
        // lastTimedSecond is updated before the visibility check, so a second that passes while
        // the DanmuView is hidden is not replayed later.
        if (timeDanmuMap == null || timeDanmuMap.size() == 0) {
            return;
        }
        if (!PrefsStore.isDanmuSwitchOn()) {
            return;
        }
        int second = TextHelper.toInt(progress / 1000, 0);
        if (second == lastTimedSecond) {
            return;
        }
        lastTimedSecond = second;
        LinkedList<DanmuItem> list = timeDanmuMap.get(second);
        if (ListUtils.isEmpty(list) || danmuView.getVisibility() != View.VISIBLE) {
            return;
        }
        danmuView.addDanmuList(list);

    }

    @Override
    protected void initViews(ViewGroup container) {
        // With a null container, a warning is logged and every view field stays null;
        // loadDanmuList and setContainerVisible check danmuView for this.
        if (container == null) {
            DebugLog.warn("danmu", "PlayerDanmuAreaUIMgr skip inflate, parent null");
            return;
        }
        View view = View.inflate(activity, R.layout.player_danmu_area, container);
        bindViews(view);
        danmuView = new DanmuTextureView(activity);
        // Index 0 places the danmu surface first in the container, below the inflated controls in
        // drawing order.
        container.addView((View) danmuView, 0);
        //弹幕列表
        danmuAdapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        danmuRecycler.setLayoutManager(new LinearLayoutManagerWrap(activity, LinearLayoutManager.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr"));
        danmuRecycler.setAdapter(danmuAdapter);
        //列表宽度为屏幕宽度的三分之一
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmuRecycler.getLayoutParams();
        // The list is fixed at one third of the screen width; for example, 1920 px gives 640 px.
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 3;
        danmuRecycler.setLayoutParams(layoutParams);
        danmuAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Taps within 200 ms of the previous one are ignored.
                if (ClickThrottle.isRapidClickWithin(200))
                    return;
                handleItemClick(pos, view);
            }
        });
        // The medal check runs once per setup, after the gift views are bound.
        loadMedalLevel();
    }


    @Override
    protected void setContainerVisible(boolean ishow) {
        // Danmu are shown only when the container is visible and the list was left open. Any other
        // case hides them and closes an open VIP dialog.
        super.setContainerVisible(ishow);
        if (danmuView == null)
            return;
        DebugLog.info("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", ishow);
        boolean listOpen = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
        if (ishow && listOpen) {
            danmuView.showDanmu();
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate");
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();

        }
    }


}
