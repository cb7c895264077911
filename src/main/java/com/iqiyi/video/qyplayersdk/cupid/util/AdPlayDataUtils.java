/*
 * Static helpers that turn ad and playback data into the shapes the ad SDK and its reporting
 * expect. Show and click report models are built by checking the runtime type of the creative
 * inside a CupidAD and choosing block and rseat strings. Roll ads are routed to switches on
 * deliver type, and most builders finish by passing the model through appendPlayerInfo. A set of
 * converters copies each creative kind into PlayerCupidAdParams, changing the click target and
 * download or webview flags by click area, using the ClickAreaEvent flags that
 * parseCupidClickEvent fills from JSON. convert assembles the episode init parameters from
 * PlayData, the play record and the download state; the class keeps no mutable state, so calls
 * need no particular order.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ClickAreaEvent;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.AdPingbackModel;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.cupid.constant.CupidPlaySource;
import com.velreren.video.child.utils.StringUtils;

import config.PlayerConfigProvider;

import java.util.HashMap;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.playrecord.exbean.RC;

import passport.util.ExceptionLogger;

public final class AdPlayDataUtils {
    /**
     * The private constructor keeps this a holder of static methods only; every member is used
     * through the class name.
     */
    private AdPlayDataUtils() {
    }

    @Deprecated
    private static final int AD_ORDER_CHARGE_FIRST = 1;
    /**
     * The only order charge type that isAwardAd accepts. When an overlay download ad has both the
     * download and webview flags enabled, a match on this value makes the overlay converter use
     * the award detail page.
     */
    private static final int AD_ORDER_CHARGE_SECOND = 2;

    /**
     * Prefix for this class's log lines, written in front of each message logged under the
     * PLAY_SDK_AD_MAIN tag.
     */
    private static final String TAG = "AdDataUtils";
    public static final String KEY_IQIYI_SHOW_CLOSE = "iqiyi_showclose";
    /**
     * The video, image and HTML codes are compared with CommonOverlay.getRenderType by
     * isVideoCommonOverlayAd, isImgAd and isHtmlAd, and each helper matches exactly one code.
     */
    public static final int RENDER_VIDEO = 1;
    public static final int RENDER_IMG = 2;
    public static final int RENDER_HTML = 4;
    public static final int RENDER_NATIVE_BANNER = 5;


    /**
     * 样式点击点位描述
     */
    public static final String CLICK_ICON = "click_icon";
    /**
     * convertOverlayAdToCupidAdParams compares the click area with the literal values of this
     * constant and CLICK_ICON to send a direct-download ad to its detail page. Passing
     * CLICK_BUTTON keeps the download behaviour.
     */
    public static final String CLICK_TITLE_DES = "click_title_des";
    public static final String CLICK_BUTTON = "click_button";

    /**
     * Starts from the source that PlayData carries and lets later rules overwrite it, so the last
     * matching rule wins: first the from-type rules, then the UGC live check, then the client
     * type. For example, fromType 22 gives the hot channel source, but on the show client the
     * result becomes the show app source anyway. Null PlayerInfo is allowed, but playData must not
     * be null.
     */
    private static int parseFromSource(PlayData playData, PlayerInfo playerInfo) {
        int sourceValue = playData.getCupidSource();

        if (playData.getPlayerStatistics() != null) {
            int fromType = playData.getPlayerStatistics().getFromType();
            // The from-type rules are skipped only when fromType is 66 and the album extension
            // marks the play as going to base. A fromType of 66 without that mark still enters
            // this block, but it matches neither 22 nor 27, so the value is left as it was.
            if (fromType != 66 || !isFromPaoPaoToBase(playData.getPlayerStatistics())) {
                if (fromType == 22) {
                    sourceValue = CupidPlaySource.PLAY_SOURCE_HOT_CHANNEL.value();
                } else if (27 == fromType && playData.getPlayerStatistics().getFromSubType() == 25) {
                    sourceValue = CupidPlaySource.PLAY_SOURCE_NATIVE_VIDEO.value();
                }
            }
        }

        // Starts empty so that a missing PlayerInfo or missing video info can never match the UGC
        // string below.
        String liveType = "";
        if (null != playerInfo && null != playerInfo.getVideoInfo()) {
            liveType = playerInfo.getVideoInfo().getLiveType();
        }
        // ctype 3, the same value that generateCupidCommonParam marks with isLiveVideo, is
        // excluded here. UGC content with ctype 3 therefore keeps the earlier source value.
        if (playData.getCtype() != 3 && "UGC_TYPE".equals(liveType)) {
            // UGC直播
            sourceValue = CupidPlaySource.PLAY_SOURCE_UGC_LIVE.value();
        }

        // The client-type checks come last on purpose: they overwrite whatever the from-type and
        // UGC rules chose. The config provider is read again for the second comparison.
        if (PlayerConfigProvider.getInstance().getIqiyiClientType() == IQIYIClientType.CLIENT_QIXIU) {
            // 秀客户端
            sourceValue = CupidPlaySource.PLAY_SOURCE_QISHOW_INDIVIDUAL_APP.value();
        } else if (PlayerConfigProvider.getInstance().getIqiyiClientType() == IQIYIClientType.PLUGIN_DIANYINGPIAO) {
            // 电影票客户端
            sourceValue = CupidPlaySource.PLAY_SOURCE_MOVIE_TICKET.value();
        }

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG + "; parse fromSource, fromSource = " + sourceValue);
        }

        return sourceValue;
    }

    /**
     * Parses the album extension info as JSON and returns true only when its ppvdtp field is
     * exactly the string "1". Null statistics, empty extension info, a missing field (optString
     * returns an empty string) or malformed JSON all return false; malformed JSON also prints a
     * stack trace first.
     */
    private static boolean isFromPaoPaoToBase(PlayerStatistics statistics) {
        boolean isToBase = false;
        if (statistics != null && !TextUtils.isEmpty(statistics.getAlbumExtInfo())) {
            try {
                JSONObject albumExtInfoJsonObject = new JSONObject(statistics.getAlbumExtInfo());
                String fromIsBase = albumExtInfoJsonObject.optString("ppvdtp");
                isToBase = fromIsBase.equals("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isToBase;
    }


    /**
     * Uses 100 as adKind2. That value is not 101, 102 or 103, so a ViewPointAD reported through
     * this overload gets an empty block, and so does a null ad or an ad with a null creative.
     */
    public static AdPingbackModel getAdShowPingbackData(CupidAD ad, PlayerInfo playerInfo) {
        return getAdShowPingbackData(ad, playerInfo, 100);
    }

    /**
     * Show reports use pingback type 1. A PreAD creative goes to the roll-ad builder, which
     * ignores adKind2 and returns early. The default block "purchase" survives only when adKind2
     * is 103 and either the ad or its creative is null or the creative is a ViewPointAD. Any
     * creative type not listed below gets an empty block.
     */
    public static AdPingbackModel getAdShowPingbackData(CupidAD ad, PlayerInfo playerInfo, int adKind2) {
        AdPingbackModel adPingbackModels = new AdPingbackModel();
        adPingbackModels.setPingbackType(1);
        String block = "purchase";
        if (ad != null && ad.getCreativeObject() != null) {
            Object ad1 = ad.getCreativeObject();
            if (ad1 instanceof PreAD) {
                return getRollAdShowPingbackModel(ad, playerInfo);
            } else if (ad1 instanceof CommonPauseAD) {
                block = ad.isMaxAd() ? "pause_ad_max" : "pause_ad";
            } else if (ad1 instanceof CommonOverlay) {
                CommonOverlay commonOverlay = (CommonOverlay) ad1;
                // The block is band_aid_ad either way; the scale check only decides the position.
                // Position 1 is set only when both scales are at most 0.2, for example 0.1 and
                // 0.15. A scale of 0.3 on either axis leaves the position unset.
                if (commonOverlay.getxScale() > 0.2f || commonOverlay.getyScale() > 0.2f) {
                    block = "band_aid_ad";
                } else {
                    block = "band_aid_ad";
                    adPingbackModels.setPosition(1);
                }
            } else if (ad1 instanceof RateAD) {
                block = "sharpness_ad";
            } else if (ad1 instanceof WholeCornerAD) {
                block = "fixed_ad";
            } else if (ad1 instanceof ViewPointAD) {
                // For viewpoint ads the caller's kind picks the block: 102 gives purchase_fc, 101
                // gives purchase_ad, 103 keeps purchase, and any other value, such as the
                // overload's 100, clears it.
                if (adKind2 == 102) {
                    block = "purchase_fc";
                } else if (adKind2 == 101) {
                    block = "purchase_ad";
                } else if (adKind2 != 103) {
                    block = "";
                }
            } else if (ad1 instanceof BannerCommonAD) {
                block = "selection_ad";
            } else {
                block = "";
            }
        } else if (adKind2 != 103) {
            block = "";
        }
        adPingbackModels.setBlock(block);
        // The order item id is attached only for max ads and only when it is non-empty, so
        // ordinary ads never carry oris even if they have an id.
        if (ad != null && ad.isMaxAd()) {
            String oris = ad.getOrderItemId();
            if (!StringUtils.isEmpty(oris)) {
                adPingbackModels.setOris(oris);
            }
        }
        return appendPlayerInfo(adPingbackModels, playerInfo);
    }

    /**
     * 播放器点击上报信息
     * @param ad 广告投放item信息
     * @return AdPingbackModels
     */
    public static AdPingbackModel getAdClickPingbackData(CupidAD ad, PlayerInfo playerInfo, int adKind2) {
        // Passes 100 as adKind, so a ViewPointAD click through this overload gets an empty block
        // and rseat. adKind2 still chooses between the click rseat (10) and the close-click rseat
        // (11) for the other creative types.
        return getAdClickPingbackData(ad, 100, playerInfo, adKind2);
    }

    /**
     * 播放器点击上报信息
     * @param ad 广告投放item信息
     * @param adKind 广告类型
     * @param adKind2 点击类型
     * @return AdPingbackModels
     */
    public static AdPingbackModel getAdClickPingbackData(CupidAD ad, int adKind, PlayerInfo playerInfo, int adKind2) {
        AdPingbackModel adPingbackModels = new AdPingbackModel();
        // Type 2 marks a click report; the show builders use 1.
        adPingbackModels.setPingbackType(2);
        String rseat = "purchase_click";
        String block = "purchase";
        // Uses the same type dispatch as the show builder but also picks rseat. adKind2 10 selects
        // the creative's click rseat, 11 its close-click rseat, and any other value clears the
        // rseat while keeping the block. The defaults purchase and purchase_click survive only for
        // adKind 103, either with a null ad or creative, or with a ViewPointAD clicked with 10.
        if (ad != null && ad.getCreativeObject() != null) {
            Object ad1 = ad.getCreativeObject();
            if (ad1 instanceof PreAD) {
                // PreAD clicks go to the roll-ad router, which returns null for any adKind2 other
                // than 10 or 11. Callers of this method can therefore receive null for pre-roll
                // creatives.
                return getRollAdClickPingbackModel(ad, playerInfo, adKind2);
            } else if (ad1 instanceof CommonPauseAD) {
                block = ad.isMaxAd() ? "pause_ad_max" : "pause_ad";
                if (adKind2 == 10) {
                    rseat = "pause_ad_click";
                } else if (adKind2 == 11) {
                    rseat = "pause_ad_close_click";
                } else {
                    rseat = "";
                }
            } else if (ad1 instanceof CommonOverlay) {
                block = "band_aid_ad";
                if (adKind2 == 10) {
                    rseat = "band_aid_ad_click";
                } else if (adKind2 == 11) {
                    rseat = "band_aid_ad_close_click";
                } else {
                    rseat = "";
                }
                CommonOverlay commonOverlay = (CommonOverlay) ad1;

                // Only small overlays, with both scales at most 0.2, get position 1. This is the
                // same size rule the show report applies.
                if (commonOverlay.getxScale() <= 0.2f && commonOverlay.getyScale() <= 0.2f) {
                    adPingbackModels.setPosition(1);
                }
            } else if (ad1 instanceof RateAD) {
                // Rate ads have only a click rseat. A close value of 11 clears the rseat but
                // leaves the block as sharpness_ad.
                block = "sharpness_ad";
                if (adKind2 == 10) {
                    rseat = "sharpness_ad_click";
                } else {
                    rseat = "";
                }
            } else if (ad1 instanceof WholeCornerAD) {
                block = "fixed_ad";
                if (adKind2 == 10) {
                    rseat = "fixed_ad_click";
                } else if (adKind2 == 11) {
                    rseat = "fixed_ad_close_click";
                } else {
                    rseat = "";
                }
            } else if (ad1 instanceof ViewPointAD) {
                if (adKind2 == 10) {
                    if (adKind == 102) {
                        block = "purchase_fc";
                        rseat = "purchase_fc_click";
                    } else if (adKind == 101) {
                        block = "purchase_ad";
                        rseat = "purchase_ad_click";
                    } else if (adKind != 103) {
                        block = "";
                        rseat = "";
                    }
                } else if (adKind2 == 11 && adKind == 101) {
                    block = "purchase_ad";
                    rseat = "purchase_ad_close_click";
                } else {
                    block = "";
                    rseat = "";
                }
            } else if (ad1 instanceof BannerCommonAD && adKind2 == 10) {
                block = "selection_ad";
                rseat = "selection_ad_click";
            } else {
                block = "";
                rseat = "";
            }

        } else if (adKind != 103) {
            block = "";
            rseat = "";
        }


        adPingbackModels.setBlock(block);
        adPingbackModels.setRseat(rseat);
        if (ad != null && ad.isMaxAd()) {
            String oris = ad.getOrderItemId();
            if (!StringUtils.isEmpty(oris)) {
                adPingbackModels.setOris(oris);
            }
        }

        return appendPlayerInfo(adPingbackModels, playerInfo);
    }

    /**
     * Routes a roll-ad click by type: 10 goes to the detail builder, 11 to the skip builder. Any
     * other value returns null, so no report model is produced.
     */
    private static AdPingbackModel getRollAdClickPingbackModel(final CupidAD<PreAD> ad, PlayerInfo playerInfo, int clickType) {
        if (clickType == 10) {
            return getRollAdClickDetailPingbackModel(ad, playerInfo);

        } else if (clickType == 11) {
            return getRollAdClicSkipPingbackModel(ad, playerInfo);
        }
        return null;
    }

    /**
     * Null ad gives null. The deliver type picks the block: 0 gives ordinary_patch_ad, 2 and 5
     * give ordinary_patch_skip_ad, 3 and 7 give vip_patch_skip_ad, 4, 8 and 9 give insert_ad, and
     * 6 gives trueview_ad. Any other value, such as 1, leaves the block empty but still returns a
     * model with player info appended.
     */
    private static AdPingbackModel getRollAdShowPingbackModel(final CupidAD<PreAD> ad, final PlayerInfo playerInfo) {
        if (ad == null) {
            return null;
        }
        AdPingbackModel model = new AdPingbackModel();
        model.setPingbackType(1);

        String block = "";
        switch (ad.getDeliverType()) {
            case 0:
                block = "ordinary_patch_ad";
                break;
            case 2:
            case 5:
                block = "ordinary_patch_skip_ad";
                break;
            case 3:
            case 7:
                block = "vip_patch_skip_ad";
                break;
            case 4:
            case 8:
            case 9:
                block = "insert_ad";
                break;
            case 6:
                block = "trueview_ad";
                break;
            default:
                break;
        }

        model.setBlock(block);

        return appendPlayerInfo(model, playerInfo);
    }


    /**
     * Uses the same deliver-type groups as the show builder, and each rseat is its block followed
     * by _click. For example, deliver type 5 gives ordinary_patch_skip_ad and
     * ordinary_patch_skip_ad_click. Unlisted types give empty block and rseat.
     */
    private static AdPingbackModel getRollAdClickDetailPingbackModel(final CupidAD<PreAD> ad, final PlayerInfo playerInfo) {
        if (ad == null) {
            return null;
        }
        AdPingbackModel model = new AdPingbackModel();
        model.setPingbackType(2);

        String block = "";
        String rseat = "";
        switch (ad.getDeliverType()) {
            case 0:
                block = "ordinary_patch_ad";
                rseat = "ordinary_patch_ad_click";
                break;
            case 2:
            case 5:
                block = "ordinary_patch_skip_ad";
                rseat = "ordinary_patch_skip_ad_click";
                break;
            case 3:
            case 7:
                block = "vip_patch_skip_ad";
                rseat = "vip_patch_skip_ad_click";
                break;
            case 4:
            case 8:
            case 9:
                block = "insert_ad";
                rseat = "insert_ad_click";
                break;
            case 6:
                block = "trueview_ad";
                rseat = "trueview_ad_click";
                break;
            default:
                break;
        }

        model.setBlock(block);
        model.setRseat(rseat);

        return appendPlayerInfo(model, playerInfo);
    }

    /**
     * Uses the same groups again, but the rseat differs by group. Type 0 gets
     * ordinary_patch_ad_vip_click. The 2/5, 3/7 and 6 groups get their block followed by
     * _close_click. The insert types 4, 8 and 9 reuse insert_ad_click, the same value a detail
     * click produces.
     */
    private static AdPingbackModel getRollAdClicSkipPingbackModel(final CupidAD<PreAD> ad, final PlayerInfo playerInfo) {
        if (ad == null) {
            return null;
        }
        AdPingbackModel model = new AdPingbackModel();
        model.setPingbackType(2);

        String block = "";
        String rseat = "";
        switch (ad.getDeliverType()) {
            case 0:
                block = "ordinary_patch_ad";
                rseat = "ordinary_patch_ad_vip_click";
                break;
            case 2:
            case 5:
                block = "ordinary_patch_skip_ad";
                rseat = "ordinary_patch_skip_ad_close_click";
                break;
            case 3:
            case 7:
                block = "vip_patch_skip_ad";
                rseat = "vip_patch_skip_ad_close_click";
                break;
            case 6:
                block = "trueview_ad";
                rseat = "trueview_ad_close_click";
                break;
            case 4:
            case 8:
            case 9:
                block = "insert_ad";
                rseat = "insert_ad_click";
                break;
            default:
                break;
        }

        model.setBlock(block);
        model.setRseat(rseat);

        return appendPlayerInfo(model, playerInfo);
    }

    /**
     * Fills aid, c1 and qpid from the album id, cid and tv id that PlayerInfoUtils reads; cid
     * becomes a string through concatenation. With a null model or null PlayerInfo the model is
     * returned unchanged, so a null model comes back as null.
     */
    private static AdPingbackModel appendPlayerInfo(AdPingbackModel model, PlayerInfo playerInfo) {
        if (model != null && playerInfo != null) {
            model.setAid(PlayerInfoUtils.getAlbumId(playerInfo));
            model.setC1(PlayerInfoUtils.getCid(playerInfo) + "");
            model.setQpid(PlayerInfoUtils.getTvId(playerInfo));
        }
        return model;
    }

    /**
     * 不追加参数，直接返回原地址
     */
    public static String attachParamInUrl(String webviewUrl, String paramKey, String paramValue) {
        return webviewUrl;
    }

    /**
     * Splits on & and then each piece on =, keeping only pieces that yield exactly two parts. For
     * example, "a=1&b&c=2=3&d=" adds only a→1: b has no value, c has three parts, and split drops
     * the trailing empty value of d. A later duplicate key overwrites an earlier one, and a null
     * url throws.
     */
    public static void addParams(HashMap<String, String> res, String url) {
        String[] splits = url.split("&");
        for (String split : splits) {
            String[] params = split.split("=");
            if (params.length == 2) {
                res.put(params[0], params[1]);
            }
        }
    }

    /**
     * 发送广告点击事件
     * @param sessionIdentifier 广告会话标识
     * @param event 事件类型
     * @param clickArea 广告的创意点击区域，如 {@link AdPlayDataUtils#CLICK_TITLE_DES}、
     *                  {@link AdPlayDataUtils#CLICK_ICON}、{@link AdPlayDataUtils#CLICK_BUTTON}
     */
    public static void sendAdClickPingback(int sessionIdentifier, int event, String clickArea) {
        // Wraps the click area under the key cla in a JSON object and passes its string form to
        // Cupid.onAdEvent. With org.json, putting a null value leaves the key absent, so a null
        // clickArea sends {}. If the put fails, the event is still sent with whatever the object
        // holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cla", clickArea);
        } catch (JSONException e) {
            ExceptionLogger.printStackTrace(e);
        }
        Cupid.onAdEvent(sessionIdentifier, event, jsonObject.toString());
    }

    /**
     * A null input yields an empty params object, not null. Package name and app name are each
     * taken from their own field. The type is always 4112.
     */
    public static PlayerCupidAdParams convertWebViewAdToCupidAdParams(CupidData pre) {
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        if (pre == null) {
            return adParams;
        }
        adParams.mAdId = pre.adid;
        adParams.mDeliverType = pre.deliverType;
        adParams.mCupidClickThroughType = pre.clickType;
        adParams.mCupidClickThroughUrl = pre.url;
        adParams.mDetailPage = pre.detailPage;
        adParams.mCupidTunnel = pre.tunnelData;
        adParams.mAppIcon = pre.appIcon;
        adParams.mAppName = pre.appName;
        adParams.mPackageName = pre.packageName;
        // Concatenating with an empty string stores playSource as text, because the params field
        // is a string here, while the template converter copies getPlaySource directly.
        adParams.mPlaySource = pre.playSource + "";
        adParams.mOrderItemType = pre.orderItemType;
        adParams.mDeeplink = pre.deepLink;
        adParams.mNeedDialog = pre.needDialog;
        adParams.mAdExtrasInfo = pre.adExtrasInfo;
        adParams.negativeFeedbackConfigs = pre.negativeFeedbackConfigs;
        adParams.mCupidType = 4112;
        adParams.deeplinkNewFlag = pre.deeplinkNewFlag;
        return adParams;
    }

    /**
     * Follows the web-view converter but also copies the title and the order charge type. Deliver
     * type, play source and cupid type keep their PlayerCupidAdParams defaults. Null input returns
     * an empty params object, not null.
     */
    public static PlayerCupidAdParams convertCupidDataToAdParams(CupidData cupidData) {
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        if (cupidData == null) {
            return adParams;
        }
        adParams.mAdId = cupidData.adid;
        adParams.mCupidClickThroughType = cupidData.clickType;
        adParams.mCupidClickThroughUrl = cupidData.url;
        adParams.mTitle = cupidData.title;
        adParams.mAppIcon = cupidData.appIcon;
        adParams.mDetailPage = cupidData.detailPage;
        adParams.mDeeplink = cupidData.deepLink;
        adParams.mPackageName = cupidData.packageName;
        adParams.mAppName = cupidData.appName;
        adParams.mNeedDialog = cupidData.needDialog;
        adParams.mCupidTunnel = cupidData.tunnelData;
        adParams.mOrderItemType = cupidData.orderItemType;
        adParams.mOrderChargeType = cupidData.orderChargeType;
        adParams.mAdExtrasInfo = cupidData.adExtrasInfo;
        adParams.negativeFeedbackConfigs = cupidData.negativeFeedbackConfigs;
        adParams.deeplinkNewFlag = cupidData.deeplinkNewFlag;
        return adParams;
    }

    /**
     * True only when an attach creative URL is present and attachCreative is 1, 2 or 3. For
     * example, a URL with attachCreative 0 or 4 gives false, and so does attachCreative 2 with an
     * empty URL.
     */
    public static boolean isAttachCreativeAd(CupidData cupidData) {
        if (cupidData == null || StringUtils.isEmpty(cupidData.attachCreativeUrl)) {
            return false;
        }
        int attachCreative = cupidData.attachCreative;
        return attachCreative == 1 || attachCreative == 2 || attachCreative == 3;
    }

    /**
     * Returns null, not an empty object, when the ad or its creative is missing. The click-through
     * type comes from getAdClickType and falls back to 0 when that is null. The cupid type is the
     * ad's own type, not a fixed code as in the other converters.
     */
    public static PlayerCupidAdParams convertBannerAd2CupidAdParams(CupidAD<BannerCommonAD> bannerAD) {
        if (bannerAD == null || bannerAD.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        adParams.mAdId = bannerAD.getAdId();
        adParams.mCupidClickThroughType = bannerAD.getAdClickType() != null ? bannerAD.getAdClickType().value() : 0;
        adParams.mCupidClickThroughUrl = bannerAD.getClickThroughUrl();
        adParams.mCupidType = bannerAD.getType();
        adParams.mCupidTunnel = bannerAD.getTunnel();
        adParams.mQipuId = bannerAD.getAppQipuId();
        adParams.mAdExtrasInfo = bannerAD.getAdExtrasInfo();
        adParams.deeplinkNewFlag = bannerAD.getCreativeObject().getDeeplinkNewFlag();
        return adParams;
    }

    /**
     * A null ad returns an empty params object. For a non-null ad, the creative is read without a
     * check, and mCupidType ends as 4112 whatever getType returned, because it is assigned again
     * further down.
     */
    public static PlayerCupidAdParams convertOverlayAdToCupidAdParams(CupidAD<TemplateRenderAD> pre, PlayerInfo info, String clickArea) {
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        if (pre != null) {
            adParams.mAdId = pre.getAdId();
            adParams.mCupidType = pre.getType();
            adParams.mDeliverType = pre.getDeliverType();
            adParams.mCupidClickThroughType = pre.getClickThroughType();
            adParams.mCupidClickThroughUrl = pre.getClickThroughUrl();
            adParams.mDetailPage = pre.getCreativeObject().getDetailPage();
            adParams.mCupidTunnel = pre.getTunnel();
            adParams.mAppIcon = pre.getCreativeObject().getAppIcon();
            adParams.mAppName = pre.getCreativeObject().getAppName();
            adParams.mPackageName = pre.getCreativeObject().getPackageName();
            adParams.mPlaySource = pre.getCreativeObject().getPlaySource();
            adParams.mOrderItemType = pre.getOrderItemType();
            adParams.mDeeplink = pre.getCreativeObject().getDeepLink();
            adParams.mNeedDialog = pre.isNeedDialog();
            adParams.mAdExtrasInfo = pre.getAdExtrasInfo();
            adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(info);
            adParams.mVideoTvId = PlayerInfoUtils.getTvId(info);
            adParams.negativeFeedbackConfigs = pre.getNegativeFeedbackConfigs();
            // Only direct-download ads get an APK URL, and it is the same click-through URL.
            if (pre.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                adParams.mApkDownloadUrl = pre.getClickThroughUrl();
            }

            adParams.mCupidType = 4112;
            adParams.deeplinkNewFlag = pre.getCreativeObject().getDeeplinkNewFlag();

            // Only the button download and webview flags are copied from the click-area event,
            // whichever area was clicked; the graphic flags and the award flag are not used.
            ClickAreaEvent event = pre.getClickAreaEvent();
            if (event != null) {
                adParams.mEnableDownloadForDownloadTypeAd = event.buttonDownload;
                adParams.mEnableWebviewForDownloadTypeAd = event.buttonWebview;
            }

            // The redirect happens only for these two area strings. Any other clickArea, including
            // click_button or null, keeps the direct-download type and the original click-through
            // URL. For example, click_icon switches the type to webview and the URL to the
            // creative's detail page.
            if (pre.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                // 点击标题描述或图标时打开详情页
                if ("click_title_des".equals(clickArea) || "click_icon".equals(clickArea)) {
                    adParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();
                    adParams.mCupidClickThroughUrl = pre.getCreativeObject().getDetailPage();
                }
            }
        }
        return adParams;
    }


    /**
     * Returns null when the ad or its creative is missing. For direct-download overlays the detail
     * page depends on the ad's enable flags. With both download and webview on, the award page is
     * used when the order charge type is 2 and the normal page otherwise. With only webview on,
     * the normal page is used. Otherwise no detail page is set.
     */
    public static PlayerCupidAdParams converOverlayAdToCupidAdParams(CupidAD<CommonOverlay> commonOverlayAD, PlayerInfo info) {
        if (commonOverlayAD == null || commonOverlayAD.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        adParams.mAdId = commonOverlayAD.getAdId();
        adParams.mCupidClickThroughType = commonOverlayAD.getAdClickType() != null ? commonOverlayAD.getAdClickType().value() : 0;
        String awardPage = commonOverlayAD.getCreativeObject().getAwardDetailPage();
        if (commonOverlayAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            adParams.mApkDownloadUrl = commonOverlayAD.getClickThroughUrl();
            if (commonOverlayAD.isEnableDownloadForDownloadTypeAd() && commonOverlayAD.isEnableWebviewForDownloadTypeAd()) {
                //领取类型广告走另一套详情页地址
                adParams.mDetailPage = isAwardAd(commonOverlayAD.getOrderChargeType()) ? awardPage : commonOverlayAD.getCreativeObject().getDetailPage();
            } else if (commonOverlayAD.isEnableWebviewForDownloadTypeAd()) {
                adParams.mDetailPage = commonOverlayAD.getCreativeObject().getDetailPage();
            }
        }
        adParams.mCupidClickThroughUrl = commonOverlayAD.getClickThroughUrl();
        // The cupid type is fixed at 4107 for every common overlay, and the game-centre and show
        // ad type tags are fixed strings.
        adParams.mCupidType = 4107;
        adParams.mCupidTunnel = commonOverlayAD.getTunnel();
        adParams.mGamaCenterAdType = "ad_common_overlay";
        adParams.mQiXiuAdType = "xiu_ad_subscript";
        adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(info);
        adParams.mVideoTvId = PlayerInfoUtils.getTvId(info);
        adParams.mAppIcon = commonOverlayAD.getCreativeObject().getAppIcon();
        adParams.mAppName = commonOverlayAD.getCreativeObject().getAppName();
        adParams.mPackageName = commonOverlayAD.getCreativeObject().getPackageName();
        adParams.mIsShowHalf = commonOverlayAD.getCreativeObject().isShowHalf();
        // The qipu id receives the click-through URL, the same value stored in
        // mCupidClickThroughUrl.
        adParams.mQipuId = commonOverlayAD.getClickThroughUrl();
        adParams.mDeeplink = commonOverlayAD.getCreativeObject().getDeeplink();
        adParams.mOrderItemType = commonOverlayAD.getOrderItemType();
        adParams.mOrderChargeType = commonOverlayAD.getOrderChargeType();
        adParams.mNeedDialog = commonOverlayAD.isNeedDialog();
        adParams.mAdExtrasInfo = commonOverlayAD.getAdExtrasInfo();
        adParams.mEnableDownloadForDownloadTypeAd = commonOverlayAD.isEnableDownloadForDownloadTypeAd();
        adParams.mEnableWebviewForDownloadTypeAd = commonOverlayAD.isEnableWebviewForDownloadTypeAd();
        adParams.negativeFeedbackConfigs = commonOverlayAD.getNegativeFeedbackConfigs();
        adParams.lpShowType = commonOverlayAD.getCreativeObject().getLpShowType();
        adParams.deeplinkNewFlag = commonOverlayAD.getCreativeObject().getDeeplinkNewFlag();

        // Only the award-detail flag comes from the click-area event. The download and webview
        // flags were already taken from the ad itself above.
        ClickAreaEvent event = commonOverlayAD.getClickAreaEvent();
        if (event != null) {
            adParams.mEnableAwardDetailForDownloadAd = event.buttonAwardDetailPage;
        }

        return adParams;
    }

    /**
     * True only for order charge type 2; 1 or any other value gives false.
     */
    public static boolean isAwardAd(int orderChargeType) {
        return orderChargeType == AD_ORDER_CHARGE_SECOND;
    }

    /**
     * Unlike the overlay converter, this one returns an empty params object, not null, when the ad
     * or its creative is missing. It fixes the cupid type at 4110, and it takes the download and
     * webview flags from the ad and only the award flag from the click-area event.
     */
    public static PlayerCupidAdParams converWholeCornerAdToCupidAdParams(CupidAD<WholeCornerAD> wholeCornerAD, PlayerInfo info) {
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        if (wholeCornerAD == null || wholeCornerAD.getCreativeObject() == null) {
            return adParams;
        }
        adParams.mAdId = wholeCornerAD.getAdId();
        adParams.mCupidClickThroughType = wholeCornerAD.getAdClickType() != null ? wholeCornerAD.getAdClickType().value() : 0;
        adParams.mCupidClickThroughUrl = wholeCornerAD.getClickThroughUrl();
        if (wholeCornerAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            adParams.mApkDownloadUrl = wholeCornerAD.getClickThroughUrl();
        }
        adParams.mCupidType = 4110;
        adParams.mCupidTunnel = wholeCornerAD.getTunnel();
        adParams.mGamaCenterAdType = "ad_pasue";
        adParams.mQiXiuAdType = "xiu_ad_subscript";
        adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(info);
        adParams.mVideoTvId = PlayerInfoUtils.getTvId(info);
        adParams.mAppIcon = wholeCornerAD.getCreativeObject().getAppIcon();
        adParams.mAppName = wholeCornerAD.getCreativeObject().getAppName();
        adParams.mPackageName = wholeCornerAD.getCreativeObject().getPackageName();
        adParams.mIsShowHalf = wholeCornerAD.getCreativeObject().isShowHalf();
        adParams.mQipuId = wholeCornerAD.getClickThroughUrl();
        adParams.mDeeplink = wholeCornerAD.getCreativeObject().getDeeplink();
        adParams.mOrderItemType = wholeCornerAD.getOrderItemType();
        adParams.mOrderChargeType = wholeCornerAD.getOrderChargeType();
        adParams.mNeedDialog = wholeCornerAD.isNeedDialog();
        adParams.mAdExtrasInfo = wholeCornerAD.getAdExtrasInfo();
        adParams.mEnableDownloadForDownloadTypeAd = wholeCornerAD.isEnableDownloadForDownloadTypeAd();
        adParams.mEnableWebviewForDownloadTypeAd = wholeCornerAD.isEnableWebviewForDownloadTypeAd();

        adParams.negativeFeedbackConfigs = wholeCornerAD.getNegativeFeedbackConfigs();
        adParams.deeplinkNewFlag= wholeCornerAD.getCreativeObject().getDeeplinkNewFlag();
        ClickAreaEvent event = wholeCornerAD.getClickAreaEvent();
        if (event != null) {
            adParams.mEnableAwardDetailForDownloadAd = event.buttonAwardDetailPage;
        }
        return adParams;
    }

    /**
     * Missing ad or creative yields an empty object. Half display holds only when the show status
     * is exactly "half". For direct-download ads, only the exact string "button" copies the button
     * flags, including award detail. Any other area copies the graphic flags, which have no award
     * flag. With no event, all the flags keep their defaults.
     */
    public static PlayerCupidAdParams convertPauseAdToAdParams(CupidAD<CommonPauseAD> pauseAD, PlayerInfo info, String clickArea) {
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        if (pauseAD != null && pauseAD.getCreativeObject() != null) {
            adParams.mAdId = pauseAD.getAdId();
            adParams.mCupidClickThroughType = pauseAD.getClickThroughType();
            adParams.mCupidClickThroughUrl = pauseAD.getClickThroughUrl();
            adParams.mDetailPage = pauseAD.getCreativeObject().getDetailPage();
            if (pauseAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                adParams.mApkDownloadUrl = pauseAD.getClickThroughUrl();
            }
            adParams.mCupidType = 4104;
            adParams.mCupidTunnel = pauseAD.getTunnel();
            adParams.mGamaCenterAdType = "ad_pasue";
            adParams.mQiXiuAdType = "xiu_ad_pause";
            adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(info);
            adParams.mVideoTvId = PlayerInfoUtils.getTvId(info);
            adParams.mAppIcon = pauseAD.getCreativeObject().getAppIcon();
            adParams.mAppName = pauseAD.getCreativeObject().getAppName();
            adParams.mPackageName = pauseAD.getCreativeObject().getPackageName();
            adParams.mQipuId = pauseAD.getClickThroughUrl();
            adParams.mDeeplink = pauseAD.getCreativeObject().getDeeplink();
            adParams.mOrderItemType = pauseAD.getOrderItemType();
            adParams.mOrderChargeType = pauseAD.getOrderChargeType();
            adParams.mNeedDialog = pauseAD.isNeedDialog();
            adParams.mAdExtrasInfo = pauseAD.getAdExtrasInfo();
            adParams.negativeFeedbackConfigs = pauseAD.getNegativeFeedbackConfigs();
            adParams.mIsShowHalf = TextUtils.equals(pauseAD.getCreativeObject().getShowStatus(), "half");
            adParams.deeplinkNewFlag = pauseAD.getCreativeObject().getDeeplinkNewFlag();
            if (pauseAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                ClickAreaEvent event = pauseAD.getClickAreaEvent();
                if (StringUtils.equals("button", clickArea)) {
                    if (null != event) {
                        adParams.mEnableDownloadForDownloadTypeAd = event.buttonDownload;
                        adParams.mEnableWebviewForDownloadTypeAd = event.buttonWebview;
                        adParams.mForceQuitFullScreenForDownloadAd = event.buttonQuitFullScreen;
                        adParams.mEnableAwardDetailForDownloadAd = event.buttonAwardDetailPage;
                    }
                } else if (null != event) {
                    adParams.mEnableDownloadForDownloadTypeAd = event.graphicDownload;
                    adParams.mEnableWebviewForDownloadTypeAd = event.graphicWebview;
                    adParams.mForceQuitFullScreenForDownloadAd = event.graphicQuitFullScreen;
                }
            }
        }
        return adParams;
    }


    /**
     * Defaults skipCloudGame to false, so a cloud-game action on the clicked area may replace the
     * click target with the registration URL.
     */
    public static PlayerCupidAdParams convertPreAdToCupidAdParams(CupidAD<PreAD> preAD, PlayerInfo info, boolean isGraphic) {
        return convertPreAdToCupidAdParams(preAD, info, isGraphic, false);
    }

    /**
     * 转换类型
     *
     * @param preAD           广告数据
     * @param info            {@link PlayerInfo}
     * @param isGraphic       被点击的区域
     * @param skipCloudGame   true: 跳过云游
     * @return 广告参数 {@link PlayerCupidAdParams}
     */
    public static PlayerCupidAdParams convertPreAdToCupidAdParams(CupidAD<PreAD> preAD,
                                                                  PlayerInfo info,
                                                                  boolean isGraphic,
                                                                  boolean skipCloudGame) {
        // Returns null when the ad or its creative is missing. For direct-download ads, isGraphic
        // chooses between the graphic flags and the button flags; the button flags also carry the
        // award flag. Unless skipCloudGame is set, a cloud-game action on the chosen area with a
        // non-empty registration URL turns the click into registration type pointing at that URL.
        // The cloud-game fields are copied last by setCloudGameInfo.
        if (preAD != null && preAD.getCreativeObject() != null) {
            PlayerCupidAdParams adParams = new PlayerCupidAdParams();
            adParams.mAdId = preAD.getAdId();
            adParams.mDeliverType = preAD.getDeliverType();
            adParams.mCupidClickThroughType = preAD.getAdClickType() != null ? preAD.getAdClickType().value() : 0;
            adParams.mCupidClickThroughUrl = preAD.getClickThroughUrl();
            adParams.mDetailPage = preAD.getCreativeObject().getDetailPage();
            if (preAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                adParams.mApkDownloadUrl = preAD.getClickThroughUrl();
            }
            adParams.mCupidType = 4103;
            adParams.mCupidTunnel = preAD.getTunnel();
            adParams.mGamaCenterAdType = "ad_before_video";
            adParams.mQiXiuAdType = "xiu_ad_preroll";
            adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(info);
            adParams.mVideoTvId = PlayerInfoUtils.getTvId(info);
            adParams.mQipuId = preAD.getClickThroughUrl();
            adParams.mAppIcon = preAD.getCreativeObject().getAppIcon();
            adParams.mAppName = preAD.getCreativeObject().getAppName();
            adParams.mPackageName = preAD.getCreativeObject().getPackageName();
            adParams.mPlaySource = preAD.getCreativeObject().getPlaySource();
            adParams.mDeeplink = preAD.getCreativeObject().getDeeplink();
            adParams.mOrderItemType = preAD.getOrderItemType();
            adParams.mNeedDialog = preAD.isNeedDialog();
            adParams.mAdExtrasInfo = preAD.getAdExtrasInfo();
            if (preAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                ClickAreaEvent event = preAD.getClickAreaEvent();
                if (isGraphic) {
                    if (null != event) {
                        adParams.mEnableDownloadForDownloadTypeAd = event.graphicDownload;
                        adParams.mEnableWebviewForDownloadTypeAd = event.graphicWebview;
                        adParams.mForceQuitFullScreenForDownloadAd = event.graphicQuitFullScreen;
                    }
                    // All three conditions must hold, and a registration URL must also exist. A
                    // cloud-game action with an empty registration string keeps the original
                    // direct-download target.
                    if ((!skipCloudGame && null != event && event.graphicCloudGame)) {
                        if (!StringUtils.isEmpty(preAD.getCloudGameRegis())) {
                            adParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION.value();
                            adParams.mCupidClickThroughUrl = preAD.getCloudGameRegis();
                        }
                    }
                } else {
                    if (null != event) {
                        adParams.mEnableDownloadForDownloadTypeAd = event.buttonDownload;
                        adParams.mEnableWebviewForDownloadTypeAd = event.buttonWebview;
                        adParams.mForceQuitFullScreenForDownloadAd = event.buttonQuitFullScreen;
                        adParams.mEnableAwardDetailForDownloadAd = event.buttonAwardDetailPage;
                    }
                    if ((!skipCloudGame && null != event && event.buttonCloudGame)) {
                        if (!StringUtils.isEmpty(preAD.getCloudGameRegis())) {
                            adParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION.value();
                            adParams.mCupidClickThroughUrl = preAD.getCloudGameRegis();
                        }
                    }
                }
            }

            adParams.mOrderChargeType = preAD.getOrderChargeType();
            adParams.mWebviewTitle = preAD.getCreativeObject().getWebviewTitle();
            adParams.negativeFeedbackConfigs = preAD.getNegativeFeedbackConfigs();
            adParams.deeplinkNewFlag = preAD.getCreativeObject().getDeeplinkNewFlag();
            setCloudGameInfo(preAD, adParams);
            return adParams;
        }
        return null;
    }

    /**
     * Copies the five cloud-game fields from the ad onto the transmit data. If either argument is
     * null nothing is copied, and the data is returned as passed, which may be null.
     */
    public static CupidTransmitData setCloudGameInfo(CupidAD ad, CupidTransmitData data) {
        if (ad != null && data != null) {
            data.setCloudGaming(ad.getCloudGaming());
            data.setCloudGameRegis(ad.getCloudGameRegis());
            data.setCloudGameBtnTitle(ad.getCloudGameBtnTitle());
            data.setShowCloudGameBtn(ad.isShowCloudGameBtn());
            data.setShowDownloadGameButton(ad.isShowDownloadGameButton());
        }
        return data;
    }
    /**
     * Same copy, but it reads the cloud-game fields from a params object, so data converted
     * earlier can be passed on without the ad.
     */
    public static CupidTransmitData setCloudGameInfo(PlayerCupidAdParams adParam, CupidTransmitData data) {
        if (adParam != null && data != null) {
            data.setCloudGaming(adParam.cloudGaming);
            data.setCloudGameRegis(adParam.cloudGameRegis);
            data.setCloudGameBtnTitle(adParam.cloudGameBtnTitle);
            data.setShowCloudGameBtn(adParam.showCloudGameBtn);
            data.setShowDownloadGameButton(adParam.showDownloadGameButton);
        }
        return data;
    }

    /**
     * Used at the end of the pre-ad conversion. It writes the ad's cloud-game fields straight into
     * the params fields and returns the same params instance.
     */
    public static PlayerCupidAdParams setCloudGameInfo(CupidAD ad, PlayerCupidAdParams data) {
        if (ad != null && data != null) {
            data.cloudGaming = ad.getCloudGaming();
            data.cloudGameRegis = ad.getCloudGameRegis();
            data.cloudGameBtnTitle = ad.getCloudGameBtnTitle();
            data.showCloudGameBtn = ad.isShowCloudGameBtn();
            data.showDownloadGameButton = ad.isShowDownloadGameButton();
        }
        return data;
    }

    /**
     * 横屏下是否需要展示广告的 webview 页面
     */
    public static boolean needShowAdWebviewInLand(int clickType, int orderItemType, boolean supportOrationType) {
        // A web page is shown for the default and webview click types, or for direct download when
        // supportOrationType is true. The order item type must then also be 1, 2 or 3. For
        // example, webview with order item type 4 gives false, and so does direct download with
        // the flag off.
        boolean isShowWebPage = clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value()
                || (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value() && supportOrationType);
        if (!isShowWebPage) {
            return false;
        }

        return 1 == orderItemType
                || 2 == orderItemType
                || 3 == orderItemType;
    }

    /**
     * True only for direct-download pre ads whose event enables no download on either area and no
     * button cloud game, but enables webview on at least one area. A graphic cloud-game action
     * does not change the result, and a null event gives false.
     */
    public static boolean onlySupportWebviewForDownloadAd(CupidAD<PreAD> preAD) {
        if (preAD != null && preAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            ClickAreaEvent event = preAD.getClickAreaEvent();
            if (null != event && !event.graphicDownload && !event.buttonDownload
                    && !event.buttonCloudGame
                    && (event.graphicWebview || event.buttonWebview)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The helpers below test mode 1 and mode 2. The full and half variants also combine the mode
     * with the full-screen flag, so mode 2 without full screen is vertical half and mode 1 with it
     * is common full.
     */
    public static boolean isCommonMode(int mode) {
        return mode == 1;
    }

    public static boolean isVerticalMode(int mode) {
        return mode == 2;
    }

    public static boolean isCommonFullMode(int mode, boolean isFullEcran) {
        return mode == 1 && isFullEcran;
    }

    public static boolean isCommonHalfMode(int mode, boolean isFullEcran) {
        return mode == 1 && !isFullEcran;
    }

    public static boolean isVerticalFullMode(int mode, boolean isFullEcran) {
        return mode == 2 && isFullEcran;
    }

    public static boolean isVerticalHalfMode(int mode, boolean isFullEcran) {
        return mode == 2 && !isFullEcran;
    }

    /**
     * Null ad gives null. The block is the block parameter parsed from log_str when present, else
     * ppc_ad; for example "block=x&rseat=y" gives x. A non-empty log_str is also stored as-is.
     * rseatType 20, 21 and 22 map to title, description and head, and other values leave the rseat
     * empty. No player info is appended, and a null qpid becomes an empty string.
     */
    public static AdPingbackModel getRPageAdPingbackModel(CupidAD<TemplateRenderAD> ad, int pingbackType, int rseatType, String qpid, String log_str) {
        if (ad == null) {
            return null;
        }
        AdPingbackModel model = new AdPingbackModel();
        model.setPingbackType(pingbackType);
        String block = "";

        if (!TextUtils.isEmpty(log_str)) {
            HashMap<String, String> logParams = new HashMap<>();
            addParams(logParams, log_str);
            String logBlock = logParams.get("block");
            if (logBlock != null) {
                block = logBlock;
                model.setBlock(block);
            } else {
                block = "ppc_ad";
                model.setBlock(block);
            }

            model.setLogStr(log_str);
        } else {
            block = "ppc_ad";
            model.setBlock(block);
        }

        String rseat = "";
        switch (rseatType) {
            case 20:
                rseat = "title";
                break;
            case 21:
                rseat = "description";
                break;
            case 22:
                rseat = "head";
                break;
        }
        model.setRseat(rseat);
        model.setQpid(qpid != null ? qpid : "");

        return model;
    }

    /**
     * Each render check returns false for a null ad or null creative before reading the render
     * type.
     */
    public static boolean isHtmlAd(CupidAD<CommonOverlay> commonOverlayAD) {
        return commonOverlayAD != null && commonOverlayAD.getCreativeObject() != null
                && commonOverlayAD.getCreativeObject().getRenderType() == RENDER_HTML;
    }

    public static boolean isImgAd(CupidAD<CommonOverlay> commonOverlayAD) {
        return commonOverlayAD != null && commonOverlayAD.getCreativeObject() != null
                && commonOverlayAD.getCreativeObject().getRenderType() == RENDER_IMG;
    }

    public static boolean isVideoCommonOverlayAd(CupidAD<CommonOverlay> commonOverlayAD) {
        return commonOverlayAD != null && commonOverlayAD.getCreativeObject() != null
                && commonOverlayAD.getCreativeObject().getRenderType() == RENDER_VIDEO;
    }


    /**
     * Show report with pingback type 1 and a fixed block of ordinary_patch_skip_ad, independent of
     * any ad data.
     */
    public static AdPingbackModel getMraidAdShowPingbackModel(PlayerInfo playerInfo) {
        AdPingbackModel adPingbackModels = new AdPingbackModel();
        adPingbackModels.setPingbackType(1);
        adPingbackModels.setBlock("ordinary_patch_skip_ad");
        return appendPlayerInfo(adPingbackModels, playerInfo);
    }

    /**
     * No block is set here. clickType 10 gives the skip-ad click rseat, 11 gives the close-click
     * rseat, and any other value leaves the rseat unset but still returns the model.
     */
    public static AdPingbackModel getMraidAdClickPingbackModel(PlayerInfo playerInfo, int clickType) {
        AdPingbackModel adPingbackModels = new AdPingbackModel();
        adPingbackModels.setPingbackType(2);
        if (clickType == 10) {
            adPingbackModels.setRseat("ordinary_patch_skip_ad_click");
        } else if (clickType == 11) {
            adPingbackModels.setRseat("ordinary_patch_skip_ad_close_click");
        }
        return appendPlayerInfo(adPingbackModels, playerInfo);
    }


    /**
     * True when the page info's key_channel_name is secondTab, hotTab or other. A null presenter
     * or a null map gives false, and a missing key gives false because none of the equals calls
     * match null.
     */
    public static boolean isVerticalFullscreen(IQYAdContract.IQYAdPresenter mPresenter) {
        if (mPresenter == null || mPresenter.getPageInfoFormPortraitVideoByAd() == null) {
            return false;
        }
        HashMap<String, String> mPageInfos = mPresenter.getPageInfoFormPortraitVideoByAd();
        return "secondTab".equals(mPageInfos.get("key_channel_name")) || "hotTab".equals(mPageInfos.get("key_channel_name")) || "other".equals(mPageInfos.get("key_channel_name"));
    }

    /**
     * Each of the four areas is processed only when it has an action array. Its main flags are
     * first reset to false, then each action code sets one flag: 1 download, 2 webview, 3 quit
     * full screen, 4 cloud game, 7 award detail, 10 check download status. Areas missing from the
     * JSON keep their previous values. The award and check-status flags are set here but never
     * reset, so an earlier true survives a later parse.
     */
    public static void parseCupidClickEvent(JSONObject click, ClickAreaEvent clickAreaInfo) {
        if (null == click || null == clickAreaInfo) {
            return;
        }

        JSONObject areaJson;
        areaJson = click.optJSONObject("graphic");
        if (areaJson != null) {
            JSONArray actionsArray = areaJson.optJSONArray("action");
            if (actionsArray != null) {
                clickAreaInfo.graphicDownload = false;
                clickAreaInfo.graphicWebview = false;
                clickAreaInfo.graphicQuitFullScreen = false;
                clickAreaInfo.graphicCloudGame = false;

                if (actionsArray.length() > 0) {
                    for (int i = 0; i < actionsArray.length(); i++) {
                        // optInt returns 0 for non-numeric entries, and 0 matches no code. For
                        // example, [1, 2] sets graphicDownload and graphicWebview and leaves quit
                        // full screen and cloud game false; an empty array just clears the four
                        // flags.
                        int rank = actionsArray.optInt(i);
                        if (rank == 1) {
                            clickAreaInfo.graphicDownload = true;
                        } else if (rank == 2) {
                            clickAreaInfo.graphicWebview = true;
                        } else if (rank == 3) {
                            clickAreaInfo.graphicQuitFullScreen = true;
                        } else if (rank == 4) {
                            clickAreaInfo.graphicCloudGame = true;
                        } else if (rank == 10) {
                            clickAreaInfo.graphicCheckDownloadStatus = true;
                        }
                    }
                }
            }
        }

        areaJson = click.optJSONObject("button");
        if (areaJson != null) {
            JSONArray actionsArray = areaJson.optJSONArray("action");
            if (actionsArray != null) {
                clickAreaInfo.buttonDownload = false;
                clickAreaInfo.buttonWebview = false;
                clickAreaInfo.buttonQuitFullScreen = false;
                clickAreaInfo.buttonCloudGame = false;

                if (actionsArray.length() > 0) {
                    for (int i = 0; i < actionsArray.length(); i++) {
                        int rank = actionsArray.optInt(i);
                        if (rank == 1) {
                            clickAreaInfo.buttonDownload = true;
                        } else if (rank == 2) {
                            clickAreaInfo.buttonWebview = true;
                        } else if (rank == 3) {
                            clickAreaInfo.buttonQuitFullScreen = true;
                        } else if (rank == 4) {
                            clickAreaInfo.buttonCloudGame = true;
                        } else if (rank == 7) {   //领取详情页
                            clickAreaInfo.buttonAwardDetailPage = true;
                        } else if (rank == 10) {
                            clickAreaInfo.buttonCheckDownloadStatus = true;
                        }
                    }
                }
            }
        }

        // The secondary areas recognise only codes 1, 2 and 4, and only their own three flags are
        // reset before parsing.
        areaJson = click.optJSONObject("ext_graphic_2nd");
        if (areaJson != null) {
            JSONArray actionsArray = areaJson.optJSONArray("action");
            if (actionsArray != null) {
                clickAreaInfo.extGraphic2ndDownload = false;
                clickAreaInfo.extGraphic2ndWebview = false;
                clickAreaInfo.extGraphic2ndCloudGame = false;

                if (actionsArray.length() > 0) {
                    for (int i = 0; i < actionsArray.length(); i++) {
                        int rank = actionsArray.optInt(i);
                        if (rank == 1) {
                            clickAreaInfo.extGraphic2ndDownload = true;
                        } else if (rank == 2) {
                            clickAreaInfo.extGraphic2ndWebview = true;
                        } else if (rank == 4) {
                            clickAreaInfo.extGraphic2ndCloudGame = true;
                        }
                    }
                }
            }
        }
        areaJson = click.optJSONObject("ext_button_2nd");
        if (areaJson != null) {
            JSONArray actionsArray = areaJson.optJSONArray("action");
            if (actionsArray != null) {
                clickAreaInfo.extButton2ndDownload = false;
                clickAreaInfo.extButton2ndWebview = false;
                clickAreaInfo.extButton2ndCloudGame = false;

                if (actionsArray.length() > 0) {
                    for (int i = 0; i < actionsArray.length(); i++) {
                        int rank = actionsArray.optInt(i);
                        if (rank == 1) {
                            clickAreaInfo.extButton2ndDownload = true;
                        } else if (rank == 2) {
                            clickAreaInfo.extButton2ndWebview = true;
                        } else if (rank == 4) {
                            clickAreaInfo.extButton2ndCloudGame = true;
                        } else if (rank == 7) {   //领取详情页
                            clickAreaInfo.buttonAwardDetailPage = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps definition codes 128, 4, 8, 512 and 2048 to 1, 2, 3, 5 and 7. Any other value, for
     * example 16 or 0, falls through to 4.
     */
    public static int getDownloadVideoDefinition(int qyDefinition) {
        if (qyDefinition == 128) {
            return 1;
        }
        if (qyDefinition == 4) {
            return 2;
        }
        if (qyDefinition == 8) {
            return 3;
        }
        if (qyDefinition == 512) {
            return 5;
        }
        if (qyDefinition == 2048) {
            return 7;
        }
        return 4;
    }


    /**
     * 将播放数据转换为广告剧集初始化参数
     */
    public static CupidEpisodeInitParam convert(PlayData playData, PlayerInfo playerInfo,
                                                boolean preLoadSuccess, IPlayerRecordAdapter recordAdapter,
                                                int lastVVId) {
        // The builder is filled in one pass: episode id, source, user type, definition and common
        // params first, then statistics, the last-view timestamp, the download state and the
        // relative features. A later builder call overwrites an earlier one, as happens with
        // videoDefinition when a download object exists.
        CupidEpisodeInitParam.Builder builder = new CupidEpisodeInitParam.Builder();

        playData.getCtype();
        if (null != playerInfo && null != playerInfo.getAlbumInfo()) {
            playerInfo.getAlbumInfo().getCtype();
        }
        // Content direction defaults to "1" and becomes "2" only for play mode 2. The value
        // reaches the ad SDK only inside the common param JSON.
        String contentDir = "1";
        int playMode = playData.getPlayMode();
        if (playMode == 2) {
            contentDir = "2";
        }
        // The global user type is narrowed with a cast to short, so only its low 16 bits are kept.
        short userType = (short) PlayerGlobals.newUserType;

        // The first definition comes from the play bitrate; it is replaced later if a download
        // record exists for this album and tv id.
        int videoDefinition = getDownloadVideoDefinition(playData.getBitRate());

        builder.episodeId(getEpisodeId(playData))
                .fromSource(parseFromSource(playData, playerInfo))
                .userType(userType)
                .videoDefinition(videoDefinition)
                .hasPlayTime(playData.getPlayTime())
                .isPreLoadSuccess(preLoadSuccess)
                .lastVvId(lastVVId)
                .commonParam(generateCupidCommonParam(playData, contentDir));

        PlayerStatistics statistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
        if (statistics != null) {
            builder.vVFromType(statistics.getFromType());
            builder.vVFromSubType(statistics.getFromSubType());
        }

        // 没有时间戳时从播放记录中获取
        if (playData.getLastVideoTimeStamp() >= 0) {
            builder.lastVideoTimeStamp(playData.getLastVideoTimeStamp());
        } else {
            if (recordAdapter != null) {
                RC record = recordAdapter.retrievePlayerRecord(playData);
                if (null != record) {
                    long viewCompletedTime = record.addtime * 1000L;
                    builder.lastVideoTimeStamp(viewCompletedTime);
                }
            }
        }

        // isDownloading needs three things: the download-play flag, a status other than finished,
        // and a non-empty play address. A finished status instead marks the video as offline. Any
        // download object, finished or not, replaces the definition with one mapped from its
        // res_type.
        DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(playData.getAlbumId(), playData.getTvId());
        boolean isDownloading = false;
        if (null != downloadObject) {
            // 播放器的下载对象不一定是下载播放，所以要判断是下载播放
            isDownloading = downloadObject.isDownloadPlay &&
                    downloadObject.getStatus() != DownloadStatus.FINISHED.ordinal() &&
                    !TextUtils.isEmpty(playData.getPlayAddr());
            if (downloadObject.getStatus() == DownloadStatus.FINISHED.ordinal()) {
                builder.isOfflineVideo(true);
            }
            videoDefinition = getDownloadVideoDefinition(downloadObject.res_type);
            builder.videoDefinition(videoDefinition);
        }
        builder.isDownloading(isDownloading);
        // Relative-feature values are given to the builder here and also written into the common
        // param JSON by generateCupidCommonParam.
        CupidPlayData cupidPlayData = playData.getCupidPlayData();
        if (cupidPlayData != null) {
            builder.hasRelativeFeature(cupidPlayData.getHasRelativeFeature()).videoAroundInfo(cupidPlayData.getVideoAroundInfo());
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG + "convert():  hasRelativeFeature = " + cupidPlayData.getHasRelativeFeature(), " videoAroundInfo = ", cupidPlayData.getVideoAroundInfo());
        }

        return builder.build();
    }

    /**
     * Optional string keys are written only when non-empty. content_dir is always written last, so
     * even null playData yields {"content_dir":"1"} for the default direction. If a put throws,
     * the remaining keys, including content_dir, are skipped; only then can the result be the
     * empty string.
     */
    private static String generateCupidCommonParam(PlayData playData, String contentDir) {
        JSONObject commonParam = new JSONObject();
        try {
            if (playData != null) {
                String sessionId = playData.getSessionId();
                if (!TextUtils.isEmpty(sessionId)) {
                    commonParam.put("sessionId", sessionId);
                }
                String initSubType = playData.getCupidInitSubType();
                if (!TextUtils.isEmpty(initSubType)) {
                    commonParam.put("init_sub_type", initSubType);
                }
                String initType = playData.getCupidInitType();
                if (!TextUtils.isEmpty(initType)) {
                    commonParam.put("init_type", initType);
                }
                CupidPlayData cupidPlayData = playData.getCupidPlayData();
                if (cupidPlayData != null) {
                    commonParam.put("short_with_large_overlay", cupidPlayData.getHasRelativeFeature());
                    commonParam.put("video_type_info", cupidPlayData.getVideoAroundInfo());
                }
                if (playData.getCtype() == 3) {
                    commonParam.put("isLiveVideo", "1");
                }
                commonParam.put("player_type", playData.getCupidPlayerType());
                commonParam.put("episode_scene", playData.getCupidEpisodeScene());
                // The flag is inverted: isRefreshAll true writes 0 and false writes 1.
                commonParam.put("refreshall", !playData.isRefreshAll() ? 1 : 0);
                commonParam.put("ad_content_cookie", playData.getAdContentCookie());
                if (playData.getFastMode() == 1) {
                    commonParam.put("vv_mode", "1");
                }
            }
            commonParam.put("content_dir", contentDir);
        } catch (JSONException e) {
            ExceptionLogger.printStackTrace(e);
        }
        return commonParam.length() == 0 ? "" : commonParam.toString();
    }

    /**
     * Uses the tv id and falls back to the play address when the tv id is null or empty; the
     * result may still be empty if both are.
     */
    private static String getEpisodeId(PlayData playData) {
        String episodeId;
        episodeId = playData.getTvId();
        if (TextUtils.isEmpty(episodeId)) {
            episodeId = playData.getPlayAddress();
        }
        return episodeId;
    }
}
