/*
 * Runs the portrait player's danmu (bullet message) area. A horizontal list of preset items comes
 * from DanmuManager, and a tap sends a copy of the tapped item to a DanmuView overlay. Taps also
 * drive a combo counter and a repeated-tap counter that fires special effects. The overlay also
 * receives timed items keyed by playback second. danmuList feeds the adapter, getDanmuItem and the
 * VIP cache. One Handler schedules the guide hand, the image fades, the combo reset and the
 * fly-view removal, and release clears all of them. SharedPreferences keys keep the list's open
 * state and guide progress across loads. The views bound in initViews must exist before most other
 * methods run.
 */
package org.teldetix.video.portrait.dependencies.uimgr;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;


import app.util9.ScreenshotUtil;

import butterknife.BindView;
import com.velreren.video.child.R;
import com.velreren.video.child.passport.CartoonPassportUtils;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.child.growth.DanmuManager;

import app.merch.DanmuItem;
import app.merch.PlaybackState2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.log5.ListUtils;

import logging.Logger;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.cartoon.adapter.DanmuViewHolder;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.view.DanmuVIPDialog;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

import com.velreren.video.child.pingback.PingbackSender;


import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import prefs.SpUtils;

/**
 * Panel manager whose bound views come from port_player_danmu_area. Playback-specific singletons
 * are looked up by the playerId it inherits.
 */
