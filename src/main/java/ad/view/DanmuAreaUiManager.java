/*
 * Drives a player's danmu panel: a horizontal list of sendable items, a collapsed lead image,
 * effect views, and a full-screen DanmuTextureView inserted under the panel. requestDanmu loads
 * the list and uses saved preferences to decide whether it opens or collapses. loadDanmuMap loads
 * a per-second timetable that onProgressTick feeds into the danmu view. An item click passes login
 * and VIP checks; then sendDanmu copies the item, shows it, counts combos and queues it for
 * upload, and handleSpecialEffect may start medal, top, fly-in or screen effects. One Handler runs
 * every timed step (guide, combo, medal fade, fly-in), and release clears it.
 */
package ad.view;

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

import androidx.recyclerview.widget.RecyclerView;

import app.child.growth.DanmuManager;
import app.globals.AppContext;
import app.dialog7.VipListDialog;
import app.log5.ListUtils;
import logging.DebugLog;
import app.merch.DanmuItem;
import app.merch.PlaybackState2;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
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
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.view.DanmuTextureView;
import org.teldetix.video.view.DanmuView;

/**
 * 弹幕区域 UI 管理器（DanmuAreaUIMgr）。
 * 职责：渲染弹幕列表和弹幕特效（勋章/置顶/飞入 icon），
 * 处理弹幕发送、VIP 弹窗和引导提示。
 */
public class DanmuAreaUiManager extends BaseUiComponent {

	/** 弹幕全屏显示容器 */
    DanmuView danmuView;
    /** 弹幕列表 RecyclerView */
    RecyclerView danmuRecycler;
    /** 展开/收起箭头按钮 */
    ImageView arrowIcon;
    /** 收起时显示的首项图标 */
    FrescoImageView leadImage;
    /** 首项 VIP 角标 */
    FrescoImageView leadBadge;
    /** 引导手势图 */
    ImageView guideHand;
    /** 置顶特效 */
    FrescoImageView effectImage;
    /** 勋章图标 */
    FrescoImageView medalImage;
    /** 当前发送弹幕内容小图标 */
    FrescoImageView danmuIcon;
    /** 加号按钮（自定义弹幕入口） */
    FrescoImageView addButton;
    /** 勋章 logo */
    FrescoImageView medalIcon;
    /** 定制弹幕提示 */
    TextView customTip;
    /** 首项角标图 */
    FrescoImageView thumbImage;
    /** 连发次数 */
    TextView comboText;
    /** 连发标题 */
    TextView titleText;
    /** 飞入 icon 容器 */
    RelativeLayout effectContainer;
    /** 连发布局 */
    RelativeLayout comboLayout;
    /**
     * Created on the constructing thread's looper and shared by every delayed task here (guide
     * show/hide, combo reset, medal fade, fly-in add/remove). release removes all of its callbacks
     * at once.
     */
    private Handler handler = new Handler();
    /**
     * FIFO of fly-in icon views currently in effectContainer. showFlyingIcon offers each new view,
     * and removeFlyingRunnable polls the oldest. All removals use the same 830 ms delay, so views
     * leave in the order they arrived.
     */
    private LinkedList<FrescoImageView> flyingViews = new LinkedList<>();
    /**
     * Consecutive sends of the same list position. The combo layout becomes visible once this
     * reaches 4.
     */
    private int comboCount;
    /**
     * -1 means no combo is running. Adapter positions are never negative, so the first send after
     * a reset always starts a new combo at count 1.
     */
    private int comboPosition = -1;
    /**
     * Set from the first item of each successful request. It decides whether the add button, the
     * right list padding and the custom tip appear.
     */
    private boolean customMode;
    /**
     * Receives danmuItems as its data. onItemClick uses its item count to detect the trailing
     * close entry.
     */
    private BaseNewRecyclerAdapter<DanmuItem> adapter;
    /**
     * Cache of up to four VIP item copies for the VIP dialog preview. It is cleared on a
     * first-time request and on release, so the next dialog rebuilds it.
     */
    private List<DanmuItem> runShowGuide;
    /**
     * The most recent fetch result. getItem bounds-checks every read against it, so a null or
     * empty list yields null items rather than exceptions.
     */
    private List<DanmuItem> danmuItems;
    /**
     * Timetable keyed by whole playback seconds. It stays null until loadDanmuMap succeeds, and
     * onProgressTick does nothing while it is null or empty.
     */
    private SparseArray<LinkedList<DanmuItem>> danmuMap;
    /**
     * Created on the first VIP prompt and reused afterwards. setAdVisible(false) dismisses it if
     * it is showing.
     */
    private VipListDialog vipDialog;
    /**
     * The running guide-hand animation. It is kept so it can be cancelled before a new one starts,
     * and on clearGuide, hideGuideRunnable and release.
     */
    private AnimatorSet guideAnim;

    /**
     * Repeat counter for special effects, kept apart from comboCount. A new position starts at 0,
     * so the third consecutive click on one item brings it to 2, the threshold in
     * handleSpecialEffect.
     */
    private int sameItemCount;
    /**
     * Last position seen by handleSpecialEffect. resetSameCount sets it back to -1, so the click
     * after an effect starts a fresh streak.
     */
    private int lastPosition = -1;
    /**
     * Last playback second handled. Starting at -1 lets second 0 be processed on the first tick.
     */
    private int lastDanmuSecond = -1;

