/*
 * Shows a timed product card or character (IP) card over the player, at most once per episode.
 * onVideoSwitched stores the album id and needShowView flag, hides both layers, cancels pending
 * hides and records the episode with MerchCardController. On each onPlayProgress tick it looks up
 * a show time and duration for the video length; once playback passes that time and the policy
 * allows, it requests product data, and the callback fills one layer and posts a delayed hide. One
 * Handler carries every delayed hide, so the close buttons, tap, switch and release all cancel
 * pending hides with removeCallbacksAndMessages(null). The views and the handler are created in
 * initViews, so the other methods assume it has already run.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.CartoonApi;

import lanmetra.RequestParams;

import com.google.gson.Gson;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.AgentRoleDetailModel;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import app.detail.MerchCardController;

import app.player.dialog.ShopConfirmDialog;

import logging.Logger2;

import app.merch.PlayerSessionManager;
import app.merch.ProductShowConfigManager;

import app.util9.AgentRoleIntentUtils;

import org.teldetix.video.data.ProductShowConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.data.PlayerAgentRoleInfo;

import app.pingback3.PingbackHelper;

import app.resources7.ResourceIds;

import app.url2.UrlParamBuilder;

import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

/**
 * 播放器商品/IP浮层：
 * 按视频时长匹配展示配置，到达展示时间点后请求数据并展示对应浮层，持续一段时间后隐藏
 */
public class MerchCardView extends PanelMsgUIBase {

    private ConstraintLayout goodsLayer, ipLayer;
    private FrescoImageView productImage, ipImage, couponImage;
    /**
     * Shared by both layers' hide timers; clearing it cancels whichever hide is pending.
     */
    private Handler handler;
    /**
     * Both models are overwritten on each successful response, parsed from the same "data" object,
     * and read later by the click handlers.
     */
    private MiniPageModel miniPage;
    private PlayerAgentRoleInfo agentRoleInfo;
    private String albumId;
    /**
     * Set by onVideoSwitched and cleared in onPlayProgress once a request is sent, so at most one
     * request is made per episode.
     */
    private boolean needShowView; // 是否需要展示
    private boolean enabled = true; // 是否启用(用于外部控制)
    private FontTextView titleText, displayNameText;
    private ImageView closeGoodsButton, couponLayerIcon, couponCloseIcon, closeIpButton;

