/*
 * Runs the player's bullet-comment (danmu) panel: a horizontal list of preset items that the user
 * taps to send onto a DanmuView layered under the panel, plus the combo counter, special effects,
 * medal badge and guide-hand hint around it. loadDanmuList fills the adapter from DanmuManager and
 * picks the expanded or collapsed layout from stored preferences. A tap passes through
 * onItemClicked's close, login and VIP checks before sendDanmu and triggerSpecialEffect run.
 * loadTimedDanmus stores per-second lists that onTimeUpdate feeds to the DanmuView. One Handler
 * schedules every delayed hide, reset and guide step, and release clears it; initView binds the
 * views and creates danmuView and the adapter, so the other methods rely on it having run.
 */
package app.player.episode;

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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.child.growth.DanmuManager;
import app.log5.ListUtils;
import app.merch.DanmuItem;
import app.merch.PlaybackState2;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.ScreenshotUtil;
import app.dialog7.VipListDialog;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.globals.AppContext;

import logging.LogHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.teldetix.video.cartoon.adapter.DanmuViewHolder;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

public class PlayerDanmuArea extends PlayerPanel {

    /**
     * Set from the first fetched item's hasMakerBullet(); decides whether the custom add button
     * and its tip text may appear.
     */
    private boolean hasCustomTip;

    /**
     * Items from the latest successful fetch, replaced on each success; positions from the adapter
     * index straight into it through getDanmu.
     */
    private List<DanmuItem> danmuList;
    /**
     * Lazily built cache of at most 4 VIP item clones for the VIP dialog; cleared on a reset load
     * so the next dialog rebuilds it from the new list.
     */
    private List<DanmuItem> vipDanmus;

