/*
 * Shows a timed goods or character-role overlay over the player, at most once per video.
 * onVideoChanged resets the per-video state (album id, show flag and a generation counter), hides
 * both layouts and clears pending hide callbacks. onPlayProgress waits until playback reaches a
 * trigger time that ProductShowConfigManager derives from the video length. It then checks
 * MerchCardController's limits and calls requestMerchData. The response fills goodsModel and
 * roleInfo. Its callback shows the goods layout if the goods data has a mini path or H5 URL, and
 * otherwise the role layout, then schedules a hide on the shared Handler after the configured
 * duration.
 */
package app.player.episode;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.CartoonApi;
import app.detail.MerchCardController;
import logging.DebugLog;
import app.merch.PlayerSessionManager;
import app.merch.ProductShowConfigManager;
import app.player.dialog.ShopConfirmDialog;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.util9.AgentRoleIntentUtils;

import com.google.gson.Gson;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.AgentRoleDetailModel;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import lanmetra.RequestParams;

import org.teldetix.video.data.ProductShowConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.data.PlayerAgentRoleInfo;

/**
 * Panel bound to one player view id; the click handlers read the goods and role data left by the
 * last successful response.
 */
public class PlayerMerchCard extends PlayerPanel {
    private FrescoImageView goodsImage;
    private FrescoImageView roleImage;
    private FrescoImageView couponImage;
    private ImageView closeGoodsButton;
    private ImageView couponBadge;
    private ImageView noCouponIcon;
    private ImageView closeRoleButton;
    private ConstraintLayout goodsLayout;
    private ConstraintLayout roleLayout;
    private FontTextView titleView;
    private FontTextView displayNameView;
    /**
     * Both this and roleInfo are replaced on every successful response, parsed from the same data
     * object, and stay null until the first response arrives.
     */
    private MiniPageModel goodsModel;
    private PlayerAgentRoleInfo roleInfo;
    /**
     * Created in initView with no Looper argument, so it runs on the looper of the thread that
     * calls initView; it holds the delayed hide runnables, and every close, click or video change
     * clears all of them at once.
     */
    private Handler handler;
    private String albumId;
    private boolean enabled = true;
    /**
     * Set by onVideoChanged and cleared once a request has been issued in onPlayProgress, so later
     * progress ticks for the same video return early.
     */
    private boolean needShow;
    /**
     * Incremented on each video change; a response callback compares the value it captured, so a
     * response requested at generation 3 that arrives after the switch to 4 is dropped.
     */
    private int videoGeneration;

    protected PlayerMerchCard(Activity activity, int viewId, ViewGroup baseContainer) {
        super(activity, viewId, baseContainer);
    }

    @Override
    protected void setViewVisible(boolean visible) {
        super.setViewVisible(visible);
    }

