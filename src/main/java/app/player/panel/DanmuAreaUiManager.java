/*
 * Runs the danmu (bullet comment) area over a player: a horizontal list of preset items fetched
 * per video, a view where sent danmu fly, and overlays for combos, special effects, medals and a
 * guide hand. A list click goes through handleItemClick, which may switch danmu off, open login or
 * the VIP dialog, or else build a copy of the item in sendDanmu, add it to danmuView, queue it for
 * upload and count repeats for combos and special effects. Shared fields (danmuList, the combo and
 * repeat counters, one Handler for every timed hide) link these steps. Preferences persist the
 * fold state, the list-show count and whether the guide hand has run. Views are bound in
 * initViews, and release removes pending callbacks and drops the activity and container.
 */
package app.player.panel;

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

import app.child.growth.DanmuManager;
import app.globals.AppContext;
import app.dialog7.VipListDialog;
import app.log5.ListUtils;
import logging.Logger2;
import app.merch.DanmuItem;
import app.merch.PlaybackState2;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources6.DimenIds;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.ScreenshotUtil;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.teldetix.video.cartoon.adapter.DanmuViewHolder;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

/**
 * Relies on the base class for activity, playerId, container, getPingbackStatics and the plain
 * setContainerVisible, and overrides initViews and setContainerVisible.
 */
public class DanmuAreaUiManager extends PanelMsgUIBase {
    RecyclerView recyclerView;
    ImageView arrowView;
    FrescoImageView foldedImage;
    FrescoImageView listHeadImage;
    ImageView guideHandView;
    FrescoImageView specialImage;
    FrescoImageView effectImage;
    FrescoImageView danmuIcon;   //comboLayout中的弹幕图标
    FrescoImageView addButtonImage;
    FrescoImageView effectBadge;
    TextView customTipText;
    FrescoImageView foldedCover;
    TextView comboText;
    TextView titleText;
    RelativeLayout floatingLayer;
    RelativeLayout comboLayout;
    /**
     * Created in initViews rather than found in the layout, and inserted beneath the inflated
     * views.
     */
    DanmuView danmuView;

    /**
     * Consecutive-click tracking for special effects: the first click at a position leaves
     * repeatCount at 0, so an effect fires on the third consecutive click, when repeatCount
     * reaches 2.
     */
    private int lastPosition = -1;
    private int repeatCount;
    /**
     * Taken from the first list item's hasMakerBullet on each load; it gates the custom tip text
     * and the list's right padding.
     */
    private boolean customTipShown;
    /**
     * Bound to the looper of the thread that builds this manager; every delayed hide, removal and
     * guide step is posted here, and release clears them all at once.
     */
    private Handler handler = new Handler();
    /**
     * Queue of floating effect views in the order they were added; each add posts one
     * removeFloatingRunnable, which removes the oldest, so views leave in insertion order.
     */
    private LinkedList<FrescoImageView> floatingViews = new LinkedList<>();
    /**
     * Combo state: the position being repeated (-1 for none) and how many sends it has had inside
     * the current 2 s window.
     */
    private int comboPosition = -1;
    private int comboCount;
    private VipListDialog vipDialog;
    private BaseNewRecyclerAdapter<DanmuItem> danmuAdapter;
    private List<DanmuItem> danmuList;
    private List<DanmuItem> topDanmuList;
    /**
     * Public danmu keyed by whole playback second, filled by loadSpecialList; while it is null or
     * empty, onPlayProgress only records the position.
     */
    private SparseArray<LinkedList<DanmuItem>> specialMap;
    /**
     * When suppressed is true the container is kept hidden whatever is requested; requestedVisible
     * keeps the caller's last request.
     */
    private boolean suppressed;
    private boolean requestedVisible;
    private ObjectAnimator guideMoveX;
    private ObjectAnimator guideMoveY;
    /**
     * Latest progress in milliseconds, narrowed to int; sendDanmu turns it into whole seconds for
     * the time node.
     */
    private int playPositionMs;
    /**
     * Last second whose special list was looked up, so each second is handled by at most one
     * progress call.
     */
    private int lastSpecialSecond = -1;