    /**
     * Position of the previous tap used by triggerSpecialEffect; -1 means no previous tap, so the
     * next tap always starts a new run.
     */
    private int lastClickPosition = -1;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the panel; every
     * delayed runnable below runs through it.
     */
    private Handler handler = new Handler();
    /**
     * FIFO of flying effect views; each one added gets its own removeEffectRunnable post 830 ms
     * later, and each run polls the oldest, so views leave in the order they were added.
     */
    private LinkedList<FrescoImageView> effectViewQueue = new LinkedList<>();
    /**
     * Position whose sends are being counted by showCombo; -1 after resetCombo, so the next send
     * starts a fresh count.
     */
    private int lastComboPosition = -1;
    /**
     * Posted 2000 ms after a load when the guide preference is still true and the list is open.
     */
    private Runnable guideHandRunnable = new Runnable() {
        @Override
        public void run() {
            animateGuideHand();
        }
    };
    /**
     * Ends the guide hint and stores false under KEY_DANMU_GUIDEHAND, so later loads do not post
     * guideHandRunnable again.
     */
    private Runnable hideGuideHandRunnable = new Runnable() {
        @Override
        public void run() {
            cancelGuideAnimators();
            guideHand.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        }
    };
    /**
     * Fades the effect views over 500 ms, then restores alpha 1 while hiding them, so the next
     * effect starts fully opaque; the small view is faded only if it is showing.
     */
    private Runnable hideEffectRunnable = new Runnable() {
        @Override
        public void run() {
            bigEffectView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bigEffectView.setAlpha(1);
                    bigEffectView.setVisibility(View.GONE);
                }
            }).start();
            if (smallEffectView.getVisibility() == View.VISIBLE) {
                smallEffectView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        smallEffectView.setAlpha(1);
                        smallEffectView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    };
    /**
     * Removes the oldest flying effect view; one run is posted per view added in showFlyingEffect.
     */
    private Runnable removeEffectRunnable = new Runnable() {
        @Override
        public void run() {
            FrescoImageView view = effectViewQueue.poll();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            effectContainer.removeView(view);
        }
    };
    /**
     * Posted 2000 ms after every send and removed first each time, so a combo lasts only while
     * taps on one item come less than 2 s apart.
     */
    private Runnable resetComboRunnable = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };
    /**
     * Consecutive sends of lastComboPosition; the combo layout becomes visible from 4 on.
     */
    private int comboCount;
    /**
     * Consecutive repeat taps on lastClickPosition, counting from 0 on the first tap.
     */
    private int sameItemCount;
    private BaseNewRecyclerAdapter<DanmuItem> danmuAdapter;
    /**
     * Public danmu keyed by playback second, read by onTimeUpdate.
     */
    private SparseArray<LinkedList<DanmuItem>> danmuListByTime;
    /**
     * Last second handed to onTimeUpdate, so each second's list is delivered at most once in a
     * row.
     */
    private int lastTimedSecond = -1;
    /**
     * Kept so cancelGuideAnimators can stop the infinitely repeating guide animations.
     */
    private ObjectAnimator guideAnimX;
    private ObjectAnimator guideAnimY;
    /**
     * Created on first use in showVipDialog and reused after that.
     */
    private VipListDialog vipDialog;


    /**
     * Passes the activity, player view id and parent straight to PlayerPanel; the views are bound
     * later in initView.
     */
    protected PlayerDanmuArea(Activity activity, int viewId, ViewGroup parent) {
        super(activity, viewId, parent);
    }


    /**
     * Created in initView as a DanmuTextureView and added at index 0 of the parent, beneath the
     * inflated panel.
     */
    DanmuView danmuView;
    RecyclerView recyclerView;
    ImageView arrowButton;
    FrescoImageView collapsedCover;
    FrescoImageView collapsedVipIcon;
    ImageView guideHand;
    FrescoImageView specialEffectView;
    FrescoImageView bigEffectView;
    FrescoImageView avatarView;
    FrescoImageView customAddButton;
    FrescoImageView smallEffectView;
    TextView tipText;
    FrescoImageView collapsedAvatar;
    TextView comboText;
    TextView headerText;
    RelativeLayout effectContainer;
    RelativeLayout comboLayout;

    /**
     * Looks up the panel's child views in the inflated layout. Only the arrow, the collapsed cover
     * and the custom add button route to onClick; list item taps come through the adapter listener
     * set in initView.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.danmu_recycler);
        arrowButton = view.findViewById(R.id.danmu_arrow);
        collapsedCover = view.findViewById(R.id.danmu_collapsed_cover);
        collapsedVipIcon = view.findViewById(R.id.danmu_collapsed_vip);
        guideHand = view.findViewById(R.id.danmu_guide_hand);
        specialEffectView = view.findViewById(R.id.danmu_special_effect);
        bigEffectView = view.findViewById(R.id.danmu_big_effect);
        avatarView = view.findViewById(R.id.danmu_combo_avatar);
        customAddButton = view.findViewById(R.id.danmu_custom_add);
        smallEffectView = view.findViewById(R.id.danmu_small_effect);
        tipText = view.findViewById(R.id.danmu_tip_text);
        collapsedAvatar = view.findViewById(R.id.danmu_collapsed_avatar);
        comboText = view.findViewById(R.id.danmu_combo_count);
        headerText = view.findViewById(R.id.danmu_header_text);
        effectContainer = view.findViewById(R.id.danmu_effect_container);
        comboLayout = view.findViewById(R.id.danmu_combo_layout);
        arrowButton.setOnClickListener(this::onClick);
        collapsedCover.setOnClickListener(this::onClick);
        customAddButton.setOnClickListener(this::onClick);
    }

    /**
     * Builds a fresh DanmuItem from the tapped item, records where its list cell sits on screen,
     * attaches a bitmap, stamps the playback second and user id, and shows it. It then shows the
     * flying effect (what 5) or the combo counter, adds the item to danmuView, logs a pingback and
     * queues the item with DanmuManager for upload.
     */
    private void sendDanmu(int position, int what) {
        DanmuItem baseDanmu = getDanmu(position);
        if (baseDanmu == null) return;

        DanmuItem sendDanmu = new DanmuItem(baseDanmu.getBulletName());
        sendDanmu.setDisplayContent(baseDanmu.getDisplayContent());
        sendDanmu.setEffectUrl(baseDanmu.getEffectUrl());
        sendDanmu.setStyle(baseDanmu.getStyle());
        sendDanmu.setNeedShake(baseDanmu.getNeedShake());
        // Null when the cell is not laid out, for example when scrolled off; the item is then sent
        // with no screen position and no bitmap.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof DanmuViewHolder) {
            DanmuViewHolder danmuViewHolder = (DanmuViewHolder) viewHolder;
            int[] location = new int[2];
            danmuViewHolder.itemView.getLocationOnScreen(location);
            sendDanmu.setScreenX(location[0]);
            sendDanmu.setScreenY(location[1]);
            // Avatar-style items are sent as a snapshot of the whole cell; other styles reuse the
            // source item's bitmaps.
            if (baseDanmu.isAvatarStyle()) {
                if (TextHelper.isNullString(sendDanmu.getDisplayContent())) {
                    sendDanmu.setDisplayContent(baseDanmu.getImageUrl());
                }
                // The badge is hidden only while the cell is captured so it stays out of the
                // snapshot, then its earlier visibility is restored.
                int visibility = danmuViewHolder.badgeImage.getVisibility();
                danmuViewHolder.badgeImage.setVisibility(View.GONE);
                sendDanmu.setBitmap(ScreenshotUtil.captureViewCache(danmuViewHolder.itemView));
                danmuViewHolder.badgeImage.setVisibility(visibility);
                sendDanmu.setAvatarUrl(baseDanmu.getAvatarUrl());
            } else {
                // Recycled bitmaps are skipped; live ones are copied as mutable ARGB_8888 so the
                // sent item holds its own pixels.
                if (baseDanmu.getBitmap() != null && !baseDanmu.getBitmap().isRecycled()) {
                    sendDanmu.setBitmap(baseDanmu.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (baseDanmu.getSecondBitmap() != null && !baseDanmu.getSecondBitmap().isRecycled()) {
                    sendDanmu.setSecondBitmap(baseDanmu.getSecondBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }

        sendDanmu.setImageUrl(baseDanmu.getImageUrl());
        // Playback position in whole seconds, for example 65400 ms gives 65.
        sendDanmu.setTimeNode(PlaybackState2.getOrCreate(viewId).getPlaybackPosition() / 1000);
        sendDanmu.setSendType(1);
        sendDanmu.setUserId(CartoonPassportUtils.getUserId());
        // what 5 comes only from triggerSpecialEffect's case 5, while onItemClicked passes 0. A
        // type 5 effect therefore sends the item twice: once normally with the combo counter, then
        // again as a flying item with send type 0.
        if (what == 5) {
            sendDanmu.markFlying();
            sendDanmu.setSendType(0);
            showFlyingEffect(sendDanmu);
        } else {
            showCombo(position, sendDanmu);
        }
        danmuView.addDanmu(sendDanmu);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_bullet_operate", sendDanmu.getBulletName()));
        DanmuManager.getInstance(viewId).addPendingUpload(position, sendDanmu);
    }

    /**
     * Handles a throttled list tap. It plays the click animation and clears the guide first. It
     * then checks in turn for the close control, a login requirement and a VIP requirement, and
     * any of these returns before sending.
     */
    private void onItemClicked(int position, View view) {
        playClickAnimation(view);
        clearGuide();
        // The last item with an empty bullet name works as the close control: it turns off the
        // danmu_switch preference, posts message 53 with false to the player UI handler, and
        // dismisses the custom tip for good.
        if (position == danmuAdapter.getDataCount() - 1) {
            DanmuItem item = getDanmu(position);
            if (item != null && TextHelper.isNullString(item.getBulletName())) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
                PrefsStore.put(AppContext.getContext(), "danmu_switch", false);
                PlayerUiHandler.getInstance(viewId).obtainMessage(53, false).sendToTarget();
                if (hasCustomTip) {
                    tipText.setVisibility(View.GONE);
                    PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
                }
                return;
            }
        }
        DanmuItem clickedBean = getDanmu(position);
        if (clickedBean != null && "1".equals(clickedBean.getRequireLogin())) {
            CartoonPassportUtils.launchLogin(activity, getStatistics());
            // Registered under "danmu" plus this panel's hash code, the same key that release
            // unregisters; after a login the adapter refreshes its items.
            LoginListenerRegistry.getInstance().registerListener("danmu" + hashCode(), new LoginListener() {
                @Override
                public void login() {
                    danmuAdapter.refreshItems();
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
        // Non-VIP users get the VIP dialog instead of a send; VIP users fall through to the normal
        // send.
        if (clickedBean != null && "1".equals(clickedBean.getVipBullet())) {
            if (!CartoonPassportUtils.isVipUser()) {
                showVipDialog();
                return;
            }
        }
        sendDanmu(position, 0);
        triggerSpecialEffect(position);
    }

    /**
     * Returns null for an empty or null list, a negative position, or one past the end; every
     * caller checks for null.
     */
    private DanmuItem getDanmu(int position) {
        if (!ListUtils.isEmpty(danmuList) && position >= 0 && position < danmuList.size()) {
            return danmuList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the cached list when it is non-empty. Otherwise it scans danmuList in order, adding
     * clones of items whose VIP flag is "1" with the clone's flag set to "0", and stops at 4. For
     * example, 6 VIP items give only the first 4. When no item is VIP the result stays empty, so
     * the scan repeats on the next call.
     */
    private List<DanmuItem> getVipDanmus() {
        if (!ListUtils.isEmpty(vipDanmus)) {
            return vipDanmus;
        }
        if (vipDanmus == null) {
            vipDanmus = new ArrayList<>();
        }
        for (DanmuItem danmu : danmuList) {
            if ("1".equals(danmu.getVipBullet())) {
                DanmuItem temp = (DanmuItem) danmu.clone();
                temp.setVipBullet("0");
                vipDanmus.add(temp);
            }
            if (vipDanmus.size() == 4) {
                break;
            }
        }
        return vipDanmus;
    }

    /**
     * Hides the list controls and tip only; danmuView and the effect views keep their state.
     */
    private void hideAllViews() {
        recyclerView.setVisibility(View.GONE);
        collapsedCover.setVisibility(View.GONE);
        collapsedAvatar.setVisibility(View.GONE);
        arrowButton.setVisibility(View.GONE);
        customAddButton.setVisibility(View.GONE);
        guideHand.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Counts consecutive sends of one position. The first send of a position sets the count to 1
     * and hides the layout. Repeats increment it and pop the number with a 200 ms scale from 1.3.
     * The layout turns visible, with a single pingback, when the count reaches 4; for example,
     * taps 2 and 3 update hidden text and tap 4 shows "4".
     */
    private void showCombo(int position, DanmuItem item) {
        handler.removeCallbacks(resetComboRunnable);
        handler.postDelayed(resetComboRunnable, 2000);
        if (item.isAvatarStyle()) {
            avatarView.setImageBitmap(item.getBitmap());
        } else {
            avatarView.setImageUrl(item.getImageUrl());
        }
        if (lastComboPosition == position) {
            comboCount++;
            if (comboCount >= 4 && comboLayout.getVisibility() == View.INVISIBLE) {
                comboLayout.setVisibility(View.VISIBLE);
                PingbackHelper.sendBlock(getStatistics(), "dhw_bullet_operate_combo");
            }
            comboText.setText(comboCount + " ");

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(comboText, "scaleX", 1.3f, 1);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(comboText, "scaleY", 1.3f, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleXAnim, scaleYAnim);
            set.setDuration(200);
            set.start();
        } else {
            lastComboPosition = position;
            comboCount = 1;
            comboLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Dismisses only a dialog that exists and is showing.
     */
    private void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    /**
     * Stores -1 in KEY_LIST_SHOW_TIMES, which makes updateListVisibility follow KEY_LIST_OPEN from
     * then on. It also stores false for the guide hand and cancels both pending guide runnables,
     * so the hint cannot appear or hide again later.
     */
    private void clearGuide() {
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", -1);
        PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        handler.removeCallbacks(guideHandRunnable);
        handler.removeCallbacks(hideGuideHandRunnable);
        cancelGuideAnimators();
        guideHand.setVisibility(View.GONE);
    }

    /**
     * Nulls each animator after cancelling, so repeated calls do nothing.
     */
    private void cancelGuideAnimators() {
        if (guideAnimX != null) {
            guideAnimX.cancel();
            guideAnimX = null;
        }
        if (guideAnimY != null) {
            guideAnimY.cancel();
            guideAnimY = null;
        }
    }

    /**
     * Makes the next tap start a new repeat run in triggerSpecialEffect.
     */
    private void resetCounters() {
        sameItemCount = 0;
        lastClickPosition = -1;
    }

    /**
     * Uses KEY_LIST_SHOW_TIMES. A negative value restores the user's last open state and the
     * custom tip. A value from 0 to 3 expands the list and increments the count. Above 3 it
     * collapses the list. For example, loads seeing 0, 1, 2 and 3 expand and store 1 to 4, and the
     * fifth sees 4 and collapses. That collapse also stores KEY_LIST_OPEN false, so later loads
     * take the collapsed branch in loadDanmuList directly.
     */
    private void updateListVisibility() {
        int times = PrefsStore.getInt(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", 0);
        if (times < 0) {
            boolean open = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
            setListExpanded(open);
            boolean b = PrefsStore.getBoolean(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", true);
            if (b && hasCustomTip) {
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        } else if (times > 3) {
            setListExpanded(false);
        } else {
            setListExpanded(true);
            PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", times + 1);
        }
    }

    private void playClickAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.click_scale));
    }

    /**
     * Runs only for a logged-in user; request failures are ignored.
     */
    private void loadMedal() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        String uid = CartoonPassportUtils.getUserId();
        MedalManager.getInstance().requestMedal(uid, "social", "bullet", new ResponseCallback<MedalResult>() {
            @Override
            public void onFail(int code, Object msg) {
                // Ignore medal request failures.
            }

            @Override
            public void onSuccess(int code, MedalResult result) {
                // Shows the badge only when the server level is non-zero and differs from the
                // stored level, and stores the new level first so the same level is not shown
                // twice. For example, a stored 2 and a fetched 3 shows the badge and stores 3.
                int medalLevel = TextHelper.toInt(result.getMedalLevel(), 0);
                int localLevel = PrefsStore.getInt(AppContext.getContext(), "medal_level", 0);
                if (medalLevel == localLevel || medalLevel == 0) {
                    return;
                }
                PingbackHelper.sendBlock(getStatistics(), "dhw_bullet_operate_medal");
                int padding;
                PrefsStore.put(AppContext.getContext(), "medal_level", medalLevel);
                padding = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.medal_padding);
                bigEffectView.setPadding(padding, padding, padding, padding);
                bigEffectView.setVisibility(View.VISIBLE);
                bigEffectView.setImageUrlWithPlaceholder(result.getMedalIcon(), R.drawable.medal_placeholder);
                smallEffectView.setVisibility(View.VISIBLE);
                smallEffectView.setLocalImage(R.drawable.medal_new_badge);
                handler.postDelayed(hideEffectRunnable, 3000);
            }
        });
    }


    /**
     * Also hides the combo layout, so a new combo must reach 4 again before it shows.
     */
    private void resetCombo() {
        comboCount = 0;
        lastComboPosition = -1;
        comboLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Tracks repeat taps, with sameItemCount going 0, 1, 2 on the first three taps of one
     * position, so an item with a positive effect type fires on the third consecutive tap. The
     * counters then reset, so another three taps are needed. While the top effect or the big
     * effect view is showing, nothing fires and the count keeps growing, so the first tap after
     * they hide fires at once.
     */
    private void triggerSpecialEffect(int position) {
        DanmuItem item = getDanmu(position);
        if (item != null) {
            if (lastClickPosition == position) {
                sameItemCount++;
            } else {
                lastClickPosition = position;
                sameItemCount = 0;
            }

            // A missing or non-numeric type becomes 0, which never fires an effect.
            int special = TextHelper.toInt(item.getSpecialEffectsType(), 0);
            if (special > 0 && sameItemCount >= 2 && specialEffectView.getVisibility() != View.VISIBLE && bigEffectView.getVisibility() != View.VISIBLE) {
                resetCounters();
                PingbackHelper.sendBlock(getStatistics(), "special_effects" + item.getSpecialEffects());
                switch (special) {
                    case 1:
                        showEffect(item);
                        break;
                    case 2:
                        showSpecialText(item.getSpecialEffectsImg());
                        break;
                    case 3:
                        showTopEffect(item.getSpecialEffectsImg2());
                        break;
                    case 4:
                        showSpecialText(item.getSpecialEffectsImg());
                        showEffect(item);
                        break;
                    case 5:
                        sendDanmu(position, special);
                        break;
                    case 6:
                        showSpecialMulti(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * When shown, the add button gets room through the list's right padding set to
     * custom_add_width; when hidden, that padding goes back to 0.
     */
    private void updateCustomButton(boolean show) {
        if (show) {
            customAddButton.setVisibility(View.VISIBLE);
            recyclerView.setPadding(recyclerView.getPaddingTop(), recyclerView.getPaddingTop(), AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.custom_add_width), recyclerView.getPaddingBottom());
        } else {
            customAddButton.setVisibility(View.GONE);
            recyclerView.setPadding(recyclerView.getPaddingTop(), recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        }
    }

    /**
     * Waits 1000 ms, vibrates for 100 ms when needShake is "1" and the device has a vibrator, then
     * adds a square image of size flying_effect_size centred on the item's recorded screen point
     * and shifted by LOWER_H on both axes. For example, screenX 400 with size 120 and LOWER_H 10
     * gives x = 400 - 60 - 10 = 330. The view is queued and removed 830 ms later.
     */
    private void showFlyingEffect(final DanmuItem item) {
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextHelper.contentEquals(item.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100);
                    }
                }
                FrescoImageView view = new FrescoImageView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = AppContext.getContext().getResources().getDimensionPixelSize(DrawableResourceIds.flying_effect_size);
                params.height = AppContext.getContext().getResources().getDimensionPixelSize(DrawableResourceIds.flying_effect_size);
                view.setLayoutParams(params);
                view.setX(item.getScreenX() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(DrawableResourceIds.LOWER_H));
                // Uses params.width for the vertical offset, which equals the height here because
                // both come from flying_effect_size.
                view.setY(item.getScreenY() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(DrawableResourceIds.LOWER_H));
                view.setVisibility(View.VISIBLE);
                effectContainer.addView(view);
                view.setImageUrl(item.getEffectUrl());
                effectViewQueue.offer(view);
                handler.postDelayed(removeEffectRunnable, 830);
            }
        }, 1000);
    }

    /**
     * The dialog is built once and gets fresh data on each show, so a reset load's rebuilt VIP
     * list reaches it.
     */
    private void showVipDialog() {
        PingbackHelper.sendBlock(getStatistics(), "dhw_bullet_operate_vip");
        if (vipDialog == null) {
            vipDialog = new VipListDialog(activity, getStatistics());
        }
        vipDialog.setData(activity, getVipDanmus());
        vipDialog.setCloseEnabled(true);
        vipDialog.show();
    }

    private void showSpecialText(String text) {
        danmuView.showSpecial(text);
    }

    private void showSpecialMulti(DanmuItem item) {
        danmuView.showSpecialMulti(item.getSpecialEffectsImgScreen());
    }

    /**
     * Both axes bounce 18 px and back until hidden; the view is hidden after 3000 ms by
     * hideGuideHandRunnable, which also cancels the animators.
     */
    private void animateGuideHand() {
        // Cancelling first means a second run does not leave the earlier infinite animators
        // running on the same view.
        cancelGuideAnimators();
        guideHand.setVisibility(View.VISIBLE);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(guideHand, "translationX", 18);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(guideHand, "translationY", 18);
        xAnim.setDuration(1000);
        yAnim.setDuration(1000);
        xAnim.setRepeatMode(ValueAnimator.REVERSE);
        xAnim.setRepeatCount(ValueAnimator.INFINITE);
        yAnim.setRepeatMode(ValueAnimator.REVERSE);
        yAnim.setRepeatCount(ValueAnimator.INFINITE);
        xAnim.start();
        yAnim.start();
        guideAnimX = xAnim;
        guideAnimY = yAnim;
        handler.postDelayed(hideGuideHandRunnable, 3000);
    }

    /**
     * Slides the image up by the screen height plus top_effect_offset over 2000 ms. Afterwards it
     * places the view top_effect_offset below its layout position and hides it, ready for the next
     * run.
     */
    private void showTopEffect(String url) {
        specialEffectView.setImageUrl(url);
        specialEffectView.setVisibility(View.VISIBLE);
        specialEffectView.animate().translationY(-ScreenUtils.getInstance().getScreenHeight() - AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.top_effect_offset)).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                specialEffectView.setTranslationY(AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.top_effect_offset));
                specialEffectView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * With no effect URL, only avatar-style items show an effect: the avatar in the padded big
     * view and the item image in the small view. Other items then show nothing. With an effect
     * URL, the big view shows it unpadded. Every shown effect hides after 3000 ms through
     * hideEffectRunnable.
     */
    private void showEffect(DanmuItem item) {
        if (TextHelper.isNullString(item.getEffectUrl())) {
            if (item.isAvatarStyle()) {
                int padding = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.effect_padding);
                int smallPadding = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.small_effect_padding);
                bigEffectView.setPadding(padding, padding, padding, padding);
                smallEffectView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
                bigEffectView.setVisibility(View.VISIBLE);
                bigEffectView.setImageUrl(item.getAvatarUrl());
                smallEffectView.setVisibility(View.VISIBLE);
                smallEffectView.setImageUrl(item.getImageUrl());
                handler.postDelayed(hideEffectRunnable, 3000);
            }
        } else {
            bigEffectView.setPadding(0, 0, 0, 0);
            bigEffectView.setVisibility(View.VISIBLE);
            bigEffectView.setImageUrl(item.getEffectUrl());
            handler.postDelayed(hideEffectRunnable, 3000);
        }
    }

    /**
     * The arrow's selected state encodes collapsed (true) or expanded (false), which onClick reads
     * to toggle. Expanding shows the list and the danmu. Collapsing hides the list, danmu and
     * effects and shows a cover built from the first item. The arrow is re-anchored beside
     * whichever of the two is visible, and the choice is stored in KEY_LIST_OPEN.
     */
    public void setListExpanded(boolean expand) {
        arrowButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowButton.getLayoutParams();
        if (expand) {
            arrowButton.setSelected(false);
            recyclerView.setVisibility(View.VISIBLE);
            danmuView.showDanmu();
            updateCustomButton(hasCustomTip);
            collapsedCover.setVisibility(View.GONE);
            collapsedVipIcon.setVisibility(View.GONE);
            collapsedAvatar.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_recycler);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_recycler);
            params.addRule(RelativeLayout.LEFT_OF, R.id.danmu_recycler);
        } else {
            arrowButton.setSelected(true);
            recyclerView.setVisibility(View.GONE);
            danmuView.hideDanmu();
            specialEffectView.setVisibility(View.GONE);
            smallEffectView.setVisibility(View.GONE);
            bigEffectView.setVisibility(View.GONE);
            customAddButton.setVisibility(View.GONE);
            // The cover is filled only when a first item exists; with an empty list the cover is
            // still made visible.
            if (getDanmu(0) != null) {
                collapsedCover.setImageUrl(getDanmu(0).getImageUrl());
                if (!TextHelper.isNullString(getDanmu(0).getAvatarUrl())) {
                    collapsedAvatar.setVisibility(View.VISIBLE);
                    collapsedAvatar.setImageUrl(getDanmu(0).getAvatarUrl());
                }
                collapsedVipIcon.setVisibility("1".equals(getDanmu(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            collapsedCover.setVisibility(View.VISIBLE);
            guideHand.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_collapsed_cover);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_collapsed_cover);
            params.addRule(RelativeLayout.LEFT_OF, R.id.danmu_collapsed_cover);
        }
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_OPEN", expand);
        arrowButton.setLayoutParams(params);
    }

    /**
     * Handles the arrow, the collapsed cover and the custom add button.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.danmu_arrow || id == R.id.danmu_collapsed_cover) {
            // A selected arrow means the list is collapsed, so the tap expands it, and the
            // reverse. Folding also resets the combo.
            boolean expand = arrowButton.isSelected();
            if (expand) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            } else {
                resetCombo();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
            }
            if (hasCustomTip) {
                tipText.setVisibility(View.GONE);
                PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
            }
            clearGuide();
            setListExpanded(expand);
        } else if (id == R.id.danmu_custom_add) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_bullet_operate", "dhw_DIYadd"));
            hideAllViews();
            danmuView.hideDanmu();
            // Hides the whole panel and the danmu, then posts message 54 with arg1 1 and obj true
            // to the player UI handler.
            PlayerUiHandler.getInstance(viewId).obtainMessage(54, 1, 0, true).sendToTarget();
            tipText.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
        }
    }

    /**
     * With reset, it first clears the shown danmu, the tap counters, the list controls and the VIP
     * cache. Then it fetches the bullet list for rid.
     */
    void loadDanmuList(boolean reset, int rid) {
        if (reset) {
            danmuView.clearDanmu();
            resetCounters();
            hideAllViews();
            if (vipDanmus != null) {
                vipDanmus.clear();
            }
        }
        DanmuManager.getInstance(viewId).fetchBulletResource(rid, new ResponseCallback<ArrayList<DanmuItem>>() {
            @Override
            public void onSuccess(int code, ArrayList<DanmuItem> res) {
                danmuList = res;
                // An empty or null result goes through onFail and hides the panel controls.
                if (ListUtils.isEmpty(danmuList)) {
                    onFail(code, res);
                    return;
                }
                DanmuItem item = danmuList.get(0);
                hasCustomTip = item.hasMakerBullet();
                // The guide hand is scheduled only when the list was left open. The collapsed
                // branch skips updateListVisibility, so the show counter does not advance.
                boolean listOpen = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
                if (listOpen) {
                    boolean showGuide = PrefsStore.getBoolean(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", true);
                    if (showGuide) {
                        handler.postDelayed(guideHandRunnable, 2000);
                    }
                    updateListVisibility();
                } else {
                    setListExpanded(false);
                }
                // The adapter gets the data after the layout choice; setListExpanded(false)
                // already reads the first item from danmuList, which was assigned above.
                danmuAdapter.setData(danmuList);
                LogHolder.log("danmu", "request  danmu res result = " + danmuList);
            }

            @Override
            public void onFail(int code, Object msg) {
                hideAllViews();
            }
        });
    }

    /**
     * On failure the previously stored map stays in place.
     */
    void loadTimedDanmus() {
        DanmuManager.getInstance(viewId).fetchPublicDanmu(new ResponseCallback<SparseArray<LinkedList<DanmuItem>>>() {
            @Override
            public void onFail(int code, Object msg) {
            }

            @Override
            public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> res) {
                danmuListByTime = res;
            }
        });
    }


    /**
     * Danmu are shown only when the panel is visible and the list was left open; in any other case
     * they are hidden and an open VIP dialog is dismissed.
     */
    @Override
    protected void setViewVisible(boolean value) {
        super.setViewVisible(value);
        LogHolder.logWithTag("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", value);
        boolean listOpen = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
        if (value && listOpen) {
            danmuView.showDanmu();
            PingbackHelper.sendBlock(getStatistics(), "dhw_bullet_operate");
            PingbackHelper.sendBlock(getStatistics(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();
        }
    }

    /**
     * Delivers each playback second's public danmu once. It returns early when there is no map,
     * the map is empty or the danmu switch is off.
     */
    public void onTimeUpdate(long msec, long playedTime, long videoCurrentPosition) {
        if (danmuListByTime == null || danmuListByTime.size() == 0 || !PrefsStore.isDanmuSwitchOn()) {
            return;
        }
        // Whole seconds, so 12300 ms and 12900 ms both give 12 and the second call returns early.
        int second = TextHelper.toInt(msec / 1000, 0);
        if (second == lastTimedSecond) {
            return;
        }
        // The second is recorded even when danmuView is hidden, so that second's items are not
        // delivered later.
        lastTimedSecond = second;
        LinkedList<DanmuItem> images = danmuListByTime.get(second);
        if (!ListUtils.isEmpty(images) && danmuView.getVisibility() == View.VISIBLE) {
            danmuView.addDanmuList(images);
        }
    }

    /**
     * Inflates the panel into the parent and puts the DanmuTextureView at index 0 beneath it. It
     * sizes the horizontal list to a third of the screen width, for example 360 px on a 1080 px
     * screen, and throttles item taps to one per 200 ms.
     */
    @Override
    protected void initView(ViewGroup parent) {
        View viewContainer = View.inflate(activity, ResourceIds.player_danmu_area, parent);
        bindViews(viewContainer);
        danmuView = new DanmuTextureView(activity);
        parent.addView((View) danmuView, 0);
        danmuAdapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrap(activity,
                RecyclerView.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr"));
        recyclerView.setAdapter(danmuAdapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 3;
        recyclerView.setLayoutParams(layoutParams);
        danmuAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickThrottle.isRapidClickWithin(200))
                    return;

                PlayerDanmuArea.this.onItemClicked(position, view);
            }
        });
        loadMedal();
    }

    /**
     * Removes every pending runnable and message on the handler and stops the guide animators. It
     * releases the danmu and medal managers and unregisters the login listener under the key used
     * in onItemClicked. It also empties both item lists.
     */
    protected void release() {
        activity = null;
        handler.removeCallbacksAndMessages(null);
        cancelGuideAnimators();
        DanmuManager.getInstance(viewId).release();
        MedalManager.getInstance().release();
        LoginListenerRegistry.getInstance().unregisterListener("danmu" + hashCode());
        if (vipDanmus != null) {
            vipDanmus.clear();
        }
        if (danmuList != null) {
            danmuList.clear();
        }
    }

}