    @Override
    protected void initView(ViewGroup container) {
        // With a non-null root, View.inflate attaches the layout to container and returns
        // container, so the lookups below search the whole container.
        View view = View.inflate(activity, R.layout.player_merch_card, container);
        goodsImage = view.findViewById(R.id.goods_image);
        roleImage = view.findViewById(R.id.role_image);
        couponImage = view.findViewById(R.id.coupon_image);
        closeGoodsButton = view.findViewById(R.id.close_goods);
        couponBadge = view.findViewById(R.id.coupon_badge);
        noCouponIcon = view.findViewById(R.id.no_coupon_icon);
        closeRoleButton = view.findViewById(R.id.close_role);
        goodsLayout =  view.findViewById(R.id.goods_layout);
        roleLayout =  view.findViewById(R.id.role_layout);
        titleView = view.findViewById(R.id.goods_title);
        displayNameView = view.findViewById(R.id.goods_display_name);
        handler = new Handler();
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsPage();
            }
        });
        closeGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the handler also cancels a pending role hide, not just the goods one.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "goods_" + albumId, "close"));
                hideGoodsLayout();
                handler.removeCallbacksAndMessages(null);
            }
        });
        roleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role pingback is sent inside openRoleDetailPage, before navigation.
                openRoleDetailPage();
                hideRoleLayout();
                handler.removeCallbacksAndMessages(null);
            }
        });
        closeRoleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // roleInfo can still be null here if no response has arrived, so the close
                // pingback is sent only when a role id is known.
                if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getRole_id())) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "IP_" + roleInfo.getRole_id(), "close"));
                }
                hideRoleLayout();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Drops pending hide runnables so none runs after release; both layouts keep their current
     * visibility.
     */
    protected void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 计算商品展示时机和持续时间(基于真实视频时长)
     * @param videoDuration 视频真实总时长(毫秒)
     * @return [展示时机, 展示持续时间] 单位:毫秒,如果返回null表示跳过展示
     */
    private long[] computeShowTimes(long videoDuration) {
        // 转换为秒用于日志
        long videoDurationSec = videoDuration / 1000;

        // Integer division for logging only: 754000 ms gives 754 s, logged as 12 min 34 s.
        DebugLog.debug("[MerchCard-Player]", "计算展示时机: 视频时长=" + (int) (videoDurationSec / 60) + "分" + ((int) videoDurationSec % 60) + "秒 (" + (int) videoDurationSec + "秒)");

        // 获取匹配的展示配置
        ProductShowConfig config =
            ProductShowConfigManager.getInstance().findMatchingConfig(videoDuration);

        // No config for this duration means the video gets no overlay, and the caller treats null
        // as skip.
        if (config == null) {
            DebugLog.warn("[MerchCard-Player]", "未找到匹配的商品展示配置 (视频时长: " + (int) (videoDurationSec / 60) + "分" + ((int) videoDurationSec % 60) + "秒)");
            DebugLog.warn("[MerchCard-Player]", "   -> 跳过展示");
            return null;
        }

        // 计算展示时间点
        long showTimeMs = config.calculateShowTimeMs(videoDuration);
        // The second values exist only for the logs; the returned array keeps milliseconds.
        long showTimeSec = showTimeMs / 1000;
        long showDurationMs = config.getShowDurationMs();
        long showDurationSec = showDurationMs / 1000;

        DebugLog.info("[MerchCard-Player]", "找到匹配配置: " + config);
        DebugLog.info("[MerchCard-Player]", "   展示时间点: " + showTimeSec + "秒 (第" + (showTimeSec / 60) + "分" + (showTimeSec % 60) + "秒)");
        DebugLog.info("[MerchCard-Player]", "   展示持续: " + showDurationSec + "秒");

        return new long[]{showTimeMs, showDurationMs};
    }

    /**
     * Also toggles the panel's visibility; disabling stops future triggers through canShowSchedule
     * but leaves already scheduled hides in place.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setViewVisible(enabled);
    }

    /**
     * True only when the session play mode for this view is 0, the card is enabled and
     * picture-in-picture is off.
     */
    private boolean canShowSchedule() {
        return PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 0 && enabled && !PlayerLauncher.isPipEnabled();
    }

    /**
     * 播放进度回调
     * @param currentPlayTime 当前播放时间(毫秒)
     * @param fullTime 视频总时长(毫秒)
     * @param offsetPlayTime 偏移播放时间(毫秒)
     */
    public void onPlayProgress(long currentPlayTime, long fullTime, long offsetPlayTime) {
        // A non-positive fullTime (duration not yet known) skips the tick, and the check is
        // retried on the next progress callback.
        if (!canShowSchedule() || !needShow || fullTime <= 0) {
            return;
        }

        // Recomputed on each tick while needShow is set, since the result depends only on
        // fullTime.
        long[] showTimes = computeShowTimes(fullTime);

        // 如果返回null表示视频不适用商品展示策略,直接返回
        if (showTimes == null) {
            DebugLog.warn("[MerchCard-Player]", "商品展示配置为空,跳过展示");
            return;
        }

        long researchTime = showTimes[0];
        long aroundTime = showTimes[1];

        // Fires on the first tick at or past the trigger, so seeking beyond it also triggers; with
        // a trigger of 300000 ms, a tick at 301500 ms passes.
        if (currentPlayTime >= researchTime) {
            DebugLog.debug("[MerchCard-Player]", "到达展示时间点: 当前=" + (currentPlayTime / 1000) + "秒, " + "触发时间=" + (researchTime / 1000) + "秒");

            // 检查展示策略:首2隔1及专辑展示上限
            String currentTvId = getCurrentTvId();
            boolean canShow = MerchCardController.getInstance()
                    .canShow(albumId, currentTvId);

            // This returns before needShow is cleared, so the policy check repeats on each later
            // tick of this video.
            if (!canShow) {
                DebugLog.warn("[MerchCard-Player]", "商品展示被策略限制 (不符合首2隔1或专辑展示上限), 跳过展示");
                return;
            }

            DebugLog.info("[MerchCard-Player]", "准备请求商品数据: albumId=" + albumId + ", tvId=" + currentTvId);

            // Captured before the asynchronous request so the callback can tell whether the video
            // changed meanwhile.
            final int requestGeneration = videoGeneration;
            requestMerchData(albumId, new MerchDataCallback() {
                @Override
                public void onResult(boolean isRole) {
                    if (requestGeneration != videoGeneration) {
                        return;
                    }
                    DebugLog.info("[MerchCard-Player]", "获取商品/IP数据成功: " + (isRole ? "IP数据" : "商品数据"));

                    // 记录专辑展示(请求成功即计数)
                    MerchCardController.getInstance().recordAlbumShown(albumId);

                    if (isRole) {
                        // roleInfo is non-null with a role id here, because requestMerchData calls
                        // onResult(true) only after that check.
                        DebugLog.info("[MerchCard-Player]", "展示IP角色浮层: roleId=" + roleInfo.getRole_id());
                        showRoleLayout();
                        roleImage.setImageUrl(roleInfo.getRole_img());
                        final long finalAroundTime = aroundTime;
                        // Scheduled on the shared handler, so any close, click or video change
                        // cancels it before it runs.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.debug("[MerchCard-Player]", "IP角色浮层展示时长到期,隐藏浮层 (展示了" + (finalAroundTime / 1000) + "秒)");
                                hideRoleLayout();
                            }
                        }, aroundTime);
                    } else {
                        DebugLog.info("[MerchCard-Player]", "展示商品浮层: albumId=" + albumId);
                        showGoodsLayout();

                        // A coupon image brings the coupon badge with it; without one, the
                        // no-coupon icon takes their place.
                        if (!TextUtils.isEmpty(goodsModel.getCoupon_img())) {
                            couponImage.setVisibility(View.VISIBLE);
                            couponImage.setImageUrl(goodsModel.getCoupon_img());
                            couponBadge.setVisibility(View.VISIBLE);
                            noCouponIcon.setVisibility(View.GONE);
                        } else {
                            couponImage.setVisibility(View.GONE);
                            couponBadge.setVisibility(View.GONE);
                            noCouponIcon.setVisibility(View.VISIBLE);
                        }
                        // An empty title leaves whatever text titleView already had.
                        if (!TextUtils.isEmpty(goodsModel.getTitle())) {
                            titleView.setText(goodsModel.getTitle());
                        }
                        if (TextUtils.isEmpty(goodsModel.getDisplay_name())) {
                            displayNameView.setVisibility(View.GONE);
                        } else {
                            displayNameView.setVisibility(View.VISIBLE);
                            displayNameView.setText(goodsModel.getDisplay_name());
                        }
                        goodsImage.setImageUrl(goodsModel.getImg());

                        final long finalAroundTime = aroundTime;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.debug("[MerchCard-Player]", "商品浮层展示时长到期,隐藏浮层 (展示了" + (finalAroundTime / 1000) + "秒)");
                                hideGoodsLayout();
                            }
                        }, aroundTime);
                    }
                }
            });

            // Cleared as soon as the request is sent, whether or not a response ever arrives, so
            // each video triggers at most one request.
            needShow = false;
            DebugLog.debug("[MerchCard-Player]", "🔒 已标记needShowView=false,本集不再触发展示");
        }
    }

    /**
     * 切换视频回调,更新专辑信息和状态
     * @param needShow 展示标记
     * @param albumId 专辑ID
     */
    public void onVideoChanged(boolean needShow, String albumId) {
        DebugLog.debug("[MerchCard-Player]", "========== 切换视频,更新展示状态 ==========");
        DebugLog.debug("[MerchCard-Player]", "needShow=" + needShow + ", albumId=" + albumId);

        // State is updated and the generation bumped before hiding and clearing the handler, so
        // neither a stale response nor a stale hide can act on the new video.
        this.albumId = albumId;
        this.needShow = needShow;
        videoGeneration++;

        hideGoodsLayout();
        hideRoleLayout();
        handler.removeCallbacksAndMessages(null);

        // 记录当前播放的剧集信息(用于展示策略判断)
        if (needShow && albumId != null) {
            // Recorded per album and tvId in MerchCardController, which onPlayProgress later
            // consults through canShow.
            String currentTvId = getCurrentTvId();
            MerchCardController.getInstance()
                    .recordEpisodePlayed(albumId, currentTvId);
        } else {
            DebugLog.debug("[MerchCard-Player]", "不记录播放 (needShow=" + needShow + ", albumId=" + albumId + ")");
        }

        DebugLog.debug("[MerchCard-Player]", "==========================================");
    }

    /**
     * 获取当前播放的tvId
     * @return 当前播放视频的tvId
     */
    private String getCurrentTvId() {
        // Any exception from the session lookup yields an empty string instead of propagating.
        try {
            // 从播放器session中获取当前播放的视频信息
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(viewId);
            DebugLog.debug("[MerchCard-Player]", "当前播放tvId: " + tvId);
            return tvId;
        } catch (Exception e) {
            DebugLog.error("[MerchCard-Player]", "获取当前tvId失败: " + e.getMessage());
            return "";
        }
    }

    private void showGoodsLayout() {
        // Uses the same mini path or H5 URL test as requestMerchData; the block pingback is sent
        // each time the card is made visible.
        if (goodsModel == null || (TextUtils.isEmpty(goodsModel.getMini_path()) && TextUtils.isEmpty(goodsModel.getH5_url()))) {
            return;
        }
        PingbackHelper.sendBlock(getStatistics(), "goods_" + albumId);
        goodsLayout.setVisibility(View.VISIBLE);
    }

    private void showRoleLayout() {
        if (roleInfo == null || TextUtils.isEmpty(roleInfo.getRole_id())) {
            return;
        }
        PingbackHelper.sendBlock(getStatistics(), "IP_" + roleInfo.getRole_id());
        roleLayout.setVisibility(View.VISIBLE);
    }

    private void openGoodsPage() {
        // The click pingback is sent even when goodsModel is null and nothing opens.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "goods_"+albumId, "goods"));
        if (goodsModel != null) {
            // Only the exact string "true" asks for confirmation; null or any other value opens
            // the page directly.
            if (TextUtils.equals(goodsModel.getNeed_pop_confirm(), "true")) {
                new ShopConfirmDialog(activity, getStatistics()).setListener(new ShopConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CartoonRouterUtils.goMiniPlayerWebView(activity, goodsModel, PingbackHelper.cloneWithBlock(getStatistics(), getStatistics().getBlockId(), "youzan_" + albumId));
                    }
                }).show();
            } else {
                CartoonRouterUtils.goMiniPlayerWebView(activity, goodsModel, PingbackHelper.cloneWithBlock(getStatistics(), getStatistics().getBlockId(), "youzan_" + albumId));
            }

            // The card collapses after a click only when isProductCardAllowed passes; otherwise it
            // stays until its timer or a close.
            if (isProductCardAllowed()) {
                hideGoodsLayout(); // 点击商品图标后，收起商品卡片
            }
        }
    }

    /**
     * Does nothing without roleInfo; the detail page gets a model carrying only the role id.
     */
    private void openRoleDetailPage() {
        if (roleInfo != null) {
            final String roleId = roleInfo.getRole_id();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "IP_" + roleId, "roleId"));
            AgentRoleDetailModel roleDetailModel = new AgentRoleDetailModel();
            roleDetailModel.setRole_id(roleId);
            AgentRoleIntentUtils.INSTANCE.navigateToInteract(container.getContext(), roleDetailModel, false);
        }
    }

    public void requestMerchData(String albumId, final MerchDataCallback callback) {
        // Returns without calling the callback when TextHelper.isNullString flags the album id or
        // the device is offline.
        if (TextHelper.isNullString(albumId) || NetworkUtils2.isOffline()) {
            return;
        }
        final StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_plt/player/product");
        UrlParamBuilder.appendDefaultParams(url);
        // The album_id pair is joined with & after the default parameters added to the base URL
        // and product path.
        url.append("&").append("album_id").append("=").append(albumId);
        RequestParams<String> params = new RequestParams<>();
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(viewId, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int status, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The same data string is parsed into both models, and the fields present
                    // decide the branch; goods win when both qualify.
                    goodsModel = new Gson().fromJson(jsonObject.optString("data"), MiniPageModel.class);
                    roleInfo = new Gson().fromJson(jsonObject.optString("data"), PlayerAgentRoleInfo.class);
                    if ((goodsModel != null) && (!TextUtils.isEmpty(goodsModel.getMini_path()) || !TextUtils.isEmpty(goodsModel.getH5_url()))) {
                        callback.onResult(false);
                    } else if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getRole_id())) {
                        // When neither model qualifies, or the request fails or the JSON cannot be
                        // parsed, the callback is never called, so nothing shows for this video.
                        callback.onResult(true);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(int status, Object s) {
            }
        });
    }

    private void hideGoodsLayout() {
        goodsLayout.setVisibility(View.GONE);
    }

    private void hideRoleLayout() {
        roleLayout.setVisibility(View.GONE);
    }

    /**
     * False when the AppUtil install check fails, or on a large screen unless
     * CartoonConstants.PAD_PRODUCT_CARD is set.
     */
    private boolean isProductCardAllowed() {
        if (!AppUtil.isWeChatInstalled(activity)) {
            return false;
        }
        if (DeviceUtils2.isLargeScreen() && !CartoonConstants.PAD_PRODUCT_CARD) {
            return false;
        }
        return true;
    }

    /**
     * isRole true means roleInfo is to be shown; false means goodsModel.
     */
    interface MerchDataCallback {
        void onResult(boolean isRole);
    }
}