    /**
     * View fields stay null until onCreateView inflates the layout and calls bindViews.
     */
    protected DanmuAreaUiManager(Activity activity, int playerId, ViewGroup viewGroup) {
        super(activity, playerId, viewGroup);
    }

    /**
     * Looks up every panel child in the inflated layout and routes three of them into onClick.
     * Every other method assumes these lookups have already run.
     */
    private void bindViews(View root) {
        danmuRecycler = root.findViewById(R.id.danmu_list);
        arrowIcon = root.findViewById(R.id.danmu_arrow);
        leadImage = root.findViewById(R.id.danmu_lead_image);
        leadBadge = root.findViewById(R.id.danmu_lead_badge);
        guideHand = root.findViewById(R.id.danmu_guide_hand);
        effectImage = root.findViewById(R.id.danmu_top_effect);
        medalImage = root.findViewById(R.id.danmu_medal_image);
        danmuIcon = root.findViewById(R.id.danmu_combo_icon);
        addButton = root.findViewById(R.id.danmu_add);
        medalIcon = root.findViewById(R.id.danmu_medal_icon);
        customTip = root.findViewById(R.id.danmu_custom_tip);
        thumbImage = root.findViewById(R.id.danmu_thumb);
        comboText = root.findViewById(R.id.danmu_combo_count);
        titleText = root.findViewById(R.id.danmu_combo_title);
        effectContainer = root.findViewById(R.id.danmu_effect_container);
        comboLayout = root.findViewById(R.id.danmu_combo_layout);

        arrowIcon.setOnClickListener(this::onClick);
        leadImage.setOnClickListener(this::onClick);
        addButton.setOnClickListener(this::onClick);
    }

