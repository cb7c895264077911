/*
 * Shows a timed product card or character card over the video player, with at most one data
 * request for each call of onVideoChanged. onVideoChanged stores the album, re-arms needShowView
 * and records the play with MerchCardController. onPlayProgress then waits until playback passes a
 * start point that ProductShowConfigManager derives from the video length, checks the controller's
 * policy and calls requestProductData. The response fills miniPageModel or agentRoleInfo and
 * reports which kind arrived; the matching layout is then shown and a Handler message hides it
 * after the configured duration. onCreateView must run before the other methods that touch views
 * or the handler, since it creates them.
 */
package ad.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.Logger;
import app.merch.PlayerSessionManager;
import app.merch.ProductShowConfigManager;
import app.player.dialog.ShopConfirmDialog;
import app.detail.MerchCardController;
import app.ads.CartoonApi;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.util9.AgentRoleIntentUtils;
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

import org.teldetix.video.data.ProductShowConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.data.PlayerAgentRoleInfo;

/**
 * 播放器内商品卡/IP角色卡
 *
 * 功能:
 *   - 播放进度监听，按视频时长匹配配置触发商品/IP角色展示
 *   - 首2隔1 + 专辑展示上限策略校验
 *   - 按配置计算展示时间点触发展示，展示M秒后自动关闭
 *   - 商品图点击跳转小程序
 *   - 优惠券角标展示
 *   - IP角色卡点击跳转互动
 *   - 动态 goods_ 和 IP_{roleId} 埋点
 *   - needShowView 标记，切换视频重置
 */
public class MerchCardPlayerView extends BaseUiComponent {

    private FrescoImageView productImage;   // 商品图
    private FrescoImageView roleImage;      // IP角色头像
    private FrescoImageView couponImage;    // 优惠券图
    private ImageView couponTag;            // 优惠券角标
    private ImageView defaultTag;           // 默认标签
    private ImageView goodsCloseButton;     // 商品关闭按钮
    private ImageView roleCloseButton;      // IP角色关闭按钮
    private ConstraintLayout goodsLayout;   // 商品浮层
    private ConstraintLayout roleLayout;    // IP角色浮层
    private FontTextView titleText;         // 商品卡标题
    private FontTextView nameText;          // 商品名
    /**
     * Shared by both auto-hide timers, so removeCallbacksAndMessages(null) on it cancels the goods
     * timer and the role timer together.
     */
    private Handler handler;               // 定时隐藏用
    /**
     * Set only by onVideoChanged and cleared once a request has been issued in onPlayProgress;
     * while it is false, progress ticks do nothing.
     */
    private boolean needShowView;          // 每集只展示一次
    /**
     * Both response models are overwritten on every successful response and read later by clicks
     * and close buttons, so they hold the latest response rather than necessarily the displayed
     * card.
     */
    private MiniPageModel miniPageModel;    // 商品信息
    private boolean enabled = true;        // 商品卡开关
    private PlayerAgentRoleInfo agentRoleInfo; // IP角色信息
    /**
     * Used for the request, the policy checks and the pingback block names; it stays null until
     * onVideoChanged sets it.
     */
    private String albumId;                 // 当前专辑 ID

    protected MerchCardPlayerView(Activity activity, int playerId, ViewGroup parent) {
        super(activity, playerId, parent);
    }

    /** 设置商品卡开关 */
    public void setCardEnabled(boolean enabled) {
        // Turning the switch off hides the ad through the base class and blocks later showings via
        // isShowAllowed, but does not reset needShowView.
        this.enabled = enabled;
        setAdVisible(enabled);
    }

    /** 是否允许展示（播放模式/商品卡开关/画中画） */
    private boolean isShowAllowed() {
        // Requires play mode 0, the switch on and picture-in-picture off; if any one fails, the
        // whole showing path is suppressed.
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 0
                && enabled
                && !(PlayerLauncher.isPipEnabled());
    }

