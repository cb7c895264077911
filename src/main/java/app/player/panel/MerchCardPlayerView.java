/*
 * Shows one timed overlay over the player, either a product card or a character (IP) card,
 * triggered by playback progress. onVideoChanged resets per-episode state and arms needShowView.
 * onProgressUpdate passes several gates, gets the show time from ProductShowConfigManager and
 * checks MerchCardController once that time is reached. It then calls requestProductData, whose
 * async callback shows one layer and posts its hide after the configured duration on the shared
 * handler. setHidden and setEnabled combine with the showing* flags, so layers hidden from outside
 * come back when unhidden. Views and the handler are assigned in initViews, so the other methods
 * depend on it having run.
 */
package app.player.panel;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.detail.MerchCardController;

import app.merch.PlayerSessionManager;
import app.merch.ProductShowConfigManager;

import app.player.dialog.ShopConfirmDialog;

import com.google.gson.Gson;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.AgentRoleDetailModel;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.data.ProductShowConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.data.PlayerAgentRoleInfo;

import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import util.RestrictionUtils;
import app.util6.TextHelper;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.pingback3.PingbackHelper;
import app.util9.AgentRoleIntentUtils;

import lanmetra.RequestParams;

import logging.Logger2;

/**
 * 商品卡片展示组件
 * 支持视频播放进度触发的商品卡片展示
 */
public class MerchCardPlayerView extends PanelMsgUIBase {

    /**
     * Armed by onVideoChanged and cleared once the show time is reached and the policy check
     * passes, so each episode issues at most one product request.
     */
    private boolean needShowView;

    /**
     * Album of the current video; the request callback compares it with the album captured at
     * request time and drops stale results.
     */
    private String albumId;

    /**
     * miniPage and agentRole are both parsed from the same "data" object of each product response,
     * and each response replaces both.
     */
    private MiniPageModel miniPage;

    private PlayerAgentRoleInfo agentRole;

    // 商品展示layout
    private ConstraintLayout goodsLayout;
    // 商品展示imageView
    private FrescoImageView goodsImage;

    /**
     * Character image, which is also the click target that opens the character page.
     */
    private FrescoImageView roleImage;

    // IP角色展示layout
    private ConstraintLayout ipLayout;

    // 优惠券图片
    private FrescoImageView couponImage;

    // 优惠券图标
    private ImageView couponIcon;

    // 无优惠券图标
    private ImageView plainIcon;

    // 关闭按钮
    private ImageView goodsCloseButton;

    private ImageView ipCloseButton;

    private FontTextView titleView;

    private FontTextView displayNameView;

    /**
     * One handler holds the delayed hide tasks for both layers; each
     * removeCallbacksAndMessages(null) call clears all of them together.
     */
    private Handler handler;

    /**
     * External hide state: while true, layers stay invisible but the showing* flags still record
     * which layer should come back.
     */
    private boolean hidden;
    private boolean enabled = true;


    /**
     * showingIp and showingGoods record that a layer is meant to be on screen, so setHidden(false)
     * can restore it.
     */
    private boolean showingIp;
    private boolean showingGoods;

    /**
     * ipShown and goodsShown make each exposure pingback fire once per showing; the hide methods
     * reset them, so the next showing reports again.
     */
    private boolean ipShown;
    private boolean goodsShown;


    protected MerchCardPlayerView(Activity context, int playerId, ViewGroup parentContainer) {
        super(context, playerId, parentContainer);
    }

