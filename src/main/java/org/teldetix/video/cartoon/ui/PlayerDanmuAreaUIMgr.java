/*
 * Runs the bullet-comment (danmu) panel of the player. The panel has a horizontal list of preset
 * items that the viewer taps to send, a DanmuView drawing layer placed under it, and overlays for
 * combos, special effects, medals and a guide hand. initViews binds the views, creates the layer
 * and the adapter, and asks for the medal. loadDanmuList fills the list and picks its open or
 * collapsed state from preferences. A tap goes through handleItemClick, then the login and VIP
 * gates, then sendDanmu and triggerSpecialEffect. onTimeTick feeds per-second batches that
 * loadDanmuByTime fetched. Every delayed step is posted on the one shared Handler, and release
 * cancels them all.
 */
package org.teldetix.video.cartoon.ui;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.log5.ListUtils;

import app.child.growth.DanmuManager;

import app.util9.ScreenshotUtil;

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

import app.merch.DanmuItem;
import app.merch.PlaybackState2;

import playerres.R;

import prefs.SpUtils;

import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * The view fields and danmuView are only assigned in initViews, so every other method needs
 * initViews to have run first.
 */
public class PlayerDanmuAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.iv_webp_anim)
    FrescoImageView iv_webp_anim;
    @BindView(R.id.iv_head_anim)
    FrescoImageView iv_head_anim;
    @BindView(R.id.iv_anim)
    FrescoImageView iv_anim;
    @BindView(R.id.rv_danmu)
    RecyclerView rv_danmu;
    @BindView(R.id.iv_list_switch)
    ImageView iv_list_switch;
    @BindView(R.id.iv_vip)
    FrescoImageView iv_vip;
    @BindView(R.id.iv_close)
    FrescoImageView iv_close;
    @BindView(R.id.iv_add)
    FrescoImageView iv_add;
    @BindView(R.id.iv_close_prop)
    FrescoImageView iv_close_prop;
    @BindView(R.id.iv_guide_hand)
    ImageView iv_guide_hand;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.combo_num_tips_rl)
    RelativeLayout combo_num_tips_rl;
    @BindView(R.id.click_num)
    TextView click_num;
    @BindView(R.id.multiply)
    TextView multiply;
    @BindView(R.id.multi_webp_rl)
    RelativeLayout multi_webp_rl;
    @BindView(R.id.iv_combo_icon)
    FrescoImageView iv_combo_icon;

    /**
     * The flying-danmu layer. initViews creates it as a DanmuTextureView and adds it at index 0 of
     * the parent, so it is drawn beneath the panel views.
     */
    DanmuView danmuView;
    /**
     * lastIndex holds the position of the previous tap and repeatCount holds how many repeat taps
     * that position has had in a row. triggerSpecialEffect uses both to fire on the third tap in a
     * row, and resetRepeatState sets them back to -1 and 0.
     */
    private int lastIndex = -1;
    private int repeatCount;
    private BaseNewRecyclerAdapter<DanmuItem> adapter;
    /**
     * It is bound to the looper of the thread that builds this object. All runnables here are
     * posted through it, so release can remove every pending one with a single call.
     */
    private Handler handler = new Handler();
    /**
     * A FIFO of flying icons inside multi_webp_rl. showFlyingIcon offers one icon and schedules
     * removeViewRunnable for each, and that runnable polls the oldest, so icons are removed in the
     * order they were added.
     */
    private LinkedList<FrescoImageView> floatingViews = new LinkedList<>();
    private DanmuVIPDialog vipDialog;
    /**
     * Timed public danmu keyed by whole playback second. loadDanmuByTime sets it and onTimeTick
     * reads it. It stays null until that request succeeds.
     */
    private SparseArray<LinkedList<DanmuItem>> danmuByTime;
    /**
     * The last second onTimeTick handled. It lets each second's batch be added only once, however
     * many ticks fall inside that second.
     */
    private int lastTimedSecond = -1;
    /**
     * The preset items shown in rv_danmu, replaced whole on each successful loadDanmuList. Adapter
     * positions from clicks index straight into this list through getDanmuAt.
     */
    private List<DanmuItem> danmuList;
    /**
     * A cache of up to four cloned VIP items for the dialog. getVipDanmuList builds it lazily, and
     * loadDanmuList(true) and release clear it.
     */
    private List<DanmuItem> vipDanmuList;
    /**
     * Taken from hasMakerBullet of the first loaded item. It decides whether the add button and
     * the custom-danmu tip may appear.
     */
    private boolean hasCustomTip;
    //连击数
    private int comboCount;
    //上一次点击对应弹幕的位置
    private int lastComboPosition = -1;
    /**
     * The guide-hand animators that are running, kept so cancelGuideHandAnim can stop them. They
     * repeat forever once started, so they must be cancelled explicitly.
     */
    private ObjectAnimator guideAnimX;
    private ObjectAnimator guideAnimY;

    //引导手势
    private Runnable guideAnimRunnable = new Runnable() {
        @Override
        public void run() {
            showGuideHand();
        }
    };

    /**
     * Posted three seconds after showGuideHand. Storing KEY_DANMU_GUIDEHAND as false stops
     * loadDanmuList from scheduling the guide again on later loads.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            iv_guide_hand.setVisibility(View.GONE);
            cancelGuideHandAnim();
            SpUtils.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
        }
    };

    //隐藏勋章View定时
    private Runnable hideAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades out over 500 ms, then restores alpha to 1 while hiding the view. This way the
            // next medal or effect display starts fully opaque.
            iv_webp_anim.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    iv_webp_anim.setAlpha(1f);
                    iv_webp_anim.setVisibility(View.GONE);
                }
            }).start();
            // The head image is faded only when it is shown. The plain WebP branch of
            // showWebpEffect never makes it visible.
            if (iv_head_anim.getVisibility() == View.VISIBLE) {
                iv_head_anim.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        iv_head_anim.setAlpha(1f);
                        iv_head_anim.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    };

    private Runnable removeViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the oldest flying icon, because each icon's removal was scheduled in the same
            // order it was added.
            ImageView head = floatingViews.poll();
            if (head != null) {
                head.setVisibility(View.GONE);
            }
            multi_webp_rl.removeView(head);
        }
    };
    /**
     * updateCombo reposts this 2000 ms after every send, so the combo only resets after two
     * seconds with no sends.
     */
    private Runnable resetComboRunnable = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };

    protected PlayerDanmuAreaUIMgr(Activity context, int b_time, ViewGroup mRootView) {
        super(context, b_time, mRootView);
    }


    private void showSpecial(String url) {
        danmuView.showSpecial(url);
    }


    private void showMultiSpecial(DanmuItem specialBean) {
        danmuView.showSpecialMulti(specialBean.getSpecialEffectsImgScreen());
    }

    /**
     * The arrow and the collapsed icon share one handler. isSelected is true only while the list
     * is collapsed, because setListOpen(false) selects the arrow, so the current selection is
     * passed straight to setListOpen to flip the state. Example: with the list open, selected is
     * false, so setListOpen(false) collapses it.
     */
    @OnClick({R.id.iv_list_switch, R.id.iv_close, R.id.iv_add})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_list_switch || id == R.id.iv_close) {
            boolean isListOpen = iv_list_switch.isSelected();
            // Collapsing clears any running combo counter, so the badge does not outlive the
            // hidden list.
            if (!isListOpen) {
                resetCombo();
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
            } else {
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            }
            // Any toggle dismisses the custom tip for good by storing KEY_CUSTOM_DANMU_TIP as
            // false, which refreshListVisibility reads.
            if (hasCustomTip) {
                tv_tips.setVisibility(View.GONE);
                SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
            }
            // hideGuideHand also stores KEY_LIST_SHOW_TIMES as -1, so the list then follows the
            // saved open state instead of the auto-open count.
            hideGuideHand();
            setListOpen(isListOpen);
        } else if (id == R.id.iv_add) {
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_DIYadd"));
            // The panel and the flying layer are cleared before the player handler gets message
            // 54. The tip is then dismissed permanently.
            hideAllViews();
            danmuView.hideDanmu();
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, 0, Boolean.TRUE).sendToTarget();
            tv_tips.setVisibility(View.GONE);
            SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
        }
    }

    /**
     * Hides the list and its controls only. danmuView and the effect overlays stay as they are, so
     * callers that need the layer hidden call hideDanmu separately.
     */
    private void hideAllViews() {
        rv_danmu.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        iv_close_prop.setVisibility(View.GONE);
        iv_list_switch.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        iv_guide_hand.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
    }

    /**
     * Shake feedback and guide removal run for every tap, before any gate. If the last item has an
     * empty bullet name, it acts as a switch that turns danmu off. Any other tap must pass the
     * login gate and then the VIP gate before it sends and counts toward a special effect.
     */
    private void handleItemClick(int pos, View view) {
        playShakeAnimation(view);
        hideGuideHand();
        DanmuItem danmu;
        // The getDanmuAt null check covers the case where danmuList holds fewer items than the
        // adapter reports.
        if (pos == adapter.getItemCount() - 1 && (danmu = getDanmuAt(pos)) != null && StringUtils.isEmpty(danmu.getBulletName())) {
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
            // Stores danmu_switch as false and posts message 53 with false to the player handler.
            SpUtils.put(AppContext.get(), "danmu_switch", false);
            PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
            if (hasCustomTip) {
                tv_tips.setVisibility(View.GONE);
                SpUtils.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
            }
        } else {
            danmu = getDanmuAt(pos);
            if (danmu != null && "1".equals(danmu.getRequireLogin())) {
                PassportUtils.toLogin(activity, getPingbackStatics());
                // The listener is keyed by this instance's hashCode, the same key that release
                // unregisters. After a login it redraws the adapter so login-only items refresh.
                LoginListenerRegistry.getInstance().register("danmu" + hashCode(), new LoginListener() {
                    @Override
                    public void login() {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void logout() {
                    }

                    @Override
                    public void onLoginUserInfoChanged() {
                    }
                });
                // Nothing is sent here. The user must tap again after logging in.
                return;
            }

            // VIP-only items open the dialog for non-VIP users instead of sending, and the tap
            // does not count toward an effect.
            if (danmu != null && "1".equals(danmu.getVipBullet()) && !PassportUtils.isVip()) {
                showVipDialog();
                return;
            }
            // Send comes first, then effect counting. On the tap that fires a type 5 effect,
            // triggerSpecialEffect sends a second copy, this one floating.
            sendDanmu(pos, 0);
            triggerSpecialEffect(pos);
        }
    }

    /**
     * 更新连击数实体UI
     */
    private void updateCombo(int position, DanmuItem danmuEntity) {
        // Restarting the 2000 ms reset on every send keeps a combo alive while taps keep coming.
        handler.removeCallbacks(resetComboRunnable);
        handler.postDelayed(resetComboRunnable, 2000);
        // A row snapshot taken in sendDanmu is preferred. Without one, the item's bullet image URL
        // is loaded.
        if (danmuEntity.hasBitmap()) {
            iv_combo_icon.setImageBitmap(danmuEntity.getIconBitmap());
        } else {
            iv_combo_icon.setImageUrl(danmuEntity.getBulletImg());
        }

        // Repeat taps on the same position increment the count. The badge appears once the count
        // reaches 4, and the block-show pingback is sent only when it first turns visible.
        // Example: taps on item 2 four times give 1, 2, 3, 4 and show the badge on the fourth; a
        // tap on item 3 then restarts at 1 and hides it.
        if (lastComboPosition == position) {
            comboCount++;
            if (comboCount >= 4 && combo_num_tips_rl.getVisibility() == View.INVISIBLE) {
                combo_num_tips_rl.setVisibility(View.VISIBLE);
                PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_bullet_operate_combo");
            }
            click_num.setText(comboCount + " ");
            // A 200 ms pop from 130% to normal size on each counted tap.
            ObjectAnimator animX = ObjectAnimator.ofFloat(click_num, "scaleX", 1.3f, 1f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(click_num, "scaleY", 1.3f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animX, animY);
            animSet.setDuration(200);
            animSet.start();
        } else {
            lastComboPosition = position;
            comboCount = 1;
            combo_num_tips_rl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * lastComboPosition is set to -1, so the next send always starts a new combo at 1.
     */
    private void resetCombo() {
        comboCount = 0;
        lastComboPosition = -1;
        combo_num_tips_rl.setVisibility(View.INVISIBLE);
    }

    private void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    /**
     * Marks the guide as finished in two ways: KEY_LIST_SHOW_TIMES becomes -1 and
     * KEY_DANMU_GUIDEHAND becomes false. It also drops any pending show or hide of the hand.
     */
    private void hideGuideHand() {
        SpUtils.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", -1);
        SpUtils.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
        handler.removeCallbacks(guideAnimRunnable);
        handler.removeCallbacks(hideGuideRunnable);
        iv_guide_hand.setVisibility(View.GONE);
        cancelGuideHandAnim();
    }

    private void cancelGuideHandAnim() {
        if (guideAnimX != null) guideAnimX.cancel();
        if (guideAnimY != null) guideAnimY.cancel();
    }

    private void resetRepeatState() {
        repeatCount = 0;
        lastIndex = -1;
    }

    /**
     * A negative count means the user has already touched the list, so the saved open state is
     * restored and the tip appears only if both its flag and hasCustomTip are set. Otherwise
     * counts 0 to 3 open the list and store the count plus one, and higher counts keep it closed.
     * Example: counts 0, 1, 2 and 3 on four loads open it and store 1 to 4; the fifth load reads 4
     * and collapses.
     */
    private void refreshListVisibility() {
        int showTimes = SpUtils.getInt(AppContext.get(), "KEY_LIST_SHOW_TIMES", 0);
        if (showTimes < 0) {
            setListOpen(SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true));
            if (SpUtils.getBoolean(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", true) && hasCustomTip) {
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        } else {
            if (showTimes > 3) {
                setListOpen(false);
            } else {
                setListOpen(true);
                SpUtils.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", ++showTimes);
            }
        }
    }

    private void playShakeAnimation(View view) {
        Animation shake = AnimationUtils.loadAnimation(activity, baseres.R.anim.shake);
        view.startAnimation(shake);
    }

    /**
     * Does nothing when logged out. The medal shows only when the returned level is nonzero and
     * differs from the stored medal_level. That level is then stored, so each new level appears
     * once. Example: stored 2 and response 3 shows it and stores 3; a second response of 3 shows
     * nothing.
     */
    private void loadMedalEffect() {
        if (!PassportUtils.isLogin()) {
            return;
        }
        MedalManager.getInstance().requestMedal(PassportUtils.getUserId(),
                "social", "bullet",
                new HttpCallback<MedalResult>() {
                    @Override
                    public void onSuccess(int code, MedalResult result) {
                        // An unparsable level becomes 0, which is never shown.
                        int level = StringUtils.toInt(result.getMedalLevel(), 0);
                        if (level != SpUtils.getInt(AppContext.get(), "medal_level", 0) &&
                                level != 0) {
                            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_bullet_operate_medal");
                            SpUtils.put(AppContext.get(), "medal_level", level);
                            int padding = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.medal_anim_padding);
                            iv_webp_anim.setPadding(padding, padding, padding, padding);
                            iv_webp_anim.setVisibility(View.VISIBLE);
                            iv_webp_anim.setImageUrlWithPlaceholder(result.getMedalIcon(), R.drawable.medal_anim_placeholder);
                            iv_head_anim.setVisibility(View.VISIBLE);
                            iv_head_anim.loadImageResource(R.drawable.medal_head);
                            handler.postDelayed(hideAnimRunnable, 3000);
                        }
                    }

                    // On failure the overlay and the stored level stay unchanged.
                    @Override
                    public void onFail(int code, Object error) {

                    }
                });
    }

    /**
     * 根据位置获取弹幕实体
     */
    private DanmuItem getDanmuAt(int position) {
        // Returns null for a null or empty list or an out-of-range position, so callers can pass
        // raw adapter positions.
        if (!ListUtils.isEmpty(danmuList) && position >= 0
                && position < danmuList.size()) {
            return danmuList.get(position);
        }
        return null;
    }

    /**
     * Counts taps in a row on one position. The first tap sets 0 and each repeat adds 1, so the
     * effect fires on the third tap (count 2). If iv_anim or iv_webp_anim is still visible,
     * nothing fires and the count keeps growing, so the next tap tries again. Because firing
     * resets the state, another three taps are needed after that.
     */
    private void triggerSpecialEffect(int pos) {
        DanmuItem danmuEntity = getDanmuAt(pos);
        if (danmuEntity == null) {
            return;
        }
        if (lastIndex == pos) {
            repeatCount++;
        } else {
            lastIndex = pos;
            repeatCount = 0;
        }
        // A missing or non-numeric type parses to 0, so the item is counted but never fires.
        int type = StringUtils.toInt(danmuEntity.getSpecialEffectsType(), 0);
        if (type > 0) {
            if (repeatCount >= 2) {
                if (iv_anim.getVisibility() != View.VISIBLE
                        && iv_webp_anim.getVisibility() != View.VISIBLE) {
                    resetRepeatState();
                    PingbackSender.sendBlockShow(getPingbackStatics(), "special_effects" + danmuEntity.getSpecialEffects());
                    // Type 4 shows the screen special and the WebP overlay, 3 flies iv_anim
                    // upward, 2 shows only the screen special, 1 shows only the overlay, 5 sends a
                    // floating copy, and 6 plays the multi special. Any other positive type still
                    // resets the count and sends the pingback.
                    switch (type) {
                        case 4: {
                            showSpecial(danmuEntity.getSpecialEffectsImg());
                            showWebpEffect(danmuEntity);
                            break;
                        }
                        case 3: {
                            playTopAnim(danmuEntity.getSpecialEffectsImg2());
                            break;
                        }
                        case 2: {
                            showSpecial(danmuEntity.getSpecialEffectsImg());
                            break;
                        }
                        case 1: {
                            showWebpEffect(danmuEntity);
                            break;
                        }
                        case 5: {
                            sendDanmu(pos, type);
                            break;
                        }
                        case 6: {
                            showMultiSpecial(danmuEntity);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示添加弹幕图标
     */
    private void setAddButtonVisible(boolean visible) {
        if (visible) {
            iv_add.setVisibility(View.VISIBLE);
            rv_danmu.setPadding(
                    rv_danmu.getPaddingTop(),
                    rv_danmu.getPaddingTop(),
                    AppContext.get().getResources().getDimensionPixelOffset(R.dimen.danmu_add_padding),
                    rv_danmu.getPaddingBottom());
        } else {
            iv_add.setVisibility(View.GONE);
            rv_danmu.setPadding(
                    rv_danmu.getPaddingTop(),
                    rv_danmu.getPaddingTop(), 0,
                    rv_danmu.getPaddingBottom());
        }
    }

    /**
     * 在弹幕所在位置延迟显示动图
     */
    private void showFlyingIcon(DanmuItem entity) {
        // After 1000 ms it may vibrate for 100 ms, then adds an icon of fly_icon_size and
        // schedules its removal 830 ms later. The icon sits half its size plus fly_icon_offset up
        // and left of the captured row location. Example: location (400, 900), size 60 and offset
        // 10 give x 360 and y 860. Y uses the width because both sides share one dimension.
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEqual(entity.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.get().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100);
                    }
                }
                FrescoImageView floating = new FrescoImageView(activity);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                params.width = AppContext.get().getResources().getDimensionPixelSize(R.dimen.fly_icon_size);
                params.height = AppContext.get().getResources().getDimensionPixelSize(R.dimen.fly_icon_size);
                floating.setLayoutParams(params);
                floating.setX(entity.getLocationX() - params.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.fly_icon_offset));
                floating.setY(entity.getLocationY() - params.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.fly_icon_offset));
                floating.setVisibility(View.VISIBLE);
                multi_webp_rl.addView(floating);
                floating.setImageUrl(entity.getWebpUrl());
                // Each icon gets its own removal post, but the shared runnable always removes the
                // head of the queue.
                floatingViews.offer(floating);
                handler.postDelayed(removeViewRunnable, 830);
            }
        }, 1000);
    }

    /**
     * 会员弹窗
     */
    private void showVipDialog() {
        PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_bullet_operate_vip");
        if (vipDialog == null) {
            vipDialog = new DanmuVIPDialog(activity, getPingbackStatics());
        }
        vipDialog.setData(activity, getVipDanmuList());
        // The dialog lays itself out as the full-width banner when it is built (initViews).
        vipDialog.show();
    }

    /**
     * Moves the hand 18 px right and down and back in 1 s legs, forever. The old pair is cancelled
     * before the new one is stored, so only one pair runs, and hideGuideRunnable stops it after 3
     * s.
     */
    private void showGuideHand() {
        iv_guide_hand.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv_guide_hand, "translationX", 18);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv_guide_hand, "translationY", 18);
        objectAnimatorX.setDuration(1000);
        objectAnimatorY.setDuration(1000);
        objectAnimatorX.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorY.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        cancelGuideHandAnim();
        guideAnimX = objectAnimatorX;
        guideAnimY = objectAnimatorY;
        objectAnimatorX.start();
        objectAnimatorY.start();
        handler.postDelayed(hideGuideRunnable, 3000);
    }

    /**
     * Flies iv_anim up by the screen height plus top_anim_offset over 2 s. When it ends, the view
     * is parked at +top_anim_offset and hidden. While it is visible, triggerSpecialEffect fires
     * nothing.
     */
    private void playTopAnim(String url) {
        iv_anim.setImageUrl(url);
        iv_anim.setVisibility(View.VISIBLE);
        iv_anim.animate().translationY(-ScreenUtils.getInstance().getScreenHeight() - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.top_anim_offset))
                .setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iv_anim.setTranslationY(AppContext.get().getResources().getDimensionPixelOffset(R.dimen.top_anim_offset));
                iv_anim.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * An item with a WebP URL shows it with no padding. Without one, only an item with a bitmap
     * shows its prop and bullet images, padded, and an item with neither shows nothing. Every
     * shown case hides after 3 s through hideAnimRunnable.
     */
    private void showWebpEffect(DanmuItem danmuEntity) {
        if (StringUtils.isEmpty(danmuEntity.getWebpUrl())) {
            if (danmuEntity.hasBitmap()) {
                int padding = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.webp_anim_padding);
                int padding2 = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.head_anim_padding);
                iv_webp_anim.setPadding(padding, padding, padding, padding);
                iv_head_anim.setPadding(padding2, padding2, padding2, padding2);
                iv_webp_anim.setVisibility(View.VISIBLE);
                iv_webp_anim.setImageUrl(danmuEntity.getPropUrl());
                iv_head_anim.setVisibility(View.VISIBLE);
                iv_head_anim.setImageUrl(danmuEntity.getBulletImg());
                handler.postDelayed(hideAnimRunnable, 3000);
            }
        } else {
            iv_webp_anim.setPadding(0, 0, 0, 0);
            iv_webp_anim.setVisibility(View.VISIBLE);
            iv_webp_anim.setImageUrl(danmuEntity.getWebpUrl());
            handler.postDelayed(hideAnimRunnable, 3000);
        }
    }

    /**
     * Builds a new DanmuItem from selected fields instead of sending the list entry itself. If the
     * row is laid out, the copy also gets the row's screen position and images.
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and then the
     * location and bitmaps stay unset.
     */
    private void sendDanmu(int pos, int type) {
        DanmuItem danmuEntity = getDanmuAt(pos);
        if (danmuEntity == null) {
            return;
        }
        DanmuItem sentDanmu = new DanmuItem(danmuEntity.getBulletName());
        sentDanmu.setHeadUrl(danmuEntity.getHeadUrl());
        sentDanmu.setWebpUrl(danmuEntity.getWebpUrl());
        sentDanmu.setExtra(danmuEntity.getExtra());
        sentDanmu.setNeedShake(danmuEntity.getNeedShake());
        RecyclerView.ViewHolder viewHolder = rv_danmu.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof DanmuViewHolder) {
            DanmuViewHolder holder = (DanmuViewHolder) viewHolder;
            int[] location = {0, 0};
            holder.itemView.getLocationOnScreen(location);
            sentDanmu.setLocationX(location[0]);
            sentDanmu.setLocationY(location[1]);
            if (danmuEntity.hasBitmap()) {
                if (StringUtils.isEmpty(sentDanmu.getHeadUrl())) {
                    sentDanmu.setHeadUrl(danmuEntity.getBulletImg());
                }
                // The badge is hidden while the row is captured so the snapshot leaves it out. Its
                // earlier visibility is then restored.
                int isVip = holder.badgeImage.getVisibility();
                holder.badgeImage.setVisibility(View.GONE);
                Bitmap snap = ScreenshotUtil.captureViewCache(holder.itemView);
                sentDanmu.setIconBitmap(snap);
                holder.badgeImage.setVisibility(isVip);
                sentDanmu.setPropUrl(danmuEntity.getPropUrl());
            } else {
                if (danmuEntity.getIconBitmap() != null && !danmuEntity.getIconBitmap().isRecycled()) {
                    // Bitmap.copy gives the sent item its own mutable bitmap, separate from the
                    // list entry's. Recycled sources are skipped.
                    sentDanmu.setIconBitmap(danmuEntity.getIconBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (danmuEntity.getPropBitmap() != null && !danmuEntity.getPropBitmap().isRecycled()) {
                    sentDanmu.setPropBitmap(danmuEntity.getPropBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }
        sentDanmu.setBulletImg(danmuEntity.getBulletImg());
        // The time node is in whole seconds: a position of 65432 ms becomes 65.
        sentDanmu.setTimeNode(PlaybackState2.getOrCreate(playerId).getPlaybackPosition() / 1000);
        sentDanmu.setShowType(1);
        sentDanmu.setUserId(PassportUtils.getUserId());
        // A type 5 copy floats with showType 0 and skips the combo. Every other send uses showType
        // 1 and updates the combo.
        if (type == 5) {
            sentDanmu.markFloating();
            sentDanmu.setShowType(0);
            showFlyingIcon(sentDanmu);
        } else {
            updateCombo(pos, sentDanmu);
        }
        danmuView.addDanmu(sentDanmu);
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", sentDanmu.getBulletName()));
        // Queued for upload under its list position.
        DanmuManager.getInstance(playerId).addPendingUpload(pos, sentDanmu);
    }

    /**
     * Once non-empty, the cached list is returned as is. Otherwise danmuList is scanned in order,
     * and VIP items are cloned with the VIP flag cleared. The check runs after each add, so the
     * scan stops at exactly four. With no VIP items it returns an empty list and scans again next
     * time.
     */
    private List<DanmuItem> getVipDanmuList() {
        if (!ListUtils.isEmpty(vipDanmuList)) {
            return vipDanmuList;
        }
        if (vipDanmuList == null) {
            vipDanmuList = new ArrayList<>();
        }
        for (DanmuItem danmuEntity : danmuList) {
            if ("1".equals(danmuEntity.getVipBullet())) {
                DanmuItem copy = (DanmuItem) danmuEntity.clone();
                copy.setVipBullet("0");
                vipDanmuList.add(copy);
            }
            if (vipDanmuList.size() == 4) {
                break;
            }
        }
        return vipDanmuList;
    }

    /**
     * The arrow is always shown and anchored beside whichever view is visible: rv_danmu when open,
     * iv_close when collapsed. Each addRule overwrites the earlier rule for the same verb, so the
     * anchor moves without removing old rules. The state is saved to KEY_LIST_OPEN, which
     * loadDanmuList and showOrHidden read.
     */
    public void setListOpen(boolean isOpen) {
        LayoutParams layoutParams;
        iv_list_switch.setVisibility(View.VISIBLE);
        layoutParams = (LayoutParams) iv_list_switch.getLayoutParams();
        if (isOpen) {
            iv_list_switch.setSelected(false);
            rv_danmu.setVisibility(View.VISIBLE);
            danmuView.showDanmu();
            setAddButtonVisible(hasCustomTip);
            iv_close.setVisibility(View.GONE);
            iv_vip.setVisibility(View.GONE);
            iv_close_prop.setVisibility(View.GONE);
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
            // The collapsed icon shows the first item's bullet image, prop and VIP mark. With an
            // empty list it keeps whatever image it had.
            if (getDanmuAt(0) != null) {
                iv_close.setImageUrl(getDanmuAt(0).getBulletImg());
                if (!StringUtils.isEmpty(getDanmuAt(0).getPropUrl())) {
                    iv_close_prop.setVisibility(View.VISIBLE);
                    iv_close_prop.setImageUrl(getDanmuAt(0).getPropUrl());
                }
                iv_vip.setVisibility("1".equals(getDanmuAt(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            iv_close.setVisibility(View.VISIBLE);
            iv_guide_hand.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_close);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_close);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_close);
        }
        SpUtils.put(AppContext.get(), "KEY_LIST_OPEN", isOpen);
        iv_list_switch.setLayoutParams(layoutParams);
    }

    /**
     * Clears the activity reference, cancels every pending runnable and the guide animators,
     * releases this player's DanmuManager and the MedalManager, unregisters the login listener and
     * empties both lists.
     */
    protected void release() {
        activity = null;
        handler.removeCallbacksAndMessages(null);
        cancelGuideHandAnim();
        DanmuManager.getInstance(playerId).release();
        MedalManager.getInstance().release();
        LoginListenerRegistry.getInstance().unregister("danmu" + hashCode());
        if (vipDanmuList != null) {
            vipDanmuList.clear();
        }
        if (danmuList != null) {
            danmuList.clear();
        }
    }

    /**
     * With isAll set, it clears the layer and repeat state, hides the panel until the response,
     * and drops the VIP cache so it rebuilds from the new list. An empty result goes through
     * onFail, which keeps the panel hidden.
     */
    void loadDanmuList(boolean isAll, int b_time) {
        if (isAll) {
            danmuView.clearDanmu();
            resetRepeatState();
            hideAllViews();
            if (vipDanmuList != null) {
                vipDanmuList.clear();
            }
        }
        DanmuManager.getInstance(playerId)
                .fetchBulletResource(b_time,
                        new HttpCallback<ArrayList<DanmuItem>>() {
                            @Override
                            public void onSuccess(int code, ArrayList<DanmuItem> result) {
                                danmuList = result;
                                if (ListUtils.isEmpty(danmuList)) {
                                    onFail(code, result);
                                    return;
                                }
                                DanmuItem first = danmuList.get(0);
                                hasCustomTip = first.hasMakerBullet();
                                // When the saved state is open, the guide is scheduled for 2 s
                                // later if its flag is unset, and the auto-open count is applied.
                                // When it is collapsed, the list stays collapsed and show times
                                // are not counted.
                                if (SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true)) {
                                    if (SpUtils.getBoolean(AppContext.get(), "KEY_DANMU_GUIDEHAND", true)) {
                                        handler.postDelayed(guideAnimRunnable, 2000);
                                    }
                                    refreshListVisibility();
                                } else {
                                    setListOpen(false);
                                }
                                // The adapter gets the data after the open state is chosen, and
                                // before that, a null or empty result has already returned through
                                // onFail.
                                adapter.setData(danmuList);
                                Logger.debug("danmu", "request  danmu res result = " + danmuList);
                            }

                            @Override
                            public void onFail(int code, Object result) {
                                hideAllViews();
                            }
                        });
    }


    public void onTimeTick(long position, long start, long end) {
        if (danmuByTime == null ||
                danmuByTime.size() == 0 || !SpUtils.isDanmuOpen()) {
            return;
        }
        // Timed danmu are looked up by whole playback second, so each second's batch is added on
        // the first tick that falls within that second.
        int time = StringUtils.toInt(position / 1000, 0);
        if (time == lastTimedSecond) {
            return;
        }
        lastTimedSecond = time;
        // A second with no entry gives null from SparseArray and is skipped.
        LinkedList<DanmuItem> danmus = danmuByTime.get(time);
        if (ListUtils.isEmpty(danmus)) {
            return;
        }
        // When the layer is hidden, the batch is dropped, not queued. lastTimedSecond has already
        // moved on, so that second is not retried.
        if (danmuView.getVisibility() == View.VISIBLE) {
            danmuView.addDanmuList(danmus);
        }
    }

    /**
     * Inflates the panel into the parent and puts danmuView at index 0 so it draws beneath the
     * panel. The horizontal list is sized to one third of the screen width. Taps for which
     * ClickThrottle.isFastClick(200) returns true are dropped. The medal request runs last.
     */
    @Override
    protected void initViews(ViewGroup parent) {
        ButterKnife.bind(this, View.inflate(activity, R.layout.player_danmu_area, parent));
        danmuView = new DanmuTextureView(activity);
        parent.addView((View) danmuView, 0);
        adapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        rv_danmu.setLayoutManager(new LinearLayoutManagerWrap(activity, LinearLayoutManager.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr"));
        rv_danmu.setAdapter(adapter);
        LayoutParams layoutParams
                = (LayoutParams) rv_danmu.getLayoutParams();
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 3;
        rv_danmu.setLayoutParams(layoutParams);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (ClickThrottle.isFastClick(200)) return;
                handleItemClick(pos, view);
            }
        });
        loadMedalEffect();
    }

    /**
     * The layer shows only when the panel is shown and the saved list state is open. In every
     * other case the layer is hidden and any VIP dialog is dismissed. The pingbacks are sent only
     * on show.
     */
    protected void showOrHidden(boolean isShow) {
        super.setContainerVisible(isShow);
        Logger.log("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", isShow);
        boolean opened = SpUtils.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true);
        if (isShow && opened) {
            danmuView.showDanmu();
            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_bullet_operate");
            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();
        }
    }

    /**
     * A successful response replaces the whole timed map. A failure keeps the previous map, or
     * null if none ever loaded.
     */
    void loadDanmuByTime() {
        DanmuManager.getInstance(playerId)
                .fetchPublicDanmu(new HttpCallback<SparseArray<LinkedList<DanmuItem>>>() {
                    @Override
                    public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> result) {
                        danmuByTime = result;
                    }

                    @Override
                    public void onFail(int code, Object result) {

                    }
                });
    }
}