    /**
     * 请求商品/IP角色数据
     * views_plt/player/product，带 album_id 参数
     */
    public void requestProductData(String albumId, final ResultCallback callback) {
        // On an empty album id or no network the method returns without calling the callback, so
        // the caller gets no result at all.
        if (TextHelper.isNullString(albumId) || NetworkUtils2.isOffline()) {
            return;
        }
        final StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
        requestUrl.append("views_plt/player/product");
        UrlParamBuilder.appendDefaultParams(requestUrl);
        requestUrl.append("&").append("album_id").append("=").append(albumId);
        RequestParams requestParams2 = new RequestParams<String>();
        requestParams2.setUrl(requestUrl.toString());

        // onFail is empty, so a failed request also never reaches the callback.
        CartoonRequestManager.getInstance().send(playerId, requestParams2, new ResponseCallback<String>() {
            @Override
            public void onFail(int httpCode, Object obj) {}

            @Override
            public void onSuccess(int i, String strGoodsModel) {
                try {
                    // The same "data" object is parsed twice, once into each model, and the fields
                    // that come out populated decide which kind of card applies.
                    JSONObject jsonObject = new JSONObject(strGoodsModel);
                    miniPageModel = new Gson().fromJson(jsonObject.optString("data"), MiniPageModel.class);
                    // 解析 IP 角色数据
                    agentRoleInfo = new Gson().fromJson(jsonObject.optString("data"), PlayerAgentRoleInfo.class);

                    // Product data wins: if either the mini path or the H5 url is present, the
                    // callback reports false and the role id is not consulted even when set; if
                    // neither check passes, nothing is reported.
                    if (miniPageModel != null && (!TextUtils.isEmpty(miniPageModel.getMini_path())
                            || !TextUtils.isEmpty(miniPageModel.getH5_url()))) {
                        callback.onResult(false); // false = 商品数据
                        return;
                    }
                    // IP 角色数据回调
                    if (agentRoleInfo != null && !TextUtils.isEmpty(agentRoleInfo.getRole_id())) {
                        callback.onResult(true); // true = IP 角色数据
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
    }

    /** 获取当前播放的 tvId */
    private String getCurrentTvId() {
        // Returns "" instead of throwing when the session lookup fails, so the comparison against
        // the captured id in onPlayProgress still works.
        try {
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            Logger.debug("[MerchCard-Player]", "当前播放tvId: " + tvId);
            return tvId;
        } catch (Exception e) {
            Logger.error("[MerchCard-Player]", "获取当前tvId失败: " + e.getMessage());
            return "";
        }
    }

    /** 播放进度回调 — 核心逻辑，按视频时长计算展示时间 */
    public void onPlayProgress(long time, long duration, long total) {
        // time and duration are in milliseconds, as computeShowWindow divides by 1000; this check
        // repeats on every tick until needShowView is cleared.
        if (!isShowAllowed() || !needShowView || duration <= 0) {
            return;
        }

        // 【核心逻辑】根据视频时长计算商品卡展示时间
        long[] showInterval = computeShowWindow(duration);
        // null means no config matches this length; returning here leaves needShowView true, so
        // the lookup repeats on the next tick.
        if (showInterval == null) {
            Logger.warn("[MerchCard-Player]", "商品展示配置为空,跳过展示");
            return;
        }
        long OPEN_TIME = showInterval[0];
        long HIDE_DELAY = showInterval[1];

        // A threshold rather than an exact match, so a seek past the start point still fires on
        // the next tick; with a 60000 ms start, a tick at 61200 ms triggers.
        if (time >= OPEN_TIME) {
            Logger.debug("[MerchCard-Player]",
                    "到达展示时间点: 当前=" + time / 1000 + "秒, 触发时间=" + OPEN_TIME / 1000 + "秒");

            // 【获取当前 tvId】用于策略检查
            String tvId = getCurrentTvId();

            // 【关键】策略校验：首2隔1 + 专辑展示上限
            if (!MerchCardController.getInstance().canShow(albumId, tvId)) {
                // Returning here also leaves needShowView true, so the policy is asked again on
                // every later tick past the start point.
                Logger.warn("[MerchCard-Player]",
                        "商品展示被策略限制 (不符合首2隔1或专辑展示上限), 跳过展示");
                return;
            }

            Logger.info("[MerchCard-Player]",
                    "准备请求商品数据: albumId=" + albumId + ", tvId=" + tvId);
            // The request is asynchronous and the flag is cleared below straight away, so a slow,
            // failed or empty response does not lead to a second request for this video.
            requestProductData(albumId, new ResultCallback() {
                @Override
                public void onResult(boolean isIpData) {
                    // tvId was captured before the request; if the video changed in the meantime,
                    // the late response is dropped instead of showing a card for the previous
                    // episode.
                    if (!TextUtils.equals(tvId, getCurrentTvId())) {
                        return;
                    }
                    Logger.info("[MerchCard-Player]",
                            "获取商品/IP数据成功: " + (isIpData ? "IP数据" : "商品数据"));

                    // 【记录展示状态】
                    MerchCardController.getInstance().recordAlbumShown(albumId);

                    // agentRoleInfo has a role id here, because requestProductData reports true
                    // only after checking it; the album showing was recorded just above for either
                    // kind.
                    if (isIpData) {
                        // true = IP 角色数据
                        Logger.info("[MerchCard-Player]",
                                "展示IP角色浮层: roleId=" + agentRoleInfo.getRole_id());
                        // showRoleLayout sends the exposure pingback and makes the layout visible;
                        // the avatar url is set afterwards.
                        showRoleLayout();
                        roleImage.setImageUrl(agentRoleInfo.getRole_img());

                        // M 秒后自动关闭
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("[MerchCard-Player]",
                                        "IP角色浮层展示时长到期,隐藏浮层 (展示了" + HIDE_DELAY / 1000 + "秒)");
                                hideRoleLayout();
                            }
                        }, HIDE_DELAY);
                    } else {
                        Logger.info("[MerchCard-Player]",
                                "展示商品浮层: albumId=" + albumId);
                        // showGoodsLayout repeats the path/url check, which passes here since the
                        // callback reports false only after the same check.
                        showGoodsLayout();

                        // 优惠券角标展示逻辑
                        if (!TextUtils.isEmpty(miniPageModel.getCoupon_img())) {
                            // A coupon image swaps the default tag for the coupon tag; without one
                            // the default tag shows, so exactly one of the two tags is visible.
                            couponImage.setVisibility(View.VISIBLE);
                            couponImage.setImageUrl(miniPageModel.getCoupon_img());
                            couponTag.setVisibility(View.VISIBLE);
                            defaultTag.setVisibility(View.GONE);
                        } else {
                            couponImage.setVisibility(View.GONE);
                            couponTag.setVisibility(View.GONE);
                            defaultTag.setVisibility(View.VISIBLE);
                        }

                        // An empty title leaves earlier text in place, unlike the name, which is
                        // hidden when empty.
                        if (!TextUtils.isEmpty(miniPageModel.getTitle())) {
                            titleText.setText(miniPageModel.getTitle());
                        }

                        if (TextUtils.isEmpty(miniPageModel.getDisplay_name())) {
                            nameText.setVisibility(View.GONE);
                        } else {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(miniPageModel.getDisplay_name());
                        }

                        productImage.setImageUrl(miniPageModel.getImg());

                        // M 秒后自动关闭
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("[MerchCard-Player]",
                                        "商品浮层展示时长到期,隐藏浮层 (展示了" + HIDE_DELAY / 1000 + "秒)");
                                hideGoodsLayout();
                            }
                        }, HIDE_DELAY);
                    }
                }
            });
            // Cleared once the request is issued, not when it succeeds.
            needShowView = false;
            Logger.debug("[MerchCard-Player]", "🔒 已标记needShowView=false,本集不再触发展示");
        }
    }

    /**
     * 【核心逻辑】根据视频时长计算商品卡展示时间
     *
     * @param totalDurationMs 视频总时长(毫秒)
     * @return [触发时间(毫秒), 持续时间(毫秒)] 或 null
     */
    private long[] computeShowWindow(long totalDurationMs) {
        // Integer division drops fractions: 605500 ms gives 605 s, split into 10 minutes and 5
        // seconds, which are used only for logging.
        long totalSeconds = totalDurationMs / 1000;
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds % 60);

        Logger.debug("[MerchCard-Player]",
                "计算展示时机: 视频时长=" + minutes + "分" + seconds + "秒 (" + totalSeconds + "秒)");

        // 【核心】使用ProductShowConfigManager获取基于视频时长的展示配置
        ProductShowConfig config = ProductShowConfigManager.getInstance().findMatchingConfig(totalDurationMs);
        if (config == null) {
            Logger.warn("[MerchCard-Player]",
                    "未找到匹配的商品展示配置 (视频时长: " + minutes + "分" + seconds + "秒)");
            Logger.warn("[MerchCard-Player]", "   -> 跳过展示");
            return null;
        }

        // 计算实际展示时间点 (毫秒)
        long startTimeMs = config.calculateShowTimeMs(totalDurationMs);
        // The start point depends on the total length through the config, while the show duration
        // is read from the config alone.
        long durationMs = config.getShowDurationMs();

        Logger.info("[MerchCard-Player]", "找到匹配配置: " + config);
        Logger.info("[MerchCard-Player]",
                "   展示时间点: " + startTimeMs / 1000 + "秒 (第" + (startTimeMs / 1000) / 60 + "分" + (startTimeMs / 1000) % 60 + "秒)");
        Logger.info("[MerchCard-Player]",
                "   展示持续: " + durationMs / 1000 + "秒");

        // Index 0 is the start in ms, compared against playback time; index 1 is the delay passed
        // to postDelayed.
        return new long[]{startTimeMs, durationMs};
    }

    /** 点击商品后是否隐藏商品浮层 (Pad 设备受开关控制) */
    private boolean isPadCardAllowed() {
        // Returns false whenever the app check in AppUtil fails, so the goods layout then stays
        // visible after a click; on non-large screens it hides, and on large screens the constant
        // decides.
        boolean isAppInstalled = AppUtil.isWeChatInstalled(activity);
        if (!isAppInstalled) return false;
        if (!DeviceUtils2.isLargeScreen()) return true; // 非 Pad 设备
        return CartoonConstants.PAD_PRODUCT_CARD;
    }

    @Override
    protected void onCreateView(ViewGroup parent) {
        // Inflating with a parent attaches the layout to it and returns the parent, so the lookups
        // below search the whole parent.
        View view = View.inflate(activity, R.layout.merch_card_player_layout, parent);
        productImage = view.findViewById(R.id.goods_image);
        roleImage = view.findViewById(R.id.role_image);
        couponImage = view.findViewById(R.id.coupon_image);
        goodsCloseButton = view.findViewById(R.id.goods_close);
        couponTag = view.findViewById(R.id.coupon_tag);
        defaultTag = view.findViewById(R.id.default_tag);
        roleCloseButton = view.findViewById(R.id.role_close);
        goodsLayout = view.findViewById(R.id.goods_layout);
        roleLayout = view.findViewById(R.id.role_layout);
        titleText = view.findViewById(R.id.title_text);
        nameText = view.findViewById(R.id.name_text);
        // The no-argument Handler binds to the looper of the thread running onCreateView, so the
        // hide runnables run on that thread.
        handler = new Handler();

        // 商品图点击跳转小程序
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsPage();
            }
        });
        // 商品关闭按钮
        goodsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        getPingback(), "goods_" + albumId, "close"));
                hideGoodsLayout();
                // Cancels every pending auto-hide, including the role timer, because both share
                // this handler.
                handler.removeCallbacksAndMessages(null);
            }
        });
        // IP 角色头像点击跳转互动
        roleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the layout is hidden; the timer is then cancelled since
                // the layout is already gone.
                openRoleDetail();
                hideRoleLayout();
                handler.removeCallbacksAndMessages(null);
            }
        });
        // IP 角色关闭按钮
        roleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close pingback needs a role id, but the layout is hidden either way.
                if (agentRoleInfo != null && !TextUtils.isEmpty(agentRoleInfo.getRole_id())) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            getPingback(), "IP_" + agentRoleInfo.getRole_id(), "close"));
                }
                hideRoleLayout();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /** 隐藏 IP 角色浮层 */
    private void hideRoleLayout() {
        roleLayout.setVisibility(View.GONE);
    }

    /** 显示 IP 角色浮层 */
    private void showRoleLayout() {
        // Without a role id nothing is shown and no exposure pingback is sent.
        if (agentRoleInfo != null && !TextUtils.isEmpty(agentRoleInfo.getRole_id())) {
            PingbackHelper.sendBlock(getPingback(), "IP_" + agentRoleInfo.getRole_id());
            roleLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 跳转 IP 角色互动 */
    private void openRoleDetail() {
        // A null role info makes this a no-op; the click handler still hides the layout.
        if (agentRoleInfo != null) {
            String roleId = agentRoleInfo.getRole_id();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                    getPingback(), "IP_" + roleId, "roleId"));
            AgentRoleDetailModel role = new AgentRoleDetailModel();
            role.setRole_id(roleId);
            // Only the role id is filled into the detail model before navigating.
            AgentRoleIntentUtils.INSTANCE.navigateToInteract(container.getContext(), role, false);
        }
    }

    /** 隐藏商品浮层 */
    private void hideGoodsLayout() {
        goodsLayout.setVisibility(View.GONE);
    }

    /** 显示商品浮层 */
    private void showGoodsLayout() {
        // The exposure pingback is sent only when the layout actually becomes visible.
        if (miniPageModel == null) return;
        if (TextUtils.isEmpty(miniPageModel.getMini_path()) && TextUtils.isEmpty(miniPageModel.getH5_url())) {
            return;
        }
        PingbackHelper.sendBlock(getPingback(), "goods_" + albumId);
        goodsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAdVisible(boolean visible) {
        // Only delegates to the base class.
        super.setAdVisible(visible);
    }

    /**
     * Reports which model the response filled; it is called at most once per request and never on
     * failure, when offline or for an empty album id.
     */
    interface ResultCallback {
        void onResult(boolean isIpData); // true = IP 角色数据, false = 商品数据
    }

    /** 商品图点击 — 跳转小程序 */
    private void openGoodsPage() {
        // The click pingback is sent even when miniPageModel is null.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                getPingback(), "goods_" + albumId, "goods"));
        if (miniPageModel != null) {
            // Only the exact string "true" brings up the confirm dialog, and navigation then waits
            // for its listener; any other value navigates at once.
            if (TextUtils.equals(miniPageModel.getNeed_pop_confirm(), "true")) {
                new ShopConfirmDialog(activity, getPingback()).setListener(() ->
                        CartoonRouterUtils.goMiniPlayerWebView(activity, miniPageModel,
                                getPingback().setBlockId("youzan_" + albumId))).show();
            } else {
                CartoonRouterUtils.goMiniPlayerWebView(activity, miniPageModel,
                        getPingback().setBlockId("youzan_" + albumId));
            }
            // This runs right after the dialog is shown or navigation starts, not after the user
            // confirms.
            if (isPadCardAllowed()) {
                hideGoodsLayout();
            }
        }
    }

    /** 销毁 */
    protected void release() {
        // Only cancels pending hide timers; the layouts keep their current visibility.
        handler.removeCallbacksAndMessages(null);
    }

    /** 切换视频时重置状态 */
    public void onVideoChanged(boolean needShow, String newAlbumId) {
        Logger.debug("[MerchCard-Player]", "========== 切换视频,更新展示状态 ==========");
        Logger.debug("[MerchCard-Player]",
                "needShow=" + needShow + ", albumId=" + newAlbumId);
        // albumId is updated first so the recording below and later pingbacks use the new album.
        this.albumId = newAlbumId;
        needShowView = needShow;
        // Both cards from the previous video are hidden and their timers cancelled, so an old
        // timer cannot hide a card shown for the new video.
        hideGoodsLayout();
        hideRoleLayout();
        handler.removeCallbacksAndMessages(null);

        // 【记录播放】用于策略控制 (首2隔1判定)
        if (needShow && newAlbumId != null) {
            // The tvId comes from the player session, so this counts the new episode only if the
            // session already points at it.
            String tvId = getCurrentTvId();
            MerchCardController.getInstance().recordEpisodePlayed(newAlbumId, tvId);
        } else {
            Logger.debug("[MerchCard-Player]",
                    "不记录播放 (needShow=" + needShow + ", albumId=" + newAlbumId + ")");
        }

        Logger.debug("[MerchCard-Player]", "==========================================");
    }
}