    /**
     * 计算合适的展示时机
     * @param videoDuration 视频总时长(毫秒)
     * @return 展示时间点信息 [showTimeMs: 展示时间点(毫秒), showDurationMs: 展示持续时间(毫秒)]
     */
    private long[] computeShowTiming(long videoDuration) {
        // 将毫秒转换为秒进行日志记录
        long totalSeconds = videoDuration / 1000;
        // Example: 125500 ms gives totalSeconds 125, so the log shows 2 min 5 s; these values are
        // used only for logging.
        int videoMinutes = (int) (totalSeconds / 60);
        int videoSeconds = (int) totalSeconds % 60;

        Logger2.d("[MerchCard-Player]", "计算展示时机: 视频时长=" + videoMinutes + "分"
                + videoSeconds + "秒" + " (" + (int) totalSeconds + "秒)");

        // 从配置管理器查找匹配的配置
        ProductShowConfigManager configManager = ProductShowConfigManager.getInstance();
        // Selection depends only on the video duration; a null result makes the caller skip the
        // whole showing.
        ProductShowConfig config = configManager.findMatchingConfig(videoDuration);

        if (config == null) {
            Logger2.w("[MerchCard-Player]", "未找到匹配的商品展示配置" +
                    " (视频时长: " + videoMinutes + "分" + videoSeconds + "秒)");
            Logger2.w("[MerchCard-Player]", "   -> 跳过展示");
            return null;
        }

        // 使用配置计算展示时间点
        long showTimeMs = config.calculateShowTimeMs(videoDuration);
        long showDurationMs = config.getShowDurationMs();

        Logger2.i("[MerchCard-Player]", "找到匹配配置: " + config);
        long showTimeSeconds = showTimeMs / 1000;
        long showMin = showTimeSeconds / 60;
        long showSec = showTimeSeconds % 60;
        Logger2.i("[MerchCard-Player]", "   展示时间点: " + showTimeSeconds + "秒" +
                " (第" + showMin + "分" + showSec + "秒)");
        Logger2.i("[MerchCard-Player]", "   展示持续: " + (showDurationMs / 1000) + "秒");

        // Index 0 is when to show and index 1 is how long to stay, both in ms.
        return new long[]{showTimeMs, showDurationMs};
    }

    /**
     * 获取当前播放的tvId
     * @return 当前播放视频的tvId
     */
    private String currentTvId() {
        // Any exception gives "" instead of a tvId, and that value is then used in the policy
        // check and the stale-result comparison.
        try {
            // 从 PlayerSessionManager 获取当前播放的 tvId
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            Logger2.d("[MerchCard-Player]", "当前播放tvId: " + tvId);
            return tvId;
        } catch (Exception e) {
            Logger2.e("[MerchCard-Player]", "获取当前tvId失败: " + e.getMessage());
        }
        return "";
    }