    /**
     * Posted 2 s after a list load, and only while the guide preference is still true.
     */
    private Runnable guideHandRunnable = new Runnable() {
        @Override
        public void run() {
            startGuideHand();
        }
    };
    /**
     * Saving false here stops later loads from scheduling the guide hand again.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            cancelGuideAnimators();
            guideHandView.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        }
    };

    /**
     * Fades the effect image, and the badge if it is visible, over 500 ms, then restores alpha 1
     * and hides them, so the next show starts fully opaque.
     */
    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            effectImage.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    effectImage.setAlpha(1f);
                    effectImage.setVisibility(View.GONE);
                }
            }).start();

            if (effectBadge.getVisibility() == View.VISIBLE) {
                effectBadge.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        effectBadge.setAlpha(1f);
                        effectBadge.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    };

    /**
     * Runs once per floating view added in showFloatingDanmu, taking the oldest queued view off
     * the layer.
     */
    private Runnable removeFloatingRunnable = new Runnable() {
        @Override
        public void run() {
            FrescoImageView fresco = floatingViews.poll();
            if (fresco != null) {
                fresco.setVisibility(View.GONE);
            }
            floatingLayer.removeView(fresco);
        }
    };

    /**
     * Re-posted on every send, so the combo ends 2 s after the latest send rather than after the
     * first.
     */
    private Runnable resetComboRunnable = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };

    protected DanmuAreaUiManager(Activity act, int playerId, ViewGroup container) {
        super(act, playerId, container);
    }

    @Override
    protected void initViews(ViewGroup inflatedView) {
        // The layout is inflated into inflatedView, so bindViews can find every child through the
        // returned root.
        bindViews(View.inflate(activity, ResourceIds.danmu_area_layout, inflatedView));
        danmuView = new DanmuTextureView(activity);
        // Index 0 makes the danmu view draw first, beneath the list and overlays of the inflated
        // layout.
        inflatedView.addView((View) danmuView, 0);
        danmuAdapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        LinearLayoutManagerWrap recyclerLayoutManager = new LinearLayoutManagerWrap(this.activity, LinearLayoutManager.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr");
        recyclerView.setLayoutManager(recyclerLayoutManager);

        recyclerView.setAdapter(danmuAdapter);

        //宽度建议设置为手机可见区域的1/3
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // For example a 1080 px wide screen gives a 360 px wide list.
        layoutParams.width = ScreenUtils.getInstance().getWidth() / 3;
        recyclerView.setLayoutParams(layoutParams);

        danmuAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A click within 200 ms of the previous one is dropped.
                if (!ClickThrottle.isRapidClickWithin(200)) {
                    handleItemClick(position, itemView);
                }
            }
        });

        // Does nothing unless the user is logged in.
        requestMedal();

    }

    /**
     * The item view animates on every accepted click, and any click ends the guide hand for good
     * before the item's type decides what follows.
     */
    private void handleItemClick(int position, View itemView) {
        startViewAnimation(itemView);

        cancelGuideHand();
        // The last item with no bullet name acts as a close button: it turns the danmu switch off,
        // posts message 53 with false to the player handler and retires the custom tip, then stops
        // without sending.
        if (position == danmuAdapter.getItemCount() - 1) {
            final DanmuItem item = getDanmuAt(position);
            if (item != null && TextHelper.isNullString(item.getBulletName())) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
                PrefsStore.put(AppContext.getContext(), "danmu_switch", Boolean.FALSE);
                PlayerUiHandler.getInstance(playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
                if (customTipShown) {
                    customTipText.setVisibility(View.GONE);
                    PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", Boolean.FALSE);
                }
                return;
            }
        }

        final DanmuItem item = getDanmuAt(position);
        // A login-only item opens login instead of sending; the listener is keyed by this
        // instance's hash code, the same key release unregisters, and on login the adapter
        // refreshes.
        if (item != null && "1".equals(item.getRequireLogin())) {
            CartoonPassportUtils.launchLogin(activity, getPingbackStatics());
            LoginListenerRegistry.getInstance().registerListener("danmu" + hashCode(), new LoginListener() {
                @Override
                public void login() {
                    danmuAdapter.refreshData();
                }

                @Override
                public void logout() {
                }

                @Override
                public void onLoginUserInfoChanged() {
                }
            });
            return;
        } else if (item != null && "1".equals(item.getVipBullet()) && !CartoonPassportUtils.isVipUser()) {
            showVipDialog();
            return;
        }
        // Effect kind 0 always routes to the combo counter; handleSpecialEffect then counts the
        // repeat and may trigger an effect, including a second send.
        sendDanmu(position, 0);
        handleSpecialEffect(position);
    }

    /**
     * Returns null for a null or empty list or an out-of-range position, so callers need no bounds
     * checks of their own.
     */
    private DanmuItem getDanmuAt(int position) {
        if (ListUtils.isEmpty(danmuList) || position < 0 || position >= danmuList.size()) {
            return null;
        }
        return danmuList.get(position);
    }

    /**
     * Builds, and then caches, up to four clones of VIP items with their VIP flag set to "0"; the
     * cache stays until loadDanmuList with reset or release clears it, and if no item is VIP the
     * empty list is rebuilt on each call.
     */
    private List<DanmuItem> getTopDanmus() {
        if (!ListUtils.isEmpty(topDanmuList)) {
            return topDanmuList;
        }

        if (topDanmuList == null) {
            topDanmuList = new ArrayList<>();
        }
        for (DanmuItem item : danmuList) {
            if ("1".equals(item.getVipBullet())) {
                DanmuItem item2 = (DanmuItem) item.clone();
                item2.setVipBullet("0");
                topDanmuList.add(item2);
            }
            // Checked after each add, so the scan stops once the fourth clone is in.
            if (topDanmuList.size() == 4) {
                break;
            }
        }

        return topDanmuList;
    }

    /**
     * Sends a fresh item built from the list entry so the flying copy never shares state with the
     * list's own item; effectKind 5 marks the extra send from a kind-5 special effect.
     */
    private void sendDanmu(int position, int effectKind) {
        DanmuItem origin = getDanmuAt(position);
        if (origin == null) {
            return;
        }
        DanmuItem item = new DanmuItem(origin.getBulletName());
        item.setTitle(origin.getTitle());
        item.setEffectImageUrl(origin.getEffectImageUrl());
        item.setSecondaryText(origin.getSecondaryText());
        item.setNeedShake(origin.getNeedShake());

        // The holder exists only for a laid-out row; if the row is off screen, the position and
        // bitmaps stay unset and the item goes out with just its URLs and text.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof DanmuViewHolder) {
            DanmuViewHolder viewHolder = (DanmuViewHolder) holder;
            int[] array = new int[2];
            viewHolder.itemView.getLocationOnScreen(array);
            item.setX(array[0]);
            item.setY(array[1]);

            // Image-style items are sent as a snapshot of the row; the badge is hidden for the
            // capture and its visibility then restored, so the badge is not part of the picture.
            if (origin.isBitmapDanmu()) {
                if (TextHelper.isNullString(item.getTitle())) {
                    item.setTitle(origin.getImageUrl());
                }
                int badgeVisible = viewHolder.badgeImage.getVisibility();
                viewHolder.badgeImage.setVisibility(View.GONE);
                item.setBitmap(ScreenshotUtil.captureViewCache(viewHolder.itemView));
                viewHolder.badgeImage.setVisibility(badgeVisible);
                item.setSecondaryImageUrl(origin.getSecondaryImageUrl());
            } else {
                if (origin.getBitmap() != null && !origin.getBitmap().isRecycled()) {
                    // Bitmap.copy gives the sent item its own mutable bitmaps, independent of the
                    // list item's; recycled bitmaps are skipped.
                    item.setBitmap(origin.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (origin.getSecondaryBitmap() != null && !origin.getSecondaryBitmap().isRecycled()) {
                    item.setSecondaryBitmap(origin.getSecondaryBitmap()
                            .copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }
        item.setImageUrl(origin.getImageUrl());
        // Whole seconds, e.g. 12 345 ms gives time node 12.
        item.setTimeNode(playPositionMs / 1000);
        item.setSelfFlag(1);
        item.setUserId(CartoonPassportUtils.getUserId());
        // The kind-5 copy is marked not-self and launched as a floating image instead of counting
        // toward the combo.
        if (effectKind == 5) {
            item.prepareEffect();
            item.setSelfFlag(0);
            showFloatingDanmu(item);
        } else {
            showCombo(position, item);
        }

        danmuView.addDanmu(item);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", item.getBulletName()));

        // Queued under the list position for later upload.
        DanmuManager.getInstance(playerId).addPendingUpload(position, item);
    }

    /**
     * The first send at a position starts a new combo with count 1 and the layout hidden; further
     * sends at that position inside the 2 s window raise the count, and the layout appears when it
     * reaches 4, sending its pingback only at that moment.
     */
    private void showCombo(final int position, final DanmuItem item) {
        handler.removeCallbacks(resetComboRunnable);
        handler.postDelayed(resetComboRunnable, 2000);

        // The combo icon follows the latest send, whether or not the layout is showing yet.
        if (item.isBitmapDanmu()) {
            danmuIcon.setImageBitmap(item.getBitmap());
        } else {
            danmuIcon.setImageUrl(item.getImageUrl());
        }

        if (comboPosition == position) {
            comboCount++;
            if (comboCount >= 4 && comboLayout.getVisibility() == View.INVISIBLE) {
                comboLayout.setVisibility(View.VISIBLE);
                PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_combo");
            }

            // For example four sends of one item at 0, 1, 1.5 and 2.5 s give counts 1 to 4, each
            // pulsing from 1.3x to 1x over 200 ms, and the fourth shows the layout.
            comboText.setText(comboCount + " ");
            ObjectAnimator animator = ObjectAnimator.ofFloat(comboText, "scaleX", 1.3f, 1);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(comboText, "scaleY", 1.3f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animator2);
            animatorSet.setDuration(200);
            animatorSet.start();
        } else {
            comboPosition = position;
            comboCount = 1;
            comboLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * INVISIBLE keeps the combo layout's space, unlike GONE.
     */
    private void resetCombo() {
        comboCount = 0;
        comboPosition = -1;
        comboLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * One dialog instance is reused; its data is reset from getTopDanmus on every show.
     */
    private void showVipDialog() {
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_vip");
        if (vipDialog == null) {
            vipDialog = new VipListDialog(this.activity, getPingbackStatics());
        }
        vipDialog.setData(this.activity, getTopDanmus());
        vipDialog.setDismissible(true);
        vipDialog.show();
    }

    private void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    /**
     * The hand moves 18px on both axes and back until hidden; hideGuideRunnable cancels the
     * animators, hides the view after 3 s and saves that the guide has been shown.
     */
    private void startGuideHand() {
        cancelGuideAnimators();
        guideHandView.setVisibility(View.VISIBLE);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(guideHandView, "translationX", 18f);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(guideHandView, "translationY", 18f);
        moveX.setDuration(1000);
        moveY.setDuration(1000);
        moveX.setRepeatMode(ValueAnimator.REVERSE);
        moveX.setRepeatCount(ValueAnimator.INFINITE);
        moveY.setRepeatMode(ValueAnimator.REVERSE);
        moveY.setRepeatCount(ValueAnimator.INFINITE);
        moveX.start();
        moveY.start();
        guideMoveX = moveX;
        guideMoveY = moveY;
        handler.postDelayed(hideGuideRunnable, 3000);
    }

    /**
     * Storing -1 in KEY_LIST_SHOW_TIMES sends refreshListState into its restore branch, so after
     * any interaction the list keeps the user's saved fold state instead of counting shows.
     */
    private void cancelGuideHand() {
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", -1);
        PrefsStore.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", Boolean.FALSE);
        handler.removeCallbacks(guideHandRunnable);
        handler.removeCallbacks(hideGuideRunnable);
        cancelGuideAnimators();
        guideHandView.setVisibility(View.GONE);
    }

    /**
     * Fields are nulled after cancel, so repeated calls do nothing.
     */
    private void cancelGuideAnimators() {
        if (guideMoveX != null) {
            guideMoveX.cancel();
            guideMoveX = null;
        }
        if (guideMoveY != null) {
            guideMoveY.cancel();
            guideMoveY = null;
        }
    }

    private void resetRepeat() {
        repeatCount = 0;
        lastPosition = -1;
    }

    /**
     * Counts consecutive sends of one item and fires its special effect on the third; a click at
     * another position restarts the count at 0.
     */
    private void handleSpecialEffect(int position) {
        final DanmuItem item = getDanmuAt(position);
        if (item != null) {
            if (lastPosition == position) {
                repeatCount++;
            } else {
                lastPosition = position;
                repeatCount = 0;
            }

            // A missing or non-numeric type becomes 0, which never fires.
            int kind = TextHelper.toInt(item.getSpecialEffectsType(), 0);
            // While the special or effect image is still showing, the counter is not reset, so the
            // next click at the same position tries again.
            if (kind > 0 && repeatCount >= 2 && specialImage.getVisibility() != View.VISIBLE &&
                    effectImage.getVisibility() != View.VISIBLE) {
                // Reset before dispatch, so the next effect again needs three consecutive clicks;
                // a type above 6 still resets and sends a pingback but shows nothing.
                resetRepeat();
                PingbackHelper.sendBlock(getPingbackStatics(), "special_effects" + item.getSpecialEffects());
                switch (kind) {
                    case 1:
                        showSpecialEffect(item);
                        break;
                    case 2:
                        showSpecial(item.getSpecialEffectsImg());
                        break;
                    case 3:
                        showFloatingText(item.getSpecialEffectsImg3());
                        break;
                    case 4:
                        showSpecial(item.getSpecialEffectsImg());
                        showSpecialEffect(item);
                        break;
                    case 5:
                        // Kind 5 sends the item a second time, now as a floating image.
                        sendDanmu(position, kind);
                        break;
                    case 6:
                        showSpecialMulti(item);
                        break;
                }
            }

        }
    }

    private void showSpecial(String s) {
        danmuView.showSpecial(s);
    }

    private void showSpecialMulti(final DanmuItem item) {
        danmuView.showSpecialMulti(item.getSpecialEffectsImgScreen());
    }

    /**
     * Moves the image up by the screen height plus 40dp over 2 s, then parks it 40dp below its
     * layout position and hides it; e.g. a 1920 px screen with 40dp at 120 px animates to -2040
     * px.
     */
    private void showFloatingText(String floatingText) {
        specialImage.setImageUrl(floatingText);
        specialImage.setVisibility(View.VISIBLE);
        specialImage.animate().translationY(-ScreenUtils.getInstance().getHeight() - AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.distance_40dp)).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                specialImage.setTranslationY(AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.distance_40dp));
                specialImage.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * With no effect URL, only image-style items show anything: the secondary image padded 10dp
     * plus a 2dp badge with the main image; with a URL the effect image is shown unpadded and
     * without a badge; both fade after 3 s.
     */
    private void showSpecialEffect(DanmuItem item) {
        if (TextHelper.isNullString(item.getEffectImageUrl())) {
            if (item.isBitmapDanmu()) {
                int padding = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.distance_10dp);
                int padding2 = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.distance_2dp);
                effectImage.setPadding(padding, padding, padding, padding);
                effectBadge.setPadding(padding2, padding2, padding2, padding2);
                effectImage.setVisibility(View.VISIBLE);
                effectImage.setImageUrl(item.getSecondaryImageUrl());
                effectBadge.setVisibility(View.VISIBLE);
                effectBadge.setImageUrl(item.getImageUrl());
                handler.postDelayed(fadeOutRunnable, 3000);
            }
        } else {
            effectImage.setPadding(0, 0, 0, 0);
            effectImage.setVisibility(View.VISIBLE);
            effectImage.setImageUrl(item.getEffectImageUrl());
            handler.postDelayed(fadeOutRunnable, 3000);
        }
    }

    /**
     * The left, top and bottom padding are kept; only the right padding changes, to
     * 23dp when the custom tip is shown and to 0 otherwise.
     */
    private void updateListPadding(boolean customShown) {
        if (customShown) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.distance_23dp),
                    recyclerView.getPaddingBottom());
        } else {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    0,
                    recyclerView.getPaddingBottom());
        }
    }

    /**
     * KEY_LIST_SHOW_TIMES below 0 restores the saved fold state; from 0 to 3 the list opens and
     * the count rises; above 3 it folds, so the first four loads start open (0, 1, 2, 3) and the
     * fifth, seeing 4, starts folded.
     */
    private void refreshListState() {
        int times = PrefsStore.getInt(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", 0);

        if (times < 0) {
            setListExpanded(PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true));
            // The tip shows only while its preference is still true and the current list has a
            // maker item.
            if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", true) && customTipShown) {
                customTipText.setVisibility(View.VISIBLE);
            } else {
                customTipText.setVisibility(View.GONE);
            }
        } else if (times > 3) {
            setListExpanded(false);
        } else {
            setListExpanded(true);
            PrefsStore.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", times + 1);
        }
    }

    /**
     * 点击发送弹幕
     */
    private void showFloatingDanmu(final DanmuItem item) {
        //延迟1s发射
        if (this.handler == null) {
            return;
        }
        // After the 1 s delay an optional 100 ms vibration runs, then a 50dp image is placed at
        // the row's screen position, shifted up and left by half its width plus 8dp; e.g. x = 300
        // with 50dp = 150 px and 8dp = 24 px gives 201.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //震动
                if (TextHelper.contentEquals(item.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.getContext()
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    boolean able = vibrator.hasVibrator();
                    if (able) {
                        vibrator.vibrate(100);
                    }
                }

                FrescoImageView imageView = new FrescoImageView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                params.width = AppContext.getContext().getResources().getDimensionPixelSize(DimenIds.distance_50dp);
                params.height = AppContext.getContext().getResources().getDimensionPixelSize(DimenIds.distance_50dp);
                imageView.setLayoutParams(params);
                imageView.setX(item.getX() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(DimenIds.distance_8dp));
                imageView.setY(item.getY() - params.width / 2 - AppContext.getContext().getResources().getDimensionPixelSize(DimenIds.distance_8dp));
                imageView.setVisibility(View.VISIBLE);
                floatingLayer.addView(imageView);
                imageView.setImageUrl(item.getEffectImageUrl());
                floatingViews.offer(imageView);
                // Every floating view waits the same 830 ms, so polling the queue's head removes
                // the view this call added.
                handler.postDelayed(removeFloatingRunnable, 830);
            }
        }, 1000);
    }

    /**
     * A failure leaves any earlier map in place.
     */
    void loadSpecialList() {
        DanmuManager.getInstance(playerId).fetchPublicDanmu(new ResponseCallback<SparseArray<LinkedList<DanmuItem>>>() {
            @Override
            public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> array) {
                specialMap = array;
            }

            @Override
            public void onFail(int errorCode, Object error) {

            }
        });
    }

    /**
     * With reset, the flying danmu, repeat counter, list views and VIP cache are cleared before
     * the new fetch, so nothing from the previous video lingers.
     */
    void loadDanmuList(boolean reset, int tvId) {
        if (reset) {
            danmuView.clearDanmu();
            resetRepeat();
            hideAllViews();
            if (topDanmuList != null) {
                topDanmuList.clear();
            }
        }

        DanmuManager.getInstance(playerId).fetchBulletResource(tvId, new ResponseCallback<ArrayList<DanmuItem>>() {
            @Override
            public void onSuccess(int code, ArrayList<DanmuItem> danmuItems) {
                // Stored before the empty check, so after an empty result getDanmuAt returns null
                // and clicks do nothing.
                danmuList = danmuItems;
                if (ListUtils.isEmpty(danmuList)) {
                    // An empty list is handled as a failure, hiding the list views.
                    onFail(code, danmuItems);
                    return;
                }
                DanmuItem headItem = danmuList.get(0);

                customTipShown = headItem.hasMakerBullet();
                // Only an open list counts toward the show limit and may schedule the guide hand;
                // a list the user folded stays folded.
                if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true)) {
                    //第一次展开，启动动画
                    if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", true)) {
                        handler.postDelayed(guideHandRunnable, 2000);
                    }
                    refreshListState();
                } else {
                    setListExpanded(false);
                }

                danmuAdapter.setData(danmuList);

                Logger2.logInfo("danmu", "request  danmu res result = " + danmuList);
            }

            @Override
            public void onFail(int errorCode, Object error) {
                hideAllViews();
            }
        });
    }

    /**
     * Leaves danmuView, the effect images and the combo layout untouched.
     */
    private void hideAllViews() {
        recyclerView.setVisibility(View.GONE);
        foldedImage.setVisibility(View.GONE);
        foldedCover.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        guideHandView.setVisibility(View.GONE);
        customTipText.setVisibility(View.GONE);
    }

    private void startViewAnimation(View viewToAnimate) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.item_click);
        viewToAnimate.startAnimation(anim);
    }

    /**
     * Shows the medal only when the returned level is nonzero and differs from the stored one,
     * then stores it; e.g. stored 2 and returned 3 shows it once, and a later 3 does not.
     */
    private void requestMedal() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }

        MedalManager.getInstance().requestMedal(CartoonPassportUtils.getUserId(),
                "social", "bullet", new ResponseCallback<MedalResult>() {
                    @Override
                    public void onSuccess(int code, MedalResult medalResult) {
                        int level = TextHelper.toInt(medalResult.getMedalLevel(), 0);
                        if (level != PrefsStore.getInt(AppContext.getContext(), "medal_level",
                                0) && level != 0) {
                            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate_medal");
                            PrefsStore.put(AppContext.getContext(), "medal_level", level);

                            int padding = AppContext.getContext().getResources()
                                    .getDimensionPixelOffset(DimenIds.distance_14dp);
                            effectImage.setPadding(padding, padding, padding, padding);

                            effectImage.setVisibility(View.VISIBLE);
                            effectImage.setImageUrlWithPlaceholder(medalResult.getMedalIcon(), R.drawable.medal_placeholder);


                            effectBadge.setVisibility(View.VISIBLE);
                            effectBadge.setImageResId(R.drawable.medal_badge);

                            handler.postDelayed(fadeOutRunnable, 3000);
                        }
                    }

                    @Override
                    public void onFail(int code, Object info) {

                    }
                });
    }

    /**
     * The arrow's selected state means folded, and the arrow is re-anchored left of whichever view
     * is showing, the list or the folded image.
     */
    public void setListExpanded(boolean opend) {
        arrowView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        if (opend) {
            arrowView.setSelected(false);
            recyclerView.setVisibility(View.VISIBLE);
            danmuView.showDanmu();
            updateListPadding(customTipShown);
            foldedImage.setVisibility(View.GONE);
            listHeadImage.setVisibility(View.GONE);
            foldedCover.setVisibility(View.GONE);
            param.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerview);
            param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.recyclerview);
            param.addRule(RelativeLayout.LEFT_OF, R.id.recyclerview);
        } else {
            arrowView.setSelected(true);
            recyclerView.setVisibility(View.GONE);
            danmuView.hideDanmu();
            specialImage.setVisibility(View.GONE);
            effectBadge.setVisibility(View.GONE);
            effectImage.setVisibility(View.GONE);
            // The folded preview uses the first item's image, its secondary image as a cover and a
            // head mark for a VIP item; with no list, only the plain folded image shows.
            if (getDanmuAt(0) != null) {
                foldedImage.setImageUrl(getDanmuAt(0).getImageUrl());
                if (!TextHelper.isNullString(getDanmuAt(0).getSecondaryImageUrl())) {
                    foldedCover.setVisibility(View.VISIBLE);
                    foldedCover.setImageUrl(getDanmuAt(0).getSecondaryImageUrl());
                }
                listHeadImage.setVisibility("1".equals(getDanmuAt(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            foldedImage.setVisibility(View.VISIBLE);
            guideHandView.setVisibility(View.GONE);
            param.addRule(RelativeLayout.ALIGN_TOP, R.id.folded_imageview);
            param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.folded_imageview);
            param.addRule(RelativeLayout.LEFT_OF, R.id.folded_imageview);
        }

        // Saved each time, which feeds applyVisibility and refreshListState on later loads.
        PrefsStore.put(AppContext.getContext(), "KEY_LIST_OPEN", opend);
        arrowView.setLayoutParams(param);
    }


    private void bindViews(View container) {
        recyclerView = container.findViewById(R.id.recyclerview);
        arrowView = container.findViewById(R.id.arrowView);
        foldedImage = container.findViewById(R.id.folded_imageview);
        listHeadImage = container.findViewById(R.id.listhead_imageview);
        guideHandView = container.findViewById(R.id.iv_guidehand);
        specialImage = container.findViewById(R.id.special_image);
        effectImage = container.findViewById(R.id.effect_imageview);
        danmuIcon = container.findViewById(R.id.iv_danmu_combo);
        addButtonImage = container.findViewById(R.id.iv_add_danmu);
        effectBadge = container.findViewById(R.id.effect_badge);
        customTipText = container.findViewById(R.id.tv_custom_danmu_tip);
        foldedCover = container.findViewById(R.id.folded_cover);
        comboText = container.findViewById(R.id.tv_combo);
        titleText = container.findViewById(R.id.tv_danmu_name);
        floatingLayer = container.findViewById(R.id.danmu_float_layer);
        comboLayout = container.findViewById(R.id.layout_combo);

        foldedImage.setOnClickListener(this::onClick);
        arrowView.setOnClickListener(this::onClick);
        addButtonImage.setOnClickListener(this::onClick);
    }

    /**
     * For the arrow or folded image, isSelected is true when folded, so passing it to
     * setListExpanded opens a folded list and folds an open one; any toggle also retires the
     * custom tip and the guide hand.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrowView || id == R.id.folded_imageview) {
            boolean opened = arrowView.isSelected();
            if (opened) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            } else {
                // Folding clears the combo so a hidden counter does not carry over.
                resetCombo();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
            }

            if (customTipShown) {
                customTipText.setVisibility(View.GONE);
                PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", Boolean.FALSE);
            }

            cancelGuideHand();
            setListExpanded(opened);
        } else if (id == R.id.iv_add_danmu) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_bullet_operate", "dhw_DIYadd"));
            hideAllViews();
            danmuView.hideDanmu();
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, 0, Boolean.TRUE).sendToTarget();
            customTipText.setVisibility(View.GONE);
            PrefsStore.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", Boolean.FALSE);
        }
    }

    /**
     * Every pending callback goes first, so no timed hide or floating removal runs on views about
     * to be detached.
     */
    protected void release() {
        handler.removeCallbacksAndMessages(null);
        cancelGuideAnimators();
        DanmuManager.getInstance(playerId).release();
        MedalManager.getInstance().release();
        LoginListenerRegistry.getInstance().unregisterListener("danmu" + hashCode());
        if (topDanmuList != null) {
            topDanmuList.clear();
        }
        if (danmuList != null) {
            danmuList.clear();
        }
        if (container != null) {
            container.removeAllViews();
        }
        this.activity = null;
        this.container = null;
    }

    /**
     * Special danmu are keyed by whole seconds of playback, so each second's list is added on
     * the first progress call made within that second, and only while the danmu view is visible and
     * the switch is on.
     */
    public void onPlayProgress(long currentPos, long duration, long realTime) {
        // Recorded before the early returns, so sent danmu get a current time node even with no
        // special map or with the switch off.
        playPositionMs = (int) currentPos;
        if (specialMap == null || specialMap.size() == 0) {
            return;
        }

        if (!PrefsStore.isDanmuSwitchOn()) {
            return;
        }

        // For example 12 001 ms and 12 999 ms both give second 12 and only the first call looks it
        // up; a jump from 11 to 13 skips second 12.
        int second = TextHelper.toInt(currentPos / 1000, 0);
        if (second == lastSpecialSecond) {
            return;
        }
        // Set before the visibility check, so a second's list skipped while the view is hidden is
        // not added later.
        lastSpecialSecond = second;
        LinkedList<DanmuItem> list = specialMap.get(second);
        if (!ListUtils.isEmpty(list)) {
            if (danmuView.getVisibility() == View.VISIBLE) {
                danmuView.addDanmuList(list);
            }
        }
    }

    /**
     * Only turning suppression on acts at once; clearing it shows nothing until the next
     * setContainerVisible call.
     */
    public void setSuppressed(boolean v) {
        if (suppressed == v) {
            return;
        }
        suppressed = v;
        if (v) {
            applyVisibility(false);
        }
        Logger2.logVerbose("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "setSuppressed:", v
                , ", requestedVisible:", requestedVisible);
    }

    @Override
    public void setContainerVisible(boolean v) {
        requestedVisible = v;
        // requestedVisible is kept even while suppressed, so it holds the latest request when
        // suppression ends.
        applyVisibility(suppressed ? false : v);
    }

    /**
     * Danmu fly only when the container is shown and the list was last left open; any other case
     * hides them and closes the VIP dialog, and each show sends two pingbacks.
     */
    private void applyVisibility(boolean v) {
        super.setContainerVisible(v);
        Logger2.logDebug("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", v);
        boolean openDanmu = PrefsStore.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
        if (v && openDanmu) {
            danmuView.showDanmu();
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_operate");
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();
        }
    }
}