public class PortPlayerDanmuAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.rv_danmu)
    RecyclerView rv_danmu;
    @BindView(R.id.iv_list_switch)
    ImageView iv_list_switch;
    @BindView(R.id.iv_anim)
    FrescoImageView iv_anim;
    @BindView(R.id.iv_webp_anim)
    FrescoImageView iv_webp_anim;
    @BindView(R.id.iv_head_anim)
    FrescoImageView iv_head_anim;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.iv_guide_hand)
    ImageView iv_guide_hand;
    @BindView(R.id.iv_close)
    FrescoImageView iv_close;
    @BindView(R.id.iv_close_prop)
    FrescoImageView iv_close_prop;
    @BindView(R.id.multiply)
    TextView multiply;
    @BindView(R.id.click_num)
    TextView click_num;
    @BindView(R.id.multi_webp_rl)
    RelativeLayout multi_webp_rl;
    @BindView(R.id.iv_combo_icon)
    FrescoImageView iv_combo_icon;
    @BindView(R.id.combo_num_tips_rl)
    RelativeLayout combo_num_tips_rl;
    @BindView(R.id.iv_vip)
    FrescoImageView iv_vip;
    @BindView(R.id.iv_add)
    FrescoImageView iv_add;
    /**
     * Overlay created in initViews and inserted at child index 0 of the container, so it draws
     * before (behind) the inflated controls.
     */
    DanmuView danmuView;
    private BaseNewRecyclerAdapter<DanmuItem> danmuAdapter;
    /**
     * Replaced as a whole by each successful fetch in loadDanmuList, and null until the first one.
     * It is the source for the adapter, getDanmuItem and getVipDanmuList.
     */
    private List<DanmuItem> danmuList;
    /**
     * Lazily built cache of at most 4 VIP items for the dialog. loadDanmuList clears it so the
     * next dialog rescans the new list.
     */
    private List<DanmuItem> vipDanmuList;
    /**
     * Created on the constructing thread's Looper. Every delayed task here goes through it, so
     * release can drop all of them with one removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private ObjectAnimator guideAnimX;
    private ObjectAnimator guideAnimY;
    /**
     * Taken from the head item's hasMakerBullet. It decides the list's end padding and whether the
     * custom-danmu tip can appear.
     */
    private boolean hasCustomDanmuTip;
    /**
     * Also used as the delay before the medal and webp images fade out, not only for hiding the
     * guide hand.
     */
    private static final int HIDE_GUIDE_HAND_TIME = 3000;
    private static final int REMOVE_FLY_VIEW_TIME = 830;
    private static final int RESET_COMBO_TIME = 2000;
    //点击
    private int lastClickIndex = -1;
    private int sameClickCount;
    private DanmuVIPDialog vipDialog;
    //多消弹幕发送粒子的效果
    private LinkedList<FrescoImageView> flyViews = new LinkedList<>();

    //连击
    private int lastComboIndex = -1; // 上一次连击的位置
    private int comboCount; // 连击次数

    //存储按照时间排好序的带有特效消息的弹幕
    private SparseArray<LinkedList<DanmuItem>> timedDanmuMap;
    /**
     * Remembers the last second handled, so the several progress callbacks that arrive within one
     * second deliver that second's items once.
     */
    private int lastTimedSecond = -1;

    protected PortPlayerDanmuAreaUIMgr(Activity activity, int playerTag, ViewGroup container) {
        super(activity, playerTag, container);
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Passing the container as root attaches the inflated layout to it, so ButterKnife binds
        // against views already in the container.
        View view = View.inflate(activity, R.layout.port_player_danmu_area, container);
        ButterKnife.bind(this, view);
        danmuView = new DanmuTextureView(activity);
        container.addView((View) danmuView, 0);
        danmuAdapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        rv_danmu.setLayoutManager(new LinearLayoutManagerWrap(activity, RecyclerView.HORIZONTAL, false).setTag("PlayerDanmuAreaUIMgr"));
        rv_danmu.setAdapter(danmuAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv_danmu.getLayoutParams();
        // The list takes a third of the screen width, e.g. a 1080 px wide screen gives a 360 px
        // list.
        params.width = ScreenUtils.getInstance().getScreenWidth() / 3;
        rv_danmu.setLayoutParams(params);
        danmuAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that ClickThrottle reports as fast within 200 ms are dropped before any
                // send, login or effect logic runs.
                if (ClickThrottle.isFastClick(200)) {
                    return;
                }
                onDanmuItemClick(position, view);
            }
        });
        // 获取徽章信息
        requestMedalInfo();
    }

    /**
     * Returns the cached list when it is non-empty. Otherwise it scans danmuList in order and
     * clones each item whose vipBullet is "1". The clone's flag is set to "0", which leaves the
     * adapter's item unchanged. The scan stops once 4 clones exist. For example, with VIP items at
     * positions 1, 3, 5, 6 and 8, it takes the first four. With no VIP items it returns an empty
     * list, and the next call scans again.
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
                DanmuItem entity = (DanmuItem) danmuEntity.clone();
                entity.setVipBullet("0");
                vipDanmuList.add(entity);
            }
            if (vipDanmuList.size() == 4) {
                break;
            }
        }
        return vipDanmuList;
    }

    /**
     * Collapses every list control and the guide hand. It also cancels the infinite guide
     * animators so they don't keep running on a hidden view. The overlay itself is not hidden
     * here.
     */
    private void hideDanmuViews() {
        rv_danmu.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        iv_close_prop.setVisibility(View.GONE);
        iv_list_switch.setVisibility(View.GONE);
        iv_guide_hand.setVisibility(View.GONE);
        cancelGuideHandAnim();
        tv_tips.setVisibility(View.GONE);
    }

    /**
     * Custom-style items show the bitmap captured at send time. Other items load their bullet
     * image URL.
     */
    private void updateCompoundUI(DanmuItem danmu) {
        if (danmu.isCustomStyle()) {
            iv_combo_icon.setImageBitmap(danmu.getIconBitmap());
        } else {
            iv_combo_icon.setImageUrl(danmu.getBulletImg());
        }
    }

    /**
     * The reset timer is reposted on every send, so a combo survives as long as sends on one index
     * come less than 2 s apart. Tapping index 2 four times gives counts 1, 2, 3 and 4. On the
     * fourth tap the tips row turns visible and the pingback goes out. Both happen only on the
     * INVISIBLE-to-VISIBLE change, so later taps only update the number. A tap on another index
     * restarts the count at 1 and hides the row.
     */
    private void updateCombo(int index, DanmuItem danmu) {
        handler.removeCallbacks(resetComboRunnable);
        handler.postDelayed(resetComboRunnable, RESET_COMBO_TIME);
        updateCompoundUI(danmu);
        if (lastComboIndex == index) {
            if (++comboCount >= 4 && combo_num_tips_rl.getVisibility() == View.INVISIBLE) {
                combo_num_tips_rl.setVisibility(View.VISIBLE);
                // pingback 获得连击彩弹
                PingbackSender.sendShow(getPingbackStatics(), "dhw_bullet_operate_combo");
            }
            click_num.setText(comboCount + " ");
            // Each repeat pops the counter from 1.3x back to normal size over 200 ms.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(click_num, "scaleX", 1.3f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(click_num, "scaleY", 1.3f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.start();
        } else {
            lastComboIndex = index;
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
     * When isHide is true the list is shown and the switch is deselected. When it is false the
     * list collapses to the single iv_close icon and the switch is selected. onClick reads that
     * selection back to decide the next toggle. The value is stored under KEY_LIST_OPEN so later
     * loads and onVisibilityChanged follow it. Finally the switch is anchored beside whichever
     * view is now showing.
     */
    public void updateListVisibility(boolean isHide) {
        iv_list_switch.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams listSwitchParams = (RelativeLayout.LayoutParams) iv_list_switch.getLayoutParams();
        if (isHide) {
            iv_list_switch.setSelected(false);
            rv_danmu.setVisibility(View.VISIBLE);
            // Expanding also shows the overlay again. The end padding depends on whether the head
            // item offers custom danmu.
            danmuView.showDanmu();
            updateListPadding(hasCustomDanmuTip);
            iv_close.setVisibility(View.GONE);
            iv_vip.setVisibility(View.GONE);
            iv_close_prop.setVisibility(View.GONE);
            listSwitchParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rv_danmu);
            listSwitchParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rv_danmu);
            listSwitchParams.addRule(RelativeLayout.LEFT_OF, R.id.rv_danmu);
        } else {
            iv_list_switch.setSelected(true);
            rv_danmu.setVisibility(View.GONE);
            danmuView.hideDanmu();
            iv_anim.setVisibility(View.GONE);
            iv_head_anim.setVisibility(View.GONE);
            iv_webp_anim.setVisibility(View.GONE);
            // The collapsed icon mirrors the first list item. getDanmuItem returns null when
            // nothing is loaded, and then iv_close keeps its current image.
            if (getDanmuItem(0) != null) {
                // 设置收起的弹幕图标
                iv_close.setImageUrl(getDanmuItem(0).getBulletImg());
                // 收缩时，如果有特效，则显示为普通消息道具的特效
                if (!StringUtils.isEmpty(getDanmuItem(0).getPropUrl())) {
                    iv_close_prop.setVisibility(View.VISIBLE);
                    iv_close_prop.setImageUrl(getDanmuItem(0).getPropUrl());
                }
                // The VIP badge on the collapsed icon follows the first item's vipBullet flag.
                iv_vip.setVisibility("1".equals(getDanmuItem(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            iv_close.setVisibility(View.VISIBLE);
            iv_guide_hand.setVisibility(View.GONE);
            cancelGuideHandAnim();
            listSwitchParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_close);
            listSwitchParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_close);
            listSwitchParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_close);
        }
        SpUtils.put(AppContext.getContext(), "KEY_LIST_OPEN", isHide);
        // addRule overwrites an earlier anchor for the same verb, so repeated toggles switch the
        // anchor between rv_danmu and iv_close without piling up rules.
        iv_list_switch.setLayoutParams(listSwitchParams);// 弹幕开关图片
    }

    /**
     * Drops the activity reference and every pending handler task. Those tasks include the delayed
     * fly-view creation, the guide-hand timers, the fades and the combo reset. It then releases
     * this player's DanmuManager and the medal manager. The login listener is unregistered under
     * the same "danmu" + hashCode() key used when it was registered in onDanmuItemClick.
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
     * Runs on any item tap or switch click. Storing -1 makes checkListShowTimes follow the saved
     * KEY_LIST_OPEN instead of counting. The false flag stops loadDanmuList from scheduling the
     * guide hand again. Both pending guide timers are removed so a hand already queued never
     * appears.
     */
    private void resetGuideState() {
        SpUtils.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", -1);
        SpUtils.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        handler.removeCallbacks(showGuideHandRunnable);
        handler.removeCallbacks(hideGuideHandRunnable);
        iv_guide_hand.setVisibility(View.GONE);
        cancelGuideHandAnim();
    }

    private void cancelGuideHandAnim() {
        if (guideAnimX != null) guideAnimX.cancel();
        if (guideAnimY != null) guideAnimY.cancel();
    }

    private void resetLastClick() {
        sameClickCount = 0;
        lastClickIndex = -1;
    }

    /**
     * With clear set, the overlay, the repeated-tap state, the list controls and the VIP cache are
     * reset before the fetch for the new aid starts. The callback then replaces danmuList. An
     * empty or null result is routed to onFail, which hides the controls.
     */
    void loadDanmuList(boolean clear, int aid) {
        if (clear) {
            danmuView.clearDanmu();
            resetLastClick();
            hideDanmuViews();
            if (vipDanmuList != null) {
                vipDanmuList.clear();
            }
        }

        DanmuManager.getInstance(playerId).fetchBulletResource(aid, new HttpCallback<ArrayList<DanmuItem>>() {
            @Override
            public void onSuccess(int code, ArrayList<DanmuItem> data) {
                danmuList = data;
                if (ListUtils.isEmpty(danmuList)) {
                    onFail(code, data);
                    return;
                }
                DanmuItem head = danmuList.get(0);
                hasCustomDanmuTip = head.hasMakerBullet();
                // KEY_LIST_OPEN defaults to true, so a first load expands the list. The guide hand
                // appears 2 s later unless a tap has already turned KEY_DANMU_GUIDEHAND off.
                if (SpUtils.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true)) {
                    if (SpUtils.getBoolean(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", true)) {
                        handler.postDelayed(showGuideHandRunnable, 2000);
                    }
                    checkListShowTimes();
                } else {
                    updateListVisibility(false);
                }

                // Adapter data is set after the visibility decisions. The collapsed branch reads
                // the first item through danmuList, which is already assigned.
                danmuAdapter.setData(danmuList);
                Logger.debug("danmu", "request  danmu res result = " + danmuList);
            }

            @Override
            public void onFail(int code, Object data) {
                hideDanmuViews();
            }
        });
    }

    /**
     * Counts automatic expansions. Stored values 0 to 3 expand the list and add one, so the first
     * four loads expand it. At 4 the list collapses. Collapsing also stores KEY_LIST_OPEN as
     * false, so later loads take the collapsed branch in loadDanmuList. A negative value, set
     * after user interaction, restores the saved open state. It also shows the custom tip while
     * that tip is still enabled and the head item supports it.
     */
    private void checkListShowTimes() {
        int listShowTimes = SpUtils.getInt(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", 0);
        if (listShowTimes < 0) {
            updateListVisibility(SpUtils.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true));
            if (SpUtils.getBoolean(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", true) && hasCustomDanmuTip) {
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        } else {
            if (listShowTimes > 3) {
                updateListVisibility(false);
            } else {
                updateListVisibility(true);
                SpUtils.put(AppContext.getContext(), "KEY_LIST_SHOW_TIMES", listShowTimes + 1);
            }
        }
    }

    private void startViewAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.item_click));
    }

    /**
     * Skipped when not logged in. The server level is compared with the level stored under
     * "medal_level". The animation plays only when they differ and the server level is non-zero,
     * and the new level is then stored so it plays once per change. For example, stored 2 and
     * server 3 plays the animation and stores 3, and the next request finds 3 == 3 and does
     * nothing. An unparseable level parses to 0 and never triggers it.
     */
    private void requestMedalInfo() {
        if (!PassportUtils.isLogin()) {
            return;
        }
        MedalManager.getInstance().requestMedal(PassportUtils.getUserId(), "social", "bullet", new HttpCallback<MedalResult>() {
            @Override
            public void onSuccess(int code, MedalResult medalResult) {
                int level = StringUtils.toInt(medalResult.getMedalLevel(), 0);
                int localLevel = SpUtils.getInt(AppContext.getContext(), "medal_level", 0);
                if (level != localLevel && level != 0) {
                    // 如果等级不同，则高亮显示等级
                    // 发送pingback 点亮勋章
                    PingbackSender.sendShow(getPingbackStatics(), "dhw_bullet_operate_medal");
                    SpUtils.put(AppContext.getContext(), "medal_level", level);
                    int padding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.medal_anim_padding);
                    // 设置勋章效果背景边距
                    iv_webp_anim.setPadding(padding, padding, padding, padding);
                    iv_webp_anim.setVisibility(View.VISIBLE);
                    iv_webp_anim.setImageUrlWithPlaceholder(medalResult.getMedalIcon(), R.drawable.medal_anim_placeholder);

                    iv_head_anim.setVisibility(View.VISIBLE);
                    iv_head_anim.loadImageResource(R.drawable.medal_head_anim);
                    handler.postDelayed(hideWebpAnimRunnable, HIDE_GUIDE_HAND_TIME);
                }
            }

            @Override
            public void onFail(int code, Object data) {

            }
        });
    }

    /**
     * The overlay is shown only when the container becomes visible and KEY_LIST_OPEN is true. In
     * every other case the overlay is hidden and any open VIP dialog is dismissed.
     */
    public void onVisibilityChanged(boolean isShow) {
        super.setContainerVisible(isShow);
        Logger.print("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", isShow);
        boolean isListShow = SpUtils.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true);
        if (isShow && isListShow) {
            danmuView.showDanmu();
            // pingback 切换到当前画面
            PingbackSender.sendShow(getPingbackStatics(), "dhw_bullet_operate");
            // 切换到播放界面展示了一个弹幕
            PingbackSender.sendShow(getPingbackStatics(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();
        }
    }

    private Runnable showGuideHandRunnable = new Runnable() {
        @Override
        public void run() {
            showGuideHand();
        }
    };

    /**
     * Saving the flag as false means the hand is shown at most until it first times out. Later
     * loads in loadDanmuList skip scheduling it.
     */
    private Runnable hideGuideHandRunnable = new Runnable() {
        @Override
        public void run() {
            iv_guide_hand.setVisibility(View.GONE);
            cancelGuideHandAnim();
            SpUtils.put(AppContext.getContext(), "KEY_DANMU_GUIDEHAND", false);
        }
    };

    /**
     * Fades over 500 ms, then restores alpha to 1 and sets GONE. The next display of the same view
     * therefore starts fully opaque. The head image fades only if something made it visible.
     */
    private Runnable hideWebpAnimRunnable = new Runnable() {
        @Override
        public void run() {
            iv_webp_anim.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    iv_webp_anim.setAlpha(1f);
                    iv_webp_anim.setVisibility(View.GONE);
                }
            }).start();
            if (iv_head_anim.getVisibility() == View.VISIBLE) {
                iv_head_anim.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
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

    private Runnable resetComboRunnable = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };

    /**
     * Each run removes exactly one view, the oldest. That matches one posted removal per view
     * added in showFlyDanmuEffect.
     */
    private Runnable removeFlyViewRunnable = new Runnable() {
        @Override
        public void run() {
            FrescoImageView pollView = flyViews.poll();
            if (pollView != null) {
                pollView.setVisibility(View.GONE);
            }
            multi_webp_rl.removeView(pollView);
        }
    };

    /**
     * The tap animation and guide reset happen for every tap. An item in the last adapter position
     * with an empty bullet name acts as a close control. It stores danmu_switch as false, posts
     * message 53 with false to this player's PlayerUiHandler, and sends nothing. Login-required
     * items start login and return. VIP items tapped by a non-VIP user open the dialog. Any other
     * item is sent, and only then counted for special effects.
     */
    private void onDanmuItemClick(int index, View view) {
        startViewAnimation(view);
        resetGuideState();
        if (index == danmuAdapter.getItemCount() - 1) {
            DanmuItem item = getDanmuItem(index);
            if (item != null && StringUtils.isEmpty(item.getBulletName())) {
                // pingback 关闭
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
                // 关闭弹幕
                SpUtils.put(AppContext.getContext(), "danmu_switch", false);
                PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
                if (hasCustomDanmuTip) {
                    tv_tips.setVisibility(View.GONE);
                    SpUtils.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
                }
                return;
            }
        }

        DanmuItem danmuItem = getDanmuItem(index);
        if (danmuItem != null && "1".equals(danmuItem.getRequireLogin())) {
            //itemclick 操作 登录
            PassportUtils.toLogin(activity, getPingbackStatics());
            // After login the adapter is refreshed, so items can redraw for the logged-in user.
            // The user must tap again to send. Repeated taps register under the same key.
            LoginListenerRegistry.getInstance().register("danmu" + hashCode(), new LoginListener() {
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
            return;
        }

        if (danmuItem != null && "1".equals(danmuItem.getVipBullet()) && !CartoonPassportUtils.isVipUser()) {
            showVipDialog();
            return;
        }
        sendDanmuItem(index, 0);
        triggerSpecialEffect(index);
    }

    private void showVipDialog() {
        // pingback 开通VIP
        PingbackSender.sendShow(getPingbackStatics(), "dhw_bullet_operate_vip");
        // The dialog is created once and reused. Its data is reloaded from the VIP cache on every
        // show.
        if (vipDialog == null) {
            vipDialog = new DanmuVIPDialog(activity, getPingbackStatics());
        }
        vipDialog.setData(activity, getVipDanmuList());
        vipDialog.enableClose(true);
        vipDialog.show();
    }

    /**
     * The hand oscillates 18 px on both axes, 1000 ms per leg. Any previous animators are
     * cancelled before the new ones are stored, so a second call doesn't leave an infinite
     * animation running untracked. The hand hides after 3000 ms.
     */
    private void showGuideHand() {
        iv_guide_hand.setVisibility(View.VISIBLE);
        // The hand moves 18 px down and right and back, repeating until the hand is hidden.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(iv_guide_hand, "translationX", 18);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(iv_guide_hand, "translationY", 18);
        translateXAnimator.setDuration(1000);
        translateYAnimator.setDuration(1000);
        translateXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        translateXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        translateYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        translateYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        cancelGuideHandAnim();
        guideAnimX = translateXAnimator;
        guideAnimY = translateYAnimator;
        translateXAnimator.start();
        translateYAnimator.start();
        handler.postDelayed(hideGuideHandRunnable, HIDE_GUIDE_HAND_TIME);
    }

    private void resetCombo() {
        comboCount = 0;
        lastComboIndex = -1;
        combo_num_tips_rl.setVisibility(View.INVISIBLE);
    }

    private void showFloatAnim(String url) {
        iv_anim.setImageUrl(url);
        iv_anim.setVisibility(View.VISIBLE);
        // Moves the image up by the screen height plus float_anim_offset over 2 s. At the end it
        // sets translationY to +offset and hides the image. For example, a 1920 px screen and a
        // 100 px offset animate to -2020 and then reset to 100.
        iv_anim.animate().translationY(-ScreenUtils.getInstance().getScreenHeight() -
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.float_anim_offset)).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iv_anim.setTranslationY(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.float_anim_offset));
                iv_anim.setVisibility(View.GONE);
            }
        }).start();
    }

    private void showSpecial(String raw) {
        danmuView.showSpecial(raw);
    }

    private void showSpecialMultiEffect(DanmuItem danmu) {
        danmuView.showSpecialMulti(danmu.getSpecialEffectsImgScreen());
    }

    /**
     * Without a webp URL, only custom-style items show anything. The prop image is padded on the
     * webp view and the bullet image goes on the head view. With a webp URL, padding is cleared
     * first because the medal path and the custom branch pad the same view. In both cases the fade
     * is scheduled 3000 ms later.
     */
    private void showWebpAnim(DanmuItem danmu) {
        if (StringUtils.isEmpty(danmu.getWebpUrl())) {
            if (danmu.isCustomStyle()) {
                int webpPadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.webp_anim_padding);
                int headPadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.head_anim_padding);
                iv_webp_anim.setPadding(webpPadding, webpPadding, webpPadding, webpPadding);
                iv_head_anim.setPadding(headPadding, headPadding, headPadding, headPadding);

                iv_webp_anim.setVisibility(View.VISIBLE);
                iv_webp_anim.setImageUrl(danmu.getPropUrl());
                iv_head_anim.setVisibility(View.VISIBLE);
                iv_head_anim.setImageUrl(danmu.getBulletImg());
                handler.postDelayed(hideWebpAnimRunnable, HIDE_GUIDE_HAND_TIME);
            }
        } else {
            iv_webp_anim.setPadding(0, 0, 0, 0);
            iv_webp_anim.setVisibility(View.VISIBLE);
            iv_webp_anim.setImageUrl(danmu.getWebpUrl());
            handler.postDelayed(hideWebpAnimRunnable, HIDE_GUIDE_HAND_TIME);
        }
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_list_switch || id == R.id.iv_close) {
            // A selected switch means the list is collapsed, so a click expands it when selected
            // and collapses it otherwise. Collapsing also clears any running combo.
            boolean isHide = iv_list_switch.isSelected();
            if (isHide) {
                // pingback 弹幕展开
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            } else {
                resetCombo();
                // pingback 弹幕收起
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
            }
            if (hasCustomDanmuTip) {
                tv_tips.setVisibility(View.GONE);
                SpUtils.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
            }
            resetGuideState();
            updateListVisibility(isHide);
        } else if (id == R.id.iv_add) {
            // Opens custom-danmu entry: the area and overlay are hidden, and message 54 is posted
            // with args 1, 0 and true. The custom tip is then turned off for good.
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", "dhw_DIYadd"));
            hideDanmuViews();
            danmuView.hideDanmu();
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, 1, 0, true).sendToTarget();
            tv_tips.setVisibility(View.GONE);
            SpUtils.put(AppContext.getContext(), "KEY_CUSTOM_DANMU_TIP", false);
        }

    }

    /**
     * The end padding changes between the dimension value and 0, while the other three sides keep
     * their current values.
     */
    private void updateListPadding(boolean showMore) {
        if (showMore) {
            // Extra end padding is added only when custom danmu is enabled.
            rv_danmu.setPadding(rv_danmu.getPaddingLeft(), rv_danmu.getPaddingTop(),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.danmu_list_padding_end), rv_danmu.getPaddingBottom());
        } else {
            rv_danmu.setPadding(rv_danmu.getPaddingLeft(), rv_danmu.getPaddingTop(), 0, rv_danmu.getPaddingBottom());
        }
    }

    /**
     * Counts consecutive taps on one index, giving 0, 1 and 2 for the first, second and third tap.
     * An effect needs a type above 0, a count of at least 2 and both iv_anim and iv_webp_anim not
     * visible. For example, three taps on an item of type 3 start the float animation on the third
     * tap, and the count then resets so three more taps are needed. If an animation is still
     * showing, the count keeps rising and the first tap after it ends fires.
     */
    private void triggerSpecialEffect(int index) {
        DanmuItem danmu = getDanmuItem(index);
        if (danmu == null) {
            return;
        }
        if (lastClickIndex == index) {
            sameClickCount++;
        } else {
            lastClickIndex = index;
            sameClickCount = 0;
        }
        // A missing or non-numeric type parses to 0, so that item never fires an effect.
        int effectType = StringUtils.toInt(danmu.getSpecialEffectsType(), 0);
        if (effectType > 0 && sameClickCount >= 2 && iv_anim.getVisibility() != View.VISIBLE && iv_webp_anim.getVisibility() != View.VISIBLE) {
            // effectType 大于0，且连续点击计数达到2，且当前没有动画时，触发动画
            resetLastClick();
            //触发特效类型的pingback
            PingbackSender.sendShow(getPingbackStatics(), "special_effects" + danmu.getSpecialEffects());
            switch (effectType) {
                case 1:
                    showWebpAnim(danmu);
                    break;
                case 2:
                    showSpecial(danmu.getSpecialEffectsImg());
                    break;
                case 3:
                    showFloatAnim(danmu.getSpecialEffectsImg3());
                    break;
                case 4:
                    showSpecial(danmu.getSpecialEffectsImg());
                    showWebpAnim(danmu);
                    break;
                case 5:
                    // 多消弹幕，展示粒子效果
                    sendDanmuItem(index, effectType);
                    break;
                case 6:
                    showSpecialMultiEffect(danmu);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs 1 s after the send. It optionally vibrates for 100 ms when needShake is "1". It then
     * places a fly_view_size square centred on the item's captured screen location, shifted by
     * fly_view_offset. For example, x 500, size 60 and offset 10 gives x = 500 - 30 - 10 = 460.
     * Each view is queued and removed 830 ms after it appears.
     */
    private void showFlyDanmuEffect(final DanmuItem danmu) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.equals(danmu.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100);
                    }
                }
                FrescoImageView imageView = new FrescoImageView(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.fly_view_size);
                layoutParams.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.fly_view_size);
                imageView.setLayoutParams(layoutParams);
                imageView.setX(danmu.getLocationX() - layoutParams.width / 2 -
                        AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.fly_view_offset));
                imageView.setY(danmu.getLocationY() - layoutParams.width / 2 -
                        AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.fly_view_offset));
                imageView.setVisibility(View.VISIBLE);
                multi_webp_rl.addView(imageView);
                imageView.setImageUrl(danmu.getWebpUrl());
                flyViews.offer(imageView);
                handler.postDelayed(removeFlyViewRunnable, REMOVE_FLY_VIEW_TIME);
            }
        }, 1000);
    }

    /**
     * Builds a fresh DanmuItem, so the list item itself is not changed. Screen location and
     * bitmaps are filled only when the tapped row still has a bound DanmuViewHolder.
     */
    private void sendDanmuItem(int index, int mode) {
        DanmuItem danmuItem = getDanmuItem(index);
        if (danmuItem == null) {
            return;
        }
        DanmuItem sendDanmu = new DanmuItem(danmuItem.getBulletName());
        sendDanmu.setAvatarUrl(danmuItem.getAvatarUrl());
        sendDanmu.setWebpUrl(danmuItem.getWebpUrl());
        sendDanmu.setStyle(danmuItem.getStyle());
        sendDanmu.setNeedShake(danmuItem.getNeedShake());
        RecyclerView.ViewHolder viewHolder = rv_danmu.findViewHolderForAdapterPosition(index);
        if (viewHolder instanceof DanmuViewHolder) {
            DanmuViewHolder holder = (DanmuViewHolder) viewHolder;
            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);
            sendDanmu.setLocationX(location[0]);
            sendDanmu.setLocationY(location[1]);
            // Bitmap items are captured from the rendered row with the badge hidden, and the
            // badge's previous visibility is then restored. Other items get mutable ARGB_8888
            // copies of any unrecycled bitmaps, so the overlay holds its own pixels rather than
            // the list item's.
            if (danmuItem.hasBitmap()) {
                if (StringUtils.isEmpty(sendDanmu.getAvatarUrl())) {
                    sendDanmu.setAvatarUrl(danmuItem.getBulletImg());
                }
                int visibility = holder.badgeImage.getVisibility();
                holder.badgeImage.setVisibility(View.GONE);
                //截图时隐藏VIP图标
                sendDanmu.setIconBitmap(ScreenshotUtil.captureViewCache(holder.itemView));
                holder.badgeImage.setVisibility(visibility);
                sendDanmu.setPropUrl(danmuItem.getPropUrl());
            } else {
                if (danmuItem.getIconBitmap() != null && !danmuItem.getIconBitmap().isRecycled()) {
                    sendDanmu.setIconBitmap(danmuItem.getIconBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (danmuItem.getAssistantBitmap() != null && !danmuItem.getAssistantBitmap().isRecycled()) {
                    sendDanmu.setAssistantBitmap(danmuItem.getAssistantBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }
        sendDanmu.setBulletImg(danmuItem.getBulletImg());
        // The time node is in whole seconds, e.g. a position of 65400 ms gives 65.
        sendDanmu.setTimeNode(PlaybackState2.getOrCreate(playerId).getPlaybackPosition() / 1000);
        sendDanmu.setDisplayMode(1);
        sendDanmu.setUserId(PassportUtils.getUserId());
        // Multi sends use display mode 0 and the fly effect and skip the combo. All other sends
        // use mode 1 and update the combo.
        if (mode == 5) {
            sendDanmu.markAsMulti();
            sendDanmu.setDisplayMode(0);
            showFlyDanmuEffect(sendDanmu);
        } else {
            updateCombo(index, sendDanmu);
        }
        danmuView.addDanmu(sendDanmu);
        // 发送弹幕pingback
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_bullet_operate", sendDanmu.getBulletName()));
        //记录数量
        DanmuManager.getInstance(playerId).addPendingUpload(index, sendDanmu);
    }

    /**
     * Returns null for an empty or unloaded list and for any out-of-range index. Callers rely on
     * that instead of checking bounds themselves.
     */
    private DanmuItem getDanmuItem(int index) {
        if (!ListUtils.isEmpty(danmuList) && index >= 0 && index < danmuList.size()) {
            return danmuList.get(index);
        }
        return null;
    }

    // 按播放进度（秒）取出对应的特效弹幕并展示
    public void onPlayProgress(long pos, long length, long bufferPos) {
        // Nothing is delivered before the timed map loads, when it is empty, or while the danmu
        // switch is off.
        if (timedDanmuMap == null || timedDanmuMap.size() == 0 || !SpUtils.isDanmuSwitchOn()) {
            return;
        }
        // Positions 12345 ms and 12999 ms both map to second 12, so only the first of them
        // delivers. Seeking back to an earlier second delivers that second again, because only the
        // last second is remembered.
        int second = StringUtils.toInt(pos / 1000, 0);
        if (second == lastTimedSecond) {
            return;
        }
        lastTimedSecond = second;
        LinkedList<DanmuItem> danmuEntities =
                timedDanmuMap.get(second);
        if (ListUtils.isEmpty(danmuEntities)) {
            return;
        }
        // The second is marked handled before this check, so items due while the overlay is hidden
        // are skipped, not kept for later.
        if (danmuView.getVisibility() == View.VISIBLE) {
            danmuView.addDanmuList(danmuEntities);
        }
    }

    void loadTimedDanmuMap() {
        // A successful fetch replaces the whole map. A failure keeps whatever map was loaded
        // before.
        DanmuManager.getInstance(playerId).fetchPublicDanmu(new HttpCallback<SparseArray<LinkedList<DanmuItem>>>() {
            @Override
            public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> data) {
                timedDanmuMap = data;
            }

            @Override
            public void onFail(int code, Object data) {

            }
        });
    }
}