    /**
     * 隐藏IP角色层
     */
    private void hideIpLayer() {
        // Clears both the intent flag and the pingback flag, so a later show counts as a new
        // exposure.
        showingIp = ipShown = false;
        ipLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏商品展示
     */
    private void hideGoodsLayer() {
        showingGoods = goodsShown = false;
        goodsLayout.setVisibility(View.GONE);
    }

    /**
     * 是否能展示商品卡片
     */
    private boolean canShowProduct() {
       // All four conditions must hold: not hidden, session play mode 0, enabled, and
       // picture-in-picture off.
       return !hidden &&
               PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 0 &&
               enabled && !PlayerLauncher.isPipEnabled();
    }

    /**
     * 商品卡片是否需要展示
     */
    private boolean shouldShowCard() {
        // Without WeChat this returns false; on a normal screen it returns true; on a large screen
        // the PAD_PRODUCT_CARD switch decides. Its only use is deciding whether the goods layer
        // hides after a click.
        if (!AppUtil.isWeChatInstalled(activity)) {
            return false;
        }
        // 如果不是大屏，则显示微信卡片
        if (!DeviceUtils2.isLargeScreen()) {
            return true;
        }
        // 如果是大屏，则需要根据开关来决定是否显示
        return CartoonConstants.PAD_PRODUCT_CARD;
    }

    /**
     * 跳转IP角色
     */
    private void openAgentRole() {
        // Does nothing while no character data has loaded; the click pingback is sent before
        // navigating.
        if (agentRole != null) {
            // 打开卡通角色页
            String roleId = agentRole.getRole_id();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "IP_" + roleId, "roleId"));

            AgentRoleDetailModel model = new AgentRoleDetailModel();
            model.setRole_id(roleId);
            AgentRoleIntentUtils.INSTANCE.navigateToInteract(container.getContext(), model, false);
        }
    }

    /**
     * 跳转商品页
     */
    private void openGoodsPage() {
        // 发送点击日志
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "goods_" + albumId, "goods"));

        // 跳转
        if (miniPage != null) {
            // Only the exact string "true" delays navigation until the confirm dialog's listener
            // fires; any other value navigates at once.
            if (TextUtils.equals(miniPage.getNeed_pop_confirm(), "true")) {
                (new ShopConfirmDialog(activity, getPingbackStatics())).setListener(() -> {
                    CartoonRouterUtils.goMiniPlayerWebView(activity, miniPage, getPingbackStatics().cloneWithBlock("youzan_" + albumId));
                }).show();
            } else {
                CartoonRouterUtils.goMiniPlayerWebView(activity, miniPage, getPingbackStatics().cloneWithBlock("youzan_" + albumId));
            }
            // This runs right after the dialog is shown, so the layer can hide while the dialog is
            // still waiting for confirmation.
            if (shouldShowCard()) {
                hideGoodsLayer();
            }
        }
    }

    /**
     * 展示IP角色层
     */
    private void showIpLayer() {
        // Requires a non-empty role id; showingIp is set even while hidden, so setHidden(false)
        // can show the layer later.
        if (agentRole != null && !TextUtils.isEmpty(agentRole.getRole_id())) {
            showingIp = true;
            if (!hidden) {
                if (!ipShown) {
                    PingbackHelper.sendBlock(getPingbackStatics(), "IP_" + agentRole.getRole_id());
                    ipShown = true;
                }
                ipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示商品展示层
     */
    private void showGoodsLayer() {
        // The goods layer needs either a mini path or an H5 url; with neither, nothing changes.
        if (miniPage != null && (!TextUtils.isEmpty(miniPage.getMini_path()) ||
                !TextUtils.isEmpty(miniPage.getH5_url()))) {
            showingGoods = true;
            if (!hidden) {
                if (!goodsShown) {
                    PingbackHelper.sendBlock(getPingbackStatics(), "goods_" + albumId);
                    goodsShown = true;
                }
                goodsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 释放视图和定时任务
     */
    protected void releaseViews() {
        // Pending hide tasks are dropped first, so none can run against views that have been
        // removed.
        handler.removeCallbacksAndMessages(null);
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
    }

    /**
     * 设置是否启用
     */
    public void setEnabled(boolean enabled) {
        // Goes through the override below, so enabling does not reveal the container while hidden.
        this.enabled = enabled;
        setContainerVisible(enabled);
    }

    /**
     * 设置是否隐藏
     */
    public void setHidden(boolean newHidden) {
        // Only a real change acts, so repeated calls with the same value do nothing.
        if (hidden != newHidden) {
            hidden = newHidden;
            if (hidden) {
                // Layers are made GONE directly instead of through the hide methods, so
                // showingGoods and showingIp survive for the restore below.
                goodsLayout.setVisibility(View.GONE);
                ipLayout.setVisibility(View.GONE);
                super.setContainerVisible(false);
            } else {
                // Unhiding restores the container only as far as enabled allows, then replays each
                // layer still marked as showing.
                super.setContainerVisible(enabled);
                if (showingGoods) {
                    showGoodsLayer();
                }
                if (showingIp) {
                    showIpLayer();
                }
            }
        }
    }

    /**
     * needShowIp true means the character layer; false means the goods layer.
     */
    interface ProductCallback {
        void onResult(boolean needShowIp);
    }

    /**
     * 请求商品数据和IP数据
     */
    public void requestProductData(String qipuId, ProductCallback callback) {
        // An id that TextHelper.isNullString rejects, or a restricted state, returns before any
        // request, so the callback never fires.
        if (!TextHelper.isNullString(qipuId)) {
            // 这里调用APi后台返回
            if (RestrictionUtils.isRestricted()) {
                return;
            }
            // Example: album id "123" produces the base url, "views_plt/player/product", the
            // default params, then "&album_id=123".
            StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
            url.append("views_plt/player/product");
            UrlParamBuilder.appendDefaultParams(url);
            StringBuffer params = url.append("&")
                    .append("album_id")
                    .append("=")
                    .append(qipuId);

            RequestParams request = new RequestParams<String>();
            request.setUrl(params.toString());

            CartoonRequestManager.getInstance().send(playerId, request, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Goods data takes priority: the callback says goods when it has a mini
                        // path or H5 url, and character only otherwise. With neither, the callback
                        // is never called.
                        miniPage = new Gson().fromJson(json.optString("data"),
                                MiniPageModel.class);
                        agentRole = new Gson().fromJson(json.optString("data"),
                                PlayerAgentRoleInfo.class);

                        if (miniPage != null && (!TextUtils.isEmpty(miniPage.getMini_path()) ||
                                !TextUtils.isEmpty(miniPage.getH5_url()))) {
                           // JSON errors and request failures end silently with no callback, and
                           // because needShowView is already cleared, this episode does not try
                           // again.
                           callback.onResult(false);
                        } else if (agentRole != null && !TextUtils.isEmpty(agentRole.getRole_id())) {
                           callback.onResult(true);
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onFail(int status, Object msg) {
                }
            });
        }
    }

    public void onProgressUpdate(long position, long duration, long bufferedPosition) {
        // Each update goes through these cheap gates first, then runs computeShowTiming again
        // until the show time is reached.
        if (!canShowProduct() || !needShowView || duration <= 0) {
            return;
        }

        // 动态计算合适的展示时机
        long[] showTiming = computeShowTiming(duration);
        if (showTiming == null) {
            Logger2.w("[MerchCard-Player]", "商品展示配置为空,跳过展示");
            return;
        }

        // Example: with showTime 60000 and showDuration 15000, the card is requested at the first
        // update at or after 60 s and hides 15 s after it appears.
        long showTime = showTiming[0];
        long showDuration = showTiming[1];

        // 检查是否到达展示时间点
        if (position >= showTime) {
            Logger2.d("[MerchCard-Player]", "到达展示时间点: 当前=" + (position / 1000) +
                    "秒, 触发时间=" + (showTime / 1000) + "秒");

            // 检查策略限制(首2隔1和专辑展示上限)
            String tvId = currentTvId();
            // A policy refusal returns before needShowView is cleared, so every later update in
            // this episode checks the policy again.
            if (!MerchCardController.getInstance().canShow(albumId, tvId)) {
                Logger2.w("[MerchCard-Player]", "商品展示被策略限制 (不符合首2隔1或专辑展示上限), 跳过展示");
                return;
            }

            // The request is sent once and needShowView is cleared right after, without waiting
            // for the response.
            Logger2.i("[MerchCard-Player]", "准备请求商品数据: albumId=" + albumId + ", tvId=" + tvId);
            // Captured so the async callback can tell whether the video changed while the request
            // was in flight.
            final String requestedAlbumId = albumId;

            // 异步请求商品数据
            requestProductData(albumId, new ProductCallback() {
                @Override
                public void onResult(boolean needShowIp) {
                    // Drops the result if the album or the current tvId changed since the request;
                    // nothing is recorded or shown in that case.
                    if (!TextUtils.equals(requestedAlbumId, albumId) || !TextUtils.equals(tvId, currentTvId())) {
                        return;
                    }
                    Logger2.i("[MerchCard-Player]", "获取商品/IP数据成功: " + (needShowIp ? "IP数据" : "商品数据"));

                    // 记录专辑展示(用于上限控制)
                    MerchCardController.getInstance().recordAlbumShown(albumId);

                    // IP展示
                    if (needShowIp) {
                        Logger2.i("[MerchCard-Player]", "展示IP角色浮层: roleId=" + agentRole.getRole_id());

                        // If hidden, this only records showingIp; the image url is still set and
                        // the hide timer still runs.
                        showIpLayer();

                        // 设置卡通IP角色相关信息
                        roleImage.setImageUrl(agentRole.getRole_img());

                        // 根据展示持续时间延迟隐藏
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.d("[MerchCard-Player]", "IP角色浮层展示时长到期,隐藏浮层 (展示了" +
                                        (showDuration / 1000) + "秒)");

                                // The timer clears showingIp as well, so a later unhide will not
                                // bring back an expired layer.
                                hideIpLayer();
                            }
                        }, showDuration);
                    } else {
                        // 商品展示
                        Logger2.i("[MerchCard-Player]", "展示商品浮层: albumId=" + albumId);

                        // 显示商品浮层
                        showGoodsLayer();

                        // 设置优惠券信息
                        if (!TextUtils.isEmpty(miniPage.getCoupon_img())) {
                            // With a coupon image, the coupon icon shows and the plain icon hides;
                            // without one, it is the reverse.
                            couponImage.setVisibility(View.VISIBLE);
                            couponImage.setImageUrl(miniPage.getCoupon_img());
                            couponIcon.setVisibility(View.VISIBLE);
                            plainIcon.setVisibility(View.GONE);
                        } else {
                            couponImage.setVisibility(View.GONE);
                            couponIcon.setVisibility(View.GONE);
                            plainIcon.setVisibility(View.VISIBLE);
                        }

                        // 设置标题
                        if (!TextUtils.isEmpty(miniPage.getTitle())) {
                            // An empty title leaves whatever text the view held from an earlier
                            // showing.
                            titleView.setText(miniPage.getTitle());
                        }
                        // Display name is shown only when non-empty, and hidden otherwise.
                        if (TextUtils.isEmpty(miniPage.getDisplay_name())) {
                            displayNameView.setVisibility(View.GONE);
                        } else {
                            displayNameView.setVisibility(View.VISIBLE);
                            displayNameView.setText(miniPage.getDisplay_name());
                        }

                        // 加载图片
                        goodsImage.setImageUrl(miniPage.getImg());

                        // 根据展示持续时间延迟隐藏
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.d("[MerchCard-Player]", "商品浮层展示时长到期,隐藏浮层 (展示了" +
                                        (showDuration / 1000) + "秒)");

                                // Clears showingGoods, so expiry is final even if the view was
                                // hidden when the timer fired.
                                hideGoodsLayer();
                            }
                        }, showDuration); // 动态展示持续时间
                    }
                }
            });

            // 标记本集已触发过展示
            needShowView = false;
            Logger2.d("[MerchCard-Player]", "🔒 已标记needShowView=false,本集不再触发展示");
        }
    }

    /**
     * 视频切换时调用,更新展示状态
     */
    public void onVideoChanged(boolean needShow, String albumId) {
        Logger2.d("[MerchCard-Player]", "========== 切换视频,更新展示状态 ==========");
        Logger2.d("[MerchCard-Player]", "needShow=" + needShow + ", albumId=" + albumId);

        // Both layers and all pending timers are reset, so nothing from the previous video carries
        // over.
        this.albumId = albumId;
        // 本集是否需要展示
        this.needShowView = needShow;

        // 隐藏浮层
        hideGoodsLayer();
        hideIpLayer();

        // 取消定时任务
        handler.removeCallbacksAndMessages(null);

        // 记录本集播放
        if (needShow && albumId != null) {
            // The episode is recorded for MerchCardController's policy only when a showing is
            // armed and an album id exists.
            String tvId = currentTvId();
            MerchCardController.getInstance().recordEpisodePlayed(albumId, tvId);
        } else {
            Logger2.d("[MerchCard-Player]", "不记录播放 (needShow=" + needShow + ", albumId=" + albumId + ")");
        }

        Logger2.d("[MerchCard-Player]", "==========================================");
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Passing the container as root attaches the inflated layout to it, and the views below
        // are looked up from that root.
        View rootView = View.inflate(activity, ResourceIds.player_merch_card, container);
        goodsImage = rootView.findViewById(R.id.goods_image);
        roleImage = rootView.findViewById(R.id.role_image);
        couponImage = rootView.findViewById(R.id.coupon_image);
        goodsCloseButton = rootView.findViewById(R.id.goods_close);
        couponIcon = rootView.findViewById(R.id.coupon_icon);
        plainIcon = rootView.findViewById(R.id.plain_icon);
        ipCloseButton = rootView.findViewById(R.id.ip_close);
        goodsLayout = rootView.findViewById(R.id.goods_layout);
        ipLayout = rootView.findViewById(R.id.ip_layout);
        titleView = rootView.findViewById(R.id.title_text);
        displayNameView = rootView.findViewById(R.id.display_name_text);

        // The no-argument Handler binds to the looper of the thread that runs initViews.
        handler = new Handler();

        // 点击商品浮层
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes to openGoodsPage, which hides the layer only when shouldShowCard
                // returns true.
                openGoodsPage();
            }
        });

        // 关闭商品浮层
        goodsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送点击日志
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "goods_" + albumId, "close"));

                // 隐藏
                hideGoodsLayer();

                // 取消定时任务
                handler.removeCallbacksAndMessages(null);
            }
        });

        // 点击IP浮层
        roleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the role page also hides the layer and cancels every pending hide task.
                openAgentRole();

                hideIpLayer();

                handler.removeCallbacksAndMessages(null);
            }
        });

        // 关闭IP浮层
        ipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close pingback needs a role id, but the layer hides and timers clear either
                // way.
                if (agentRole != null && !TextUtils.isEmpty(agentRole.getRole_id())) {

                    // 发送点击日志
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "IP_" + agentRole.getRole_id(), "close"));
                }

                // 隐藏
                hideIpLayer();

                // 取消定时任务
                handler.removeCallbacksAndMessages(null);
            }
        });
    }


    @Override
    public void setContainerVisible(boolean visible) {
        // Whatever the caller asks, the container stays invisible while hidden is true.
        super.setContainerVisible(visible && !hidden);
    }

}