    protected MerchCardView(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * isIp is true for the character layer and false for the product layer; it fires only when the
     * response holds usable data for one of them.
     */
    interface ResultCallback {
        void onResult(boolean isIp);
    }

    /**
     * Returns {showTimeMs, showDurationMs} from the config matched to the video length, or null
     * when none matches; e.g. 754000 ms is logged as 12 min 34 s. It runs on every progress tick
     * while needShowView is true.
     */
    private long[] computeShowTimes(long duration) {
        // 输出视频时长
        long durationInSeconds = duration / 1000;
        int minutes = (int) (durationInSeconds / 60);
        // The cast binds to durationInSeconds before the remainder, so 754 s gives 34.
        int seconds = (int) durationInSeconds % 60;
        Logger2.debug("[MerchCard-Player]", "计算展示时机: 视频时长=" + minutes + "分" + seconds + "秒 (" + (int) durationInSeconds + "秒)");

        // 使用ProductShowConfigManager查找匹配的配置
        ProductShowConfig config = ProductShowConfigManager.getInstance().findMatchingConfig(duration);

        if (config != null) {
            long showTimeMs = config.calculateShowTimeMs(duration);
            long showDurationMs = config.getShowDurationMs();

            // 记录找到的配置信息
            Logger2.info("[MerchCard-Player]", "找到匹配配置: " + config.toString());
            // Splits the show time for the log, e.g. 95000 ms gives 95 s, shown as minute 1,
            // second 35.
            Logger2.info("[MerchCard-Player]", "   展示时间点: " + (showTimeMs / 1000) + "秒 (第" + (showTimeMs / 1000 / 60) + "分" + (showTimeMs / 1000 % 60) + "秒)");
            Logger2.info("[MerchCard-Player]", "   展示持续: " + (showDurationMs / 1000) + "秒");

            return new long[]{showTimeMs, showDurationMs};
        }

        // 未找到匹配配置,输出警告
        Logger2.warn("[MerchCard-Player]", "未找到匹配的商品展示配置 (视频时长: " + minutes + "分" + seconds + "秒)");
        Logger2.warn("[MerchCard-Player]", "   -> 跳过展示");
        return null; // 返回null表示不展示
    }

    /**
     * Returns this player's session video id, or an empty string if the lookup throws; used to
     * tell whether the episode changed while a request was in flight.
     */
    private String getCurrentTvId() {
        try {
            PlayerSessionManager psm = PlayerSessionManager.sharedInstance();
            String currentTvId = psm.getSessionVideoId(playerId);
            Logger2.debug("[MerchCard-Player]", "当前播放tvId: " + currentTvId);
            return currentTvId;
        } catch (Exception e) {
            Logger2.error("[MerchCard-Player]", "获取当前tvId失败: " + e.getMessage());
        }
        return "";
    }

    private void hideIpLayer() {
        ipLayer.setVisibility(View.GONE);
    }

    private void hideGoodsLayer() {
        goodsLayer.setVisibility(View.GONE);
    }

    /**
     * Requires play mode 0 for this player, the external enabled flag, and no picture-in-picture.
     */
    private boolean canShowCard() {
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 0
                //外部控制为启用
                && enabled
                // 画中画模式不展示
                && !PlayerLauncher.isPipEnabled();
    }

    /**
     * Pad端检测微信是否安装并开启了全局配置
     */
    private boolean shouldShowPadCard() {
        // False without WeChat; otherwise true on non-large screens, and on large screens only
        // when PAD_PRODUCT_CARD is set.
        if (!AppUtil.isWeChatInstalled(activity)) {
            return false;
        }
        if (!DeviceUtils2.isLargeScreen() || CartoonConstants.PAD_PRODUCT_CARD) {
            return true; // 手机端 || Pad端支持
        }
        return false;
    }

    private void openAgentRoleDetail() {
        if (agentRoleInfo != null) {
            String roleId = agentRoleInfo.getRole_id();
            // pingback
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "IP_" + roleId, "roleId"));

            AgentRoleDetailModel model = new AgentRoleDetailModel();
            model.setRole_id(roleId);
            AgentRoleIntentUtils.INSTANCE.navigateToInteract(container.getContext(), model, false);
        }
    }

    private void openGoodsDetail() {
        // pingback
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "goods_" + albumId, "goods"));

        // The pingback above is sent before this check, so a tap is logged even when there is no
        // product data.
        if (miniPage == null) return;
        //是否需要弹窗
        if (TextUtils.equals(miniPage.getNeed_pop_confirm(), "true")) {
            new ShopConfirmDialog(activity, getPingbackStatics()).setListener(() -> {
                CartoonRouterUtils.goMiniPlayerWebView(activity, miniPage, getPingbackStatics().setBlockId("youzan_" + albumId));
            }).show();
        } else {
            CartoonRouterUtils.goMiniPlayerWebView(activity, miniPage, getPingbackStatics().setBlockId("youzan_" + albumId));
        }

        // Runs right after the dialog is shown, not after it is confirmed; when false the layer
        // stays until its timer or the close button.
        if (shouldShowPadCard()) {
            hideGoodsLayer();
        }
    }

    private void showIpLayer() {
        if (agentRoleInfo == null || TextUtils.isEmpty(agentRoleInfo.getRole_id())) return;
        PingbackHelper.sendBlock(getPingbackStatics(), "IP_" + agentRoleInfo.getRole_id());
        ipLayer.setVisibility(View.VISIBLE);
    }

    private void showGoodsLayer() {
        // Same test requestProductData uses to pick the product layer: a mini path or an H5 URL
        // must be present.
        if (miniPage == null || (TextUtils.isEmpty(miniPage.getMini_path()) && TextUtils.isEmpty(miniPage.getH5_url())))
            return;
        // pingback
        PingbackHelper.sendBlock(getPingbackStatics(), "goods_" + albumId);
        goodsLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels pending hides only; the layers keep their current visibility.
     */
    protected void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 外部控制启用/禁用
     */
    public void setEnabled(boolean enable) {
        // Disabling stops new triggers through canShowCard and hides the container, but does not
        // cancel a hide already posted.
        this.enabled = enable;
        setContainerVisible(enable);
    }

    public void requestProductData(String albumId, ResultCallback callback) {
        // Returns without calling back on a null album id or when offline, so no layer is shown in
        // that case.
        if (TextHelper.isNullString(albumId) || NetworkUtils2.isOffline())
            return;
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_plt/player/product");
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&").append("album_id").append("=").append(albumId);

        RequestParams<String> conf0 = new RequestParams<String>();
        conf0.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(playerId, conf0, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    // Both models come from the same JSON; the product layer wins when a mini path
                    // or H5 URL is present, otherwise a role id selects the character layer,
                    // otherwise no callback fires.
                    miniPage = new Gson().fromJson(data.optString("data"), MiniPageModel.class);
                    agentRoleInfo = new Gson().fromJson(data.optString("data"), PlayerAgentRoleInfo.class);
                    if (miniPage != null && (!TextUtils.isEmpty(miniPage.getMini_path())
                            || !TextUtils.isEmpty(miniPage.getH5_url()))) {
                        callback.onResult(false);
                    } else if (agentRoleInfo != null && !TextUtils.isEmpty(agentRoleInfo.getRole_id())) {
                        callback.onResult(true);
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFail(int code, Object reason) {

            }
        });
    }

    public void onPlayProgress(long currentTime, long duration, long bufferedDuration) {
        //1.是否可以展示IP浮层或商品浮层
        if (canShowCard()
                //并且 2.还有需要展示的剧集
                && needShowView && duration > 0) {
            // A null result returns before needShowView is cleared, so the lookup repeats on every
            // later tick.
            long[] showTimes = computeShowTimes(duration);
            if (showTimes == null) {
                Logger2.warn("[MerchCard-Player]", "商品展示配置为空,跳过展示");
                return; // 没有有效配置,跳过展示
            }
            long triggerTime = showTimes[0];
            long duration2 = showTimes[1];
            // 3. 到达展示时间点
            if (currentTime >= triggerTime) {
                Logger2.debug("[MerchCard-Player]", "到达展示时间点: 当前=" + currentTime / 1000 + "秒, 触发时间=" + triggerTime / 1000 + "秒");
                //  校验展示策略（首2隔1、专辑展示上限）
                String currentTvId = getCurrentTvId(); // 从PlayerSessionManager获取当前播放的tvId
                // A rejection also returns before needShowView is cleared, so the check runs again
                // on each following tick past the trigger.
                if (!MerchCardController.getInstance().canShow(albumId, currentTvId)) {
                    Logger2.warn("[MerchCard-Player]", "商品展示被策略限制 (不符合首2隔1或专辑展示上限), 跳过展示");
                    return;
                }
                Logger2.info("[MerchCard-Player]", "准备请求商品数据: albumId=" + albumId + ", tvId=" + currentTvId);
                // The request is asynchronous and needShowView is cleared right after it is sent,
                // so a failed or empty response is not retried in this episode.
                requestProductData(albumId, new ResultCallback() {
                    @Override
                    public void onResult(boolean isIp) {
                        // Drops the response if the playing video changed since the request,
                        // comparing against the tvId captured before sending.
                        if (!TextUtils.equals(currentTvId, getCurrentTvId())) {
                            return;
                        }
                        Logger2.info("[MerchCard-Player]", "获取商品/IP数据成功: " + (isIp ? "IP数据" : "商品数据"));
                        // 记录该专辑已展示浮层
                        MerchCardController.getInstance().recordAlbumShown(albumId);
                        if (isIp) {
                            //4 . 如果有IP信息，显示IP角色浮层
                            Logger2.info("[MerchCard-Player]", "展示IP角色浮层: roleId=" + agentRoleInfo.getRole_id());
                            showIpLayer();
                            ipImage.setImageUrl(agentRoleInfo.getRole_img());
                            // Hides after the configured duration, e.g. showDurationMs 10000 hides
                            // it 10 s later unless a close, tap or switch clears the handler
                            // first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("[MerchCard-Player]", "IP角色浮层展示时长到期,隐藏浮层 (展示了" + duration2 / 1000 + "秒)");
                                    hideIpLayer();
                                }
                            }, duration2);
                        } else {
                            // 5 .默认 显示商品浮层
                            Logger2.info("[MerchCard-Player]", "展示商品浮层: albumId=" + albumId);
                            showGoodsLayer();
                            // With a coupon image, the coupon and its layer icon are shown and the
                            // coupon close icon hidden; without one, the reverse.
                            if (!TextUtils.isEmpty(miniPage.getCoupon_img())) {
                                couponImage.setVisibility(View.VISIBLE);
                                couponImage.setImageUrl(miniPage.getCoupon_img());
                                couponLayerIcon.setVisibility(View.VISIBLE);
                                couponCloseIcon.setVisibility(View.GONE);
                            } else {
                                couponImage.setVisibility(View.GONE);
                                couponLayerIcon.setVisibility(View.GONE);
                                couponCloseIcon.setVisibility(View.VISIBLE);
                            }
                            // An empty title leaves the previous card's title in place.
                            if (!TextUtils.isEmpty(miniPage.getTitle())) {
                                titleText.setText(miniPage.getTitle());
                            }
                            if (TextUtils.isEmpty(miniPage.getDisplay_name())) {
                                displayNameText.setVisibility(View.GONE);
                            } else {
                                displayNameText.setVisibility(View.VISIBLE);
                                displayNameText.setText(miniPage.getDisplay_name());
                            }
                            productImage.setImageUrl(miniPage.getImg());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("[MerchCard-Player]", "商品浮层展示时长到期,隐藏浮层 (展示了" + duration2 / 1000 + "秒)");
                                    hideGoodsLayer();
                                }
                            }, duration2);
                        }
                    }
                });
                //一集只显示一次
                needShowView = false;
                Logger2.debug("[MerchCard-Player]", "🔒 已标记needShowView=false,本集不再触发展示");
            }
        }
    }

    /**
     * Called on each episode change; it resets the once-per-episode flag and cancels timers from
     * the previous episode.
     */
    public void onVideoSwitched(boolean show, String albumId) {
        Logger2.debug("[MerchCard-Player]", "========== 切换视频,更新展示状态 ==========");
        Logger2.debug("[MerchCard-Player]", "needShow=" + show + ", albumId=" + albumId);

        this.albumId = albumId;
        this.needShowView = show;
        hideGoodsLayer();
        hideIpLayer();
        handler.removeCallbacksAndMessages(null);

        // 切集时记录播放行为
        if (show && albumId != null) {
            String currentTvId = getCurrentTvId();
            MerchCardController.getInstance().recordEpisodePlayed(albumId, currentTvId);
        } else {
            Logger2.debug("[MerchCard-Player]", "不记录播放 (needShow=" + show + ", albumId=" + albumId + ")");
        }

        Logger2.debug("[MerchCard-Player]", "==========================================");
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Inflates the layout into the container and attaches it.
        View root = View.inflate(activity, R.layout.layout_merch_card, container);
        productImage = root.findViewById(R.id.iv_product);
        ipImage = root.findViewById(R.id.iv_ip_role);
        couponImage = root.findViewById(R.id.iv_coupon);
        closeGoodsButton = root.findViewById(R.id.iv_close_goods);
        couponLayerIcon = root.findViewById(R.id.iv_coupon_layer);
        couponCloseIcon = root.findViewById(R.id.iv_coupon_close);
        closeIpButton = root.findViewById(R.id.iv_close_ip);
        goodsLayer = root.findViewById(R.id.layout_goods);
        ipLayer = root.findViewById(R.id.layout_ip);
        titleText = root.findViewById(R.id.tv_title);
        displayNameText = root.findViewById(R.id.tv_display_name);
        // Bound to the looper of the thread that runs initViews, so the delayed hides run on that
        // thread.
        handler = new Handler();

        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsDetail();
            }
        });
        closeGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pingback
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "goods_" + albumId, "close"));

                hideGoodsLayer();
                // Also clears the pending hide timer, since all timers share this handler.
                handler.removeCallbacksAndMessages(null);
            }
        });

        ipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgentRoleDetail();
                // 点击IP角色后关闭浮层和定时器
                hideIpLayer();
                handler.removeCallbacksAndMessages(null);
            }
        });

        closeIpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pingback
                if (agentRoleInfo != null && !TextUtils.isEmpty(agentRoleInfo.getRole_id())) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "IP_" + agentRoleInfo.getRole_id(), "close"));
                }

                hideIpLayer();
                handler.removeCallbacksAndMessages(null);
            }
        });

    }

    @Override
    protected void setContainerVisible(boolean isVisible) {
        // Only delegates to the base class.
        super.setContainerVisible(isVisible);
    }

}