    /**
     * The arrow and the lead image act as one toggle. setListOpen(false) marks the arrow selected,
     * so a selected arrow means the list is collapsed, and its state is exactly the value to
     * switch to.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.danmu_arrow || id == R.id.danmu_lead_image) {
            boolean open = arrowIcon.isSelected();
            if (open) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_bullet_operate", "dhw_bullet_arrowunfold"));
            } else {
                // Collapsing resets the combo, so a hidden combo layout cannot resume a stale
                // count when the list reopens.
                resetCombo();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_bullet_operate", "dhw_bullet_arrowfold"));
            }
            // In custom mode, any toggle dismisses the custom tip and stores false.
            // applyListShowTimes then never shows it again.
            if (customMode) {
                customTip.setVisibility(View.GONE);
                PrefsStore.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
            }
            // Any manual toggle ends the guide for good and stops automatic opening (see
            // clearGuide).
            clearGuide();
            setListOpen(open);
        } else if (id == R.id.danmu_add) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_bullet_operate", "dhw_DIYadd"));
            // Hides the whole panel and the danmu layer before posting message 54 to the player's
            // UI handler.
            hideAllViews();
            danmuView.hideDanmu();
            PlayerUiHandler.getInstance(playerId)
                    .obtainMessage(54, 1, 0, Boolean.TRUE).sendToTarget();
            customTip.setVisibility(View.GONE);
            PrefsStore.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
        }
    }

    /**
     * Switches between the expanded list and the collapsed lead image, and re-anchors the arrow
     * beside whichever is visible. The saved KEY_LIST_OPEN value is read back by setAdVisible,
     * requestDanmu and applyListShowTimes.
     */
    public void setListOpen(boolean open) {
        arrowIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowIcon.getLayoutParams();
        if (open) {
            arrowIcon.setSelected(false);
            danmuRecycler.setVisibility(View.VISIBLE);
            danmuView.showDanmu();
            setListPadding(customMode);
            leadImage.setVisibility(View.GONE);
            leadBadge.setVisibility(View.GONE);
            thumbImage.setVisibility(View.GONE);
            // addRule replaces any existing rule for the same verb, so toggling back and forth
            // re-targets the arrow's anchor instead of stacking conflicting rules.
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_list);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_list);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.danmu_list);
        } else {
            arrowIcon.setSelected(true);
            danmuRecycler.setVisibility(View.GONE);
            danmuView.hideDanmu();
            effectImage.setVisibility(View.GONE);
            medalIcon.setVisibility(View.GONE);
            medalImage.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            // The lead image mirrors the first list item. With an empty list, the image keeps
            // whatever it showed before but is still made visible below.
            if (getItem(0) != null) {
                leadImage.setImageUrl(getItem(0).getBulletImg());
                // The corner image is shown only when the first item has a non-empty badge URL.
                if (!TextHelper.isNullString(getItem(0).getBadgeUrl())) {
                    thumbImage.setVisibility(View.VISIBLE);
                    thumbImage.setImageUrl(getItem(0).getBadgeUrl());
                }
                // The VIP corner appears only when the first item's vipBullet is exactly "1".
                leadBadge.setVisibility("1".equals(getItem(0).getVipBullet()) ? View.VISIBLE : View.GONE);
            }
            leadImage.setVisibility(View.VISIBLE);
            guideHand.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.danmu_lead_image);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.danmu_lead_image);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.danmu_lead_image);
        }

        PrefsStore.put(AppContext.get(), "KEY_LIST_OPEN", open);
        // The rule changes take effect only once the modified params are set back on the view.
        arrowIcon.setLayoutParams(lp);
    }

    public void onProgressTick(long playedTime, long interval, long delay) {
        // Nothing happens until the timetable has loaded, or while the danmu switch is off.
        if (danmuMap == null || danmuMap.size() == 0) return;
        if (!PrefsStore.isDanmuSwitchOn()) return;
        // The map is keyed by whole seconds of play. For example, 12 750 ms gives key 12; only the
        // first tick within a second adds its entry.
        int t = TextHelper.toInt(playedTime / 1000, 0);
        if (t == lastDanmuSecond) return;
        lastDanmuSecond = t;
        LinkedList<DanmuItem> entry = danmuMap.get(t);
        // A second's entries are dropped rather than queued if the danmu view is not visible on
        // that tick. Because lastDanmuSecond has already moved on, they are not retried.
        if (!ListUtils.isEmpty(entry) && danmuView.getVisibility() == View.VISIBLE) {
            danmuView.addDanmuList(entry);
        }

    }

    @Override
    protected void setAdVisible(boolean isShow) {
        super.setAdVisible(isShow);
        DebugLog.log("CARTOON_PLAYER", "PlayerDanmuAreaUIMgr", "showOrHidden ishow:", isShow);
        boolean isOpen = PrefsStore.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true);
        if (isShow && isOpen) {
            danmuView.showDanmu();
            PingbackHelper.sendBlock(getPingback(), "dhw_bullet_operate");
            PingbackHelper.sendBlock(getPingback(), "dhw_bullet_show");
        } else {
            danmuView.hideDanmu();
            dismissVipDialog();
        }
    }

    @Override
    protected void onCreateView(ViewGroup group) {
        // With a null parent, nothing is inflated and every view field stays null.
        if (group == null) {
            DebugLog.warn("danmu", "PadV2PlayerDanmuAreaUIMgr skip inflate, parent null");
            return;
        }
        bindViews(View.inflate(activity, R.layout.player_danmu_area, group));
        // 弹幕绘制层插到父容器最底层
        group.addView((View) (danmuView = new DanmuTextureView(activity)), 0);
        // The adapter must exist before the list is attached and before requestDanmu calls setData
        // on it.
        adapter = new BaseNewRecyclerAdapter<>(activity, 1154);
        danmuRecycler.setLayoutManager(new LinearLayoutManagerWrap(activity, 0, false).setTag("PlayerDanmuAreaUIMgr"));
        danmuRecycler.setAdapter(adapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmuRecycler.getLayoutParams();
        // The list is one third of the screen wide; for example, a 1080 px wide screen gives 360
        // px.
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 3;
        danmuRecycler.setLayoutParams(layoutParams);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks that ClickThrottle reports as too fast for the 200 ms window are dropped
                // before any animation, check or send.
                if (ClickThrottle.isFastClick(200)) {
                    return;
                }
                DanmuAreaUiManager.this.onItemClick(position, view);
            }
        });
        // The medal check runs once per view creation and only for logged-in users.
        fetchMedal();
    }

    void requestDanmu(boolean isLivingFirst, int watchTimeSec) {
        // A first-time request wipes the on-screen danmu, the effect streak, the panel and the VIP
        // preview cache before fetching. Otherwise the current display stays until the result
        // arrives.
        if (isLivingFirst) {
            danmuView.clearDanmu();
            resetSameCount();
            hideAllViews();
            if (runShowGuide != null) {
                runShowGuide.clear();
            }
        }
        DanmuManager.getInstance(playerId).fetchBulletResource(watchTimeSec, new ResponseCallback<ArrayList<DanmuItem>>() {
            @Override
            public void onSuccess(int code, ArrayList<DanmuItem> res) {
                // The list is replaced before the empty check, so an empty result also makes
                // getItem return null from here on.
                danmuItems = res;
                if (ListUtils.isEmpty(danmuItems)) {
                    // An empty result is handled as a failure, which hides the panel.
                    onFail(code, res);
                    return;
                }
                DanmuItem item = danmuItems.get(0);
                // Only the first item decides custom mode for the whole list.
                customMode = item.hasMakerBullet();
                if (PrefsStore.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true)) {
                    // The guide hand is scheduled 2 s later only when the list opens by default
                    // and the guide flag has not been cleared. Any click cancels it through
                    // clearGuide.
                    if (PrefsStore.getBoolean(AppContext.get(), "KEY_DANMU_GUIDEHAND", true)) {
                        handler.postDelayed(showGuideRunnable, 2000);
                    }
                    // This may still collapse the list, depending on the stored show count.
                    applyListShowTimes();
                } else {
                    setListOpen(false);
                }
                // The adapter gets its data after the open state is chosen. setListOpen(false)
                // reads danmuItems directly, so the lead image does not depend on the adapter.
                adapter.setData(danmuItems);
                DebugLog.debug("danmu", "request  danmu res result = " + danmuItems);
            }

            @Override
            public void onFail(int code, Object error) {
                hideAllViews();
            }
        });
    }

    /**
     * 处理弹幕列表项点击。
     * 处理逻辑：
     * 1. 最后一项且 key 为空：关闭弹幕开关
     * 2. 需要登录的弹幕：拉起登录，登录后刷新列表
     * 3. VIP 弹幕且当前用户非 VIP：弹出 VIP 弹窗
     * 4. 其余情况：发送弹幕并检测特殊效果
     *
     * @param position RecyclerView item 索引
     * @param view     被点击的 View（用于播放点击动画）
     */
    private void onItemClick(int position, View view) {
        // The click animation and guide cleanup run on every click, including ones later stopped
        // by the login or VIP checks.
        playItemAnim(view);
        clearGuide();
        // A last item whose name is empty works as the close entry. It turns the danmu_switch
        // preference off and posts message 53 with false instead of sending anything.
        if (position == adapter.getItemCount() - 1) {
            DanmuItem item = getItem(position);
            if (item != null && TextHelper.isNullString(item.getBulletName())) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_bullet_operate", "dhw_bullet_controlclose01"));
                PrefsStore.put(AppContext.get(), "danmu_switch", false);
                PlayerUiHandler.getInstance(playerId)
                        .obtainMessage(53, false).sendToTarget();
                if (customMode) {
                    customTip.setVisibility(View.GONE);
                    PrefsStore.put(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", false);
                }
                return;
            }
        }
        DanmuItem item = getItem(position);
        // Login-required items open login and register a listener keyed by this instance's hash,
        // so release can unregister the same key. After login the list is only refreshed; the
        // clicked item is not sent.
        if (item != null && "1".equals(item.getRequireLogin())) {
            CartoonPassportUtils.launchLogin(activity, getPingback());
            LoginListenerRegistry.getInstance().registerListener("danmu" + hashCode(), new LoginListener() {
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
            return;
        }
        // VIP items open the preview dialog for non-VIP users and are not sent.
        if (item != null && "1".equals(item.getVipBullet()) && !CartoonPassportUtils.isVipUser()) {
            showVipDialog();
            return;
        }
        // The send happens before the effect check. For effect type 5, handleSpecialEffect sends a
        // second copy with a fly-in icon.
        sendDanmu(position, 0);
        handleSpecialEffect(position);
    }

    private void playItemAnim(View view) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.danmu_item_click);
        view.startAnimation(anim);
    }

    /**
     * Storing -1 makes applyListShowTimes restore the saved open state from now on instead of
     * auto-opening. Clearing the guide flag and both callbacks stops a pending guide hand from
     * appearing later.
     */
    private void clearGuide() {
        PrefsStore.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", -1);
        PrefsStore.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
        handler.removeCallbacks(showGuideRunnable);
        handler.removeCallbacks(hideGuideRunnable);
        stopGuideAnim();
        guideHand.setVisibility(View.GONE);
    }

    /**
     * Cancels and drops the current guide animation. It does nothing when none is running.
     */
    private void stopGuideAnim() {
        if (guideAnim != null) {
            guideAnim.cancel();
            guideAnim = null;
        }
    }

    /**
     * 根据面板展开次数（KEY_LIST_SHOW_TIMES），决定弹幕列表的展示模式。
     * -1 = 恢复上次保存的状态，0-3 = 展开并计数，>3 = 折叠
     */
    private void applyListShowTimes() {
        // Counts automatic opens. Starting from the default 0, loads see 0, 1, 2 and 3, open the
        // list and store 1, 2, 3 and 4; the fifth load sees 4, which is over 3, so it collapses.
        // The stored 4 then keeps every later load collapsed until clearGuide writes -1.
        int times = PrefsStore.getInt(AppContext.get(), "KEY_LIST_SHOW_TIMES", 0);
        if (times < 0) {
            // 直接恢复上次保存的展开状态
            setListOpen(PrefsStore.getBoolean(AppContext.get(), "KEY_LIST_OPEN", true));
            // The custom tip is only shown in this restore branch, and only in custom mode while
            // its flag is still true.
            if (PrefsStore.getBoolean(AppContext.get(), "KEY_CUSTOM_DANMU_TIP", true) && customMode) {
                customTip.setVisibility(View.VISIBLE);
            } else {
                customTip.setVisibility(View.GONE);
            }
        } else if (times > 3) {
            // 超出展开次数后，默认折叠面板
            setListOpen(false);
        } else {
            // 展开面板，次数+1
            setListOpen(true);
            PrefsStore.put(AppContext.get(), "KEY_LIST_SHOW_TIMES", times + 1);
        }

    }

    /**
     * Resets only the special-effect streak; the combo counters are separate.
     */
    private void resetSameCount() {
        sameItemCount = 0;
        lastPosition = -1;
    }

    /**
     * Custom mode shows the add button and reserves danmu_list_add_padding as right padding;
     * otherwise the right padding is 0. Left, top and bottom padding keep their current values.
     */
    private void setListPadding(boolean isDef) {
        if (isDef) {
            addButton.setVisibility(View.VISIBLE);
            danmuRecycler.setPadding(danmuRecycler.getPaddingLeft(),
                    danmuRecycler.getPaddingTop(),
                    AppContext.get().getResources().getDimensionPixelOffset(R.dimen.danmu_list_add_padding),
                    danmuRecycler.getPaddingBottom());
        } else {
            addButton.setVisibility(View.GONE);
            danmuRecycler.setPadding(danmuRecycler.getPaddingLeft(),
                    danmuRecycler.getPaddingTop(),
                    0, danmuRecycler.getPaddingBottom());
        }
    }

    private void fetchMedal() {
        // Skipped entirely for logged-out users.
        if (!CartoonPassportUtils.isLoggedIn()) return;
        MedalManager.getInstance().requestMedal(
                CartoonPassportUtils.getUserId(), "social", "bullet",
                new ResponseCallback<MedalResult>() {
                    @Override
                    public void onSuccess(int code, MedalResult res) {
                        int level = TextHelper.toInt(res.getMedalLevel(), 0);
                        // The medal appears only when the level is non-zero and differs from the
                        // stored one, which is then overwritten. For example, stored 0 and a
                        // server "2" shows the medal and stores 2; a later "2" shows nothing.
                        if (level != PrefsStore.getInt(AppContext.get(), "medal_level", 0) && level != 0) {
                            PingbackHelper.sendBlock(getPingback(), "dhw_bullet_operate_medal");
                            PrefsStore.put(AppContext.get(), "medal_level", level);
                            int pad = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.medal_padding);
                            // These paddings persist on medalImage; showMedalEffect resets them to
                            // 0 when it shows an effect URL.
                            medalImage.setPadding(pad, pad, pad, pad);
                            medalImage.setVisibility(View.VISIBLE);
                            medalImage.setImageUrlWithPlaceholder(res.getMedalIcon(), R.drawable.medal_placeholder);
                            medalIcon.setVisibility(View.VISIBLE);
                            medalIcon.loadImageResource(R.drawable.danmu_medal_logo);
                            // hideEffectRunnable fades both medal views out 3 s later.
                            handler.postDelayed(hideEffectRunnable, 3000);
                        }
                    }

                    @Override
                    public void onFail(int code, Object error) {
                    }
                });
    }

    /**
     * 构建 VIP 弹窗的预览数据：从完整弹幕列表中取出最多 4 条 VIP 弹幕的副本，
     * 副本的状态设为 "0"。
     * 结果缓存在 runShowGuide 中，非空时直接返回；requestDanmu(true, ...) 时清空。
     *
     * @return 最多 4 条 vip 弹幕的预览列表，可能为空
     */
    private List<DanmuItem> buildVipPreview() {
        // A non-empty cache is returned as is, even if danmuItems has changed since it was built.
        if (!ListUtils.isEmpty(runShowGuide)) {
            return runShowGuide;
        }
        if (runShowGuide == null) {
            runShowGuide = new ArrayList<>();
        }
        for (DanmuItem item : danmuItems) {
            if ("1".equals(item.getVipBullet())) {
                // Copies are cloned and marked vipBullet "0", so the originals in the list keep
                // their VIP flag.
                DanmuItem copy = (DanmuItem) item.clone();
                copy.setVipBullet("0");
                runShowGuide.add(copy);
            }
            // The size check runs after every item, so the loop stops as soon as four copies
            // exist.
            if (runShowGuide.size() == 4) break;
        }
        return runShowGuide;
    }

    /**
     * Hides only the panel's own controls. The danmu layer, the effect views and the combo layout
     * keep their state.
     */
    private void hideAllViews() {
        danmuRecycler.setVisibility(View.GONE);
        leadImage.setVisibility(View.GONE);
        thumbImage.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        guideHand.setVisibility(View.GONE);
        customTip.setVisibility(View.GONE);
    }

    /**
     * 显示 Combo 连击计数。
     *
     * <pre>
     *   1. 重新开始 2 秒计时，超时后重置连击;
     *   2. 设置 danmuIcon 图标：自定义弹幕用已有 Bitmap，否则加载 icon url;
     *   3. 同一项连续点击时计数 +1，第 4 次起显示连击布局，
     *      并对计数文字做 1.3 到 1.0 的缩放动画（200ms）;
     *   4. 点击不同项时计数重置为 1 并隐藏连击布局;
     * </pre>
     *
     * @param position 当前点击的列表项位置
     * @param item     当前发送的弹幕数据
     */
    private void showCombo(int position, DanmuItem item) {
        // Every send restarts the 2 s timeout, so the combo resets only after 2 s without a send.
        handler.removeCallbacks(resetComboRunnable);
        handler.postDelayed(resetComboRunnable, 2000);

        if (item.hasBitmap()) {
            danmuIcon.setImageBitmap(item.getBitmap());
        } else {
            danmuIcon.setImageUrl(item.getBulletImg());
        }

        // Example: the first send on position 3 stores 3 with count 1 and keeps the layout hidden.
        // Sends two and three raise the count and animate the text while it stays hidden; the
        // fourth makes it visible and sends the combo pingback once.
        if (comboPosition == position) {
            comboCount++;

            // The check tests INVISIBLE, not GONE, so the layout has to be INVISIBLE (as
            // resetCombo and the else branch set it) for the combo to appear and the pingback to
            // fire.
            if (comboCount >= 4 && comboLayout.getVisibility() == View.INVISIBLE) {
                comboLayout.setVisibility(View.VISIBLE);
                PingbackHelper.sendBlock(getPingback(), "dhw_bullet_operate_combo");
            }

            comboText.setText(comboCount + " ");

            ObjectAnimator animator = ObjectAnimator.ofFloat(comboText, "scaleX", 1.3f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(comboText, "scaleY", 1.3f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animator2);
            animatorSet.setDuration(200);
            animatorSet.start();
        } else {
            comboPosition = position;
            comboCount = 1;
            // A different position restarts the combo at 1 and hides any running combo display.
            comboLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void resetCombo() {
        comboCount = 0;
        comboPosition = -1;
        // Called by the 2 s timeout and by collapsing the list. The next send then always starts a
        // new combo.
        comboLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 检测是否触发特殊效果。
     * 规则：当前项 effect > 0，连续相同次数 >= 2，且置顶特效和勋章都未显示
     * @param position 当前列表项位置
     */
    private void handleSpecialEffect(int position) {
        DanmuItem item = getItem(position);
        if (item == null) return;
        // The streak is counted before the effect type is checked, so clicks on items without an
        // effect still advance or restart it.
        if (lastPosition == position) {
            sameItemCount++;
        } else {
            lastPosition = position;
            sameItemCount = 0;
        }

        int effectType = TextHelper.toInt(item.getSpecialEffectsType(), 0);
        if (effectType <= 0) return;

        // While a top effect or medal is still showing, nothing fires and the streak keeps
        // growing. The first qualifying click after they hide then fires at once.
        boolean notOpenedSpec = effectImage.getVisibility() != View.VISIBLE && medalImage.getVisibility() != View.VISIBLE;
        if (sameItemCount < 2 || !notOpenedSpec) return;

        // Resetting sets lastPosition to -1, so the next click restarts at 0. Holding one item
        // therefore fires its effect on clicks 3, 6, 9 and so on.
        resetSameCount();
        // The pingback name uses getSpecialEffects, a different getter from the type read above.
        PingbackHelper.sendBlock(getPingback(), "special_effects" + item.getSpecialEffects());
        switch (effectType) {
        	/**
        	 * 勋章
        	 */
            case 1:
            	showMedalEffect(item);
                break;
            /**
        	 * 特效动画
        	 */
            case 2:
            	showSpecial(item.getSpecialEffectsImg());
                break;
            /**
        	 * 置顶
        	 */
            case 3:
            	showTopEffect(item.getSpecialEffectsImg2());
                break;
            // 特效动画 & 勋章
            case 4:
            	showSpecial(item.getSpecialEffectsImg());
            	showMedalEffect(item);
                break;
            // 弹幕icon延迟出现
            case 5:
                // Type 5 sends a second copy of the same item that carries a delayed fly-in icon
                // instead of a combo.
                sendDanmu(position, effectType);
                break;
            /**
        	 * 多个特效
        	 */
            case 6:
                showSpecialMulti(item);
                break;
            default:
        }
    }

    /**
     * 发送弹幕：复制列表项数据，记录列表项在屏幕上的位置和图片，
     * 然后在弹幕视图中显示、打点并交给 DanmuManager。
     *
     * @param position 要发送的弹幕在适配器中的索引
     * @param mode     5 = 延迟显示飞入 icon，其余走连发计数
     */
    private void sendDanmu(int position, int mode) {
        DanmuItem srcItem = getItem(position);
        // 列表项不存在时直接返回
        if (srcItem == null) return;

        // 复制出发送用的数据副本，不修改列表中的原始数据
        DanmuItem sendItem = new DanmuItem(srcItem.getBulletName());
        sendItem.setBulletName(srcItem.getBulletName());
        sendItem.setEffectUrl(srcItem.getEffectUrl());
        sendItem.setRouteUrl(srcItem.getRouteUrl());
        sendItem.setNeedShake(srcItem.getNeedShake());

        // A holder is found only while the item is laid out on screen. Otherwise the start
        // coordinates and bitmaps are never set on the copy.
        RecyclerView.ViewHolder vh = danmuRecycler.findViewHolderForAdapterPosition(position);
        if (vh instanceof DanmuViewHolder) {
            DanmuViewHolder holder = (DanmuViewHolder) vh;
            int[] startPoint = new int[2];
            // 获取当前 item 在屏幕中的绝对坐标
            holder.itemView.getLocationOnScreen(startPoint);
            sendItem.setStartX(startPoint[0]);
            sendItem.setStartY(startPoint[1]);

            if (srcItem.hasBitmap()) {
                // 内容为空时用 icon 地址补齐
                if (TextHelper.isNullString(sendItem.getBulletName())) {
                    sendItem.setBulletName(srcItem.getBulletImg());
                }
                // 截图时临时隐藏角标
                int badgeVisibility = holder.badgeImage.getVisibility();
                holder.badgeImage.setVisibility(View.GONE);
                // 截取当前 item 的视图作为弹幕图片
                sendItem.setBitmap(ScreenshotUtil.captureViewCache(holder.itemView));
                // The badge's earlier visibility is restored rather than forced to VISIBLE.
                holder.badgeImage.setVisibility(badgeVisibility);
                sendItem.setBadgeUrl(srcItem.getBadgeUrl());
            } else {
                // 复制已加载且未回收的图片
                if (srcItem.getBitmap() != null && !srcItem.getBitmap().isRecycled()) {
                    // Bitmap.copy produces a separate mutable bitmap, so the sent copy does not
                    // share pixels with the list item's bitmap.
                    sendItem.setBitmap(srcItem.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
                if (srcItem.getExtraBitmap() != null && !srcItem.getExtraBitmap().isRecycled()) {
                    sendItem.setExtraBitmap(srcItem.getExtraBitmap().copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }

        sendItem.setBulletImg(srcItem.getBulletImg());
        // 当前播放时间，单位秒
        sendItem.setTimeNode(PlaybackState2.getOrCreate(playerId).getPlaybackPosition() / 1000);
        sendItem.setType(1);
        sendItem.setUserId(CartoonPassportUtils.getUserId());

        // Mode 5 drops the item's style and sets type 0. It skips the combo, so the delayed repeat
        // does not count as another combo click.
        if (mode == 5) {
            // 延迟显示飞入 icon
            sendItem.setStyle(null);
            sendItem.setType(0);
            showFlyingIcon(sendItem);
        } else {
        	// 连发计数
            showCombo(position, sendItem);
        }

        // The copy is added to the danmu view in both modes, so a type 5 effect shows the item
        // twice.
        danmuView.addDanmu(sendItem);

        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_bullet_operate", sendItem.getBulletName()));
        // The copy is queued with its adapter position through DanmuManager for this player.
        DanmuManager.getInstance(playerId).addPendingUpload(position, sendItem);
    }

    /**
     * 在弹幕视图中播放特效。
     *
     * @param effect 特殊效果 url
     */
    private void showSpecial(String effect) {
        danmuView.showSpecial(effect);
    }

    private void showSpecialMulti(DanmuItem item) {
        // Uses the item's screen-effect image rather than the URL passed by the single-effect
        // path.
        danmuView.showSpecialMulti(item.getSpecialEffectsImgScreen());
    }

    private void showGuideHand() {
        guideHand.setVisibility(View.VISIBLE);

        // With one value, each animator runs from the hand's current translation to 18 px and
        // back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideHand, "translationX",
                18f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(guideHand, "translationY",
                18f);
        animator.setDuration(1000);
        animator2.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // A repeat count of -1 repeats forever, moving back and forth 18 px. The hand is hidden
        // after 3 s, and the animators are stopped with it.
        animator.setRepeatCount(-1);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(-1);
        // The previous set is cancelled before it is replaced, so two animations never drive the
        // hand at once.
        stopGuideAnim();
        guideAnim = new AnimatorSet();
        guideAnim.playTogether(animator, animator2);
        guideAnim.start();

        // hideGuideRunnable removes the hand 3 s after it appears.
        handler.postDelayed(hideGuideRunnable, 3000);
    }

    private void showTopEffect(String url) {

        effectImage.setImageUrl(url);
        effectImage.setVisibility(View.VISIBLE);
        // Slides the image up by the screen height plus top_effect_offset over 2 s. The end
        // listener snaps it back to the offset and hides it, so every run starts from the same
        // place.
        effectImage.animate()
                .translationY(-ScreenUtils.getInstance().getScreenHeight()
                        - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.top_effect_offset))
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        effectImage.setTranslationY(AppContext.get().getResources().getDimensionPixelOffset(R.dimen.top_effect_offset));
                        effectImage.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * 显示勋章特效，3 秒后渐隐消失。
     * 特效 url 为空时，仅自定义弹幕显示角标图和 icon。
     *
     * @param model 弹幕数据
     */
    private void showMedalEffect(DanmuItem model) {
        // With no effect URL, only items with a bitmap show anything: the badge and the item's
        // image with custom paddings. Other items show no medal at all.
        if (TextHelper.isNullString(model.getEffectUrl())) {
            if (model.hasBitmap()) {
                int pad = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.custom_medal_padding);
                int iconPad = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.custom_medal_icon_padding);
                medalImage.setPadding(pad, pad, pad, pad);
                medalIcon.setPadding(iconPad, iconPad, iconPad, iconPad);
                medalImage.setVisibility(View.VISIBLE);
                medalImage.setImageUrl(model.getBadgeUrl());
                medalIcon.setVisibility(View.VISIBLE);
                medalIcon.setImageUrl(model.getBulletImg());
                handler.postDelayed(hideEffectRunnable, 3000);
            }
            return;
        }
        // Clears any padding left by fetchMedal. medalIcon is not shown on this path.
        medalImage.setPadding(0, 0, 0, 0);
        medalImage.setVisibility(View.VISIBLE);
        medalImage.setImageUrl(model.getEffectUrl());
        handler.postDelayed(hideEffectRunnable, 3000);
    }

    /**
     * 加载弹幕时间表，存入 danmuMap，供 onProgressTick 时按时间点查找。
     */
    void loadDanmuMap() {
        // A failed fetch keeps the previous timetable, if one was loaded.
        DanmuManager.getInstance(playerId).fetchPublicDanmu(new ResponseCallback<SparseArray<LinkedList<DanmuItem>>>() {
            @Override
            public void onSuccess(int code, SparseArray<LinkedList<DanmuItem>> res) {
                danmuMap = res;
            }

            @Override
            public void onFail(int code, Object error) {

            }
        });
    }

    protected void release() {
        // Clearing the handler right after nulling activity stops a pending fly-in runnable from
        // building a view with a null activity.
        activity = null;
        handler.removeCallbacksAndMessages(null);
        stopGuideAnim();
        DanmuManager.getInstance(playerId).release();
        MedalManager.getInstance().release();
        // Uses the same hash-based key as the registration in onItemClick.
        LoginListenerRegistry.getInstance().unregisterListener("danmu" + hashCode());
        if (runShowGuide != null) {
            runShowGuide.clear();
        }
        if (danmuItems != null) {
            danmuItems.clear();
        }
    }

    /**
     * Posted 2 s after a successful load; clearGuide removes it before it runs.
     */
    private Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showGuideHand();
        }
    };

    /** 3 秒后隐藏引导手指，并关闭引导开关 */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            // Also clears the guide flag, so the hand shows at most once unless the flag is reset
            // elsewhere.
            stopGuideAnim();
            guideHand.setVisibility(View.GONE);
            PrefsStore.put(AppContext.get(), "KEY_DANMU_GUIDEHAND", false);
        }
    };

    /** 勋章消失动画：透明度 500ms 渐出后隐藏 */
    private Runnable hideEffectRunnable = new Runnable() {
        @Override
        public void run() {
            // The end listeners restore alpha to 1 after hiding the views, so the next
            // showMedalEffect or fetchMedal starts fully opaque.
            medalImage.animate().alpha(0f).setDuration(500).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            medalImage.setAlpha(1f);
                            medalImage.setVisibility(View.GONE);
                        }
                    }
            ).start();
            // medalIcon fades only if it was shown. The URL path of showMedalEffect leaves it
            // hidden.
            if (medalIcon.getVisibility() == View.VISIBLE) {
                medalIcon.animate().alpha(0).setDuration(500).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                medalIcon.setAlpha(1f);
                                medalIcon.setVisibility(View.GONE);
                            }
                        }
                ).start();
            }
        }
    };

    /** 移除最早加入的飞入 icon */
    private Runnable removeFlyingRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes the oldest fly-in view. Every view gets its own removal with the same delay,
            // so the views leave in order.
            FrescoImageView view = flyingViews.poll();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            effectContainer.removeView(view);
        }
    };

    /** Combo 超时重置 Runnable：2s 未继续点击则重置 */
    private Runnable resetComboRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 2 s after the last send unless showCombo reposts it first.
            resetCombo();
        }
    };

    private DanmuItem getItem(int position) {
        // Returns null for a null or empty list, a negative position or one at or past the size;
        // for example, -1 or size() both give null.
        if (!ListUtils.isEmpty(danmuItems) && position >= 0 && position < danmuItems.size()) {
            return danmuItems.get(position);
        }
        return null;
    }

    private void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    /**
     * 1 秒后在列表项位置显示飞入 icon（需要时振动），830ms 后移除。
     *
     * @param sendItem 发送的弹幕数据
     */
    private void showFlyingIcon(DanmuItem sendItem) {
        // Posts the fly-in 1 s after the send, so it starts after the normal send's display has
        // begun.
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Vibrates for 100 ms only when the item's needShake is "1" and the device has a
                // vibrator.
                if (TextHelper.contentEquals(sendItem.getNeedShake(), "1")) {
                    Vibrator vibrator = (Vibrator) AppContext.get().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100);
                    }
                }
                FrescoImageView fresco = new FrescoImageView(activity);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.width = AppContext.get().getResources().getDimensionPixelSize(R.dimen.flying_icon_size);
                lp.height = AppContext.get().getResources().getDimensionPixelSize(R.dimen.flying_icon_size);
                fresco.setLayoutParams(lp);

                // Centres the square icon on the recorded start point and shifts it further by
                // flying_icon_offset. For example, a start of 500, a size of 60 and an offset of
                // 10 give 500 - 30 - 10 = 460. Y also uses lp.width, which equals the height here.
                float startX = sendItem.getStartX() - lp.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.flying_icon_offset);
                fresco.setX(startX);
                float startY = sendItem.getStartY() - lp.width / 2 - AppContext.get().getResources().getDimensionPixelSize(R.dimen.flying_icon_offset);
                fresco.setY(startY);
                fresco.setVisibility(View.VISIBLE);
                effectContainer.addView(fresco);

                fresco.setImageUrl(sendItem.getEffectUrl());
                // The view is queued before its removal is posted, so removeFlyingRunnable always
                // finds it or an older one.
                flyingViews.offer(fresco);
                handler.postDelayed(removeFlyingRunnable, 830);
            }
        }, 1000);
    }

    private void showVipDialog() {
        PingbackHelper.sendBlock(getPingback(), "dhw_bullet_operate_vip");
        // The dialog is built once, with the first activity, and reused. Its data is set again on
        // every show from the cached preview.
        if (vipDialog == null) {
            vipDialog = new VipListDialog(activity, getPingback());
        }
        vipDialog.setData(activity, buildVipPreview());
        vipDialog.setPreviewMode(true);
        vipDialog.show();
    }
}
