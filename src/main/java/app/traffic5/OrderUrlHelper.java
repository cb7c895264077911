/*
 * Builds traffic order-page URLs and decides whether order entries are shown, using the current
 * network type and switches from FreeNetSwitchUtil. Every URL starts from the order-page base URL
 * and adds a normalized entry, the province and a numeric localCarrier code. The player URL also
 * adds an operator-specific order-URL parameter, either from the stored location province or from
 * a caller-supplied URL. The public getters check Wi-Fi first, then mobile, and fall through to a
 * final branch when neither is detected. The show-entry checks combine the cellular-order switch
 * with the Wi-Fi-entry switch in the same three-way order.
 */
package app.traffic5;

import android.content.Context;
import android.text.TextUtils;

import app.traffic3.LocationProvinceStore;
import app.traffic3.Logger2;
import app.network4.NetworkTypeUtils;
import app.traffic3.OperatorHelper;
import base.BaseConfigRequest;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.qytraffic.basewrapper.OperatorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util3.ExceptionUtils2;

public class OrderUrlHelper extends BaseConfigRequest {

    /**
     * Whitelist of accepted order entries. normalizeOrderEntry compares input against it and falls
     * back to index 0, "player", so the first element doubles as the default and reordering the
     * array changes the fallback.
     */
    private static final String[] entryNames = new String[]{
            "player",
            "half_ply",
            "full_ply",
            "cache_data",
            "my_data",
            "live_ply",
            "sy_service",
            "navi_service",
            "dx_dfz"};

    /**
     * 拼接当前运营商的订购url
     */
    private static void appendOrderUrl(Context context, StringBuilder builder) {
        // Appends the operator's order-URL key, then the stored location province for that
        // operator code ("ctcc", "cmcc" or "cucc"). The key is written even when the stored value
        // is empty, giving "&cmccOrderUrl=" with nothing after it. Any other operator adds
        // nothing, and the value is appended as stored, without URL encoding.
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_TELECOM: {
                builder.append("&ctccOrderUrl=");
                String locProvince = LocationProvinceStore.getLocProvince(context, "ctcc");
                if (!TextUtils.isEmpty(locProvince)) {
                    builder.append(locProvince);
                }
                break;
            }

            case CHINA_MOBILE: {
                builder.append("&cmccOrderUrl=");
                String locProvince = LocationProvinceStore.getLocProvince(context, "cmcc");
                if (!TextUtils.isEmpty(locProvince)) {
                    builder.append(locProvince);
                }
                break;
            }

            case CHINA_UNICOM: {
                builder.append("&cuccOrderUrl=");
                String locProvince = LocationProvinceStore.getLocProvince(context, "cucc");
                if (!TextUtils.isEmpty(locProvince)) {
                    builder.append(locProvince);
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * 生成当前配置的运营商信息
     */
    private static void appendLocalCarrier(Context context, StringBuilder builder) {
        // Maps the detected operator to a localCarrier code: CHINA_MOBILE to 1, CHINA_UNICOM to 2,
        // CHINA_TELECOM to 3, anything else to 0. Unlike appendOrderUrl, this always adds exactly
        // one parameter.
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_TELECOM: {
                builder.append("&localCarrier=3");
                break;
            }

            case CHINA_MOBILE: {
                builder.append("&localCarrier=1");
                break;
            }

            case CHINA_UNICOM: {
                builder.append("&localCarrier=2");
                break;
            }

            default: {
                builder.append("&localCarrier=0");
                break;
            }
        }
    }

    /**
     * The query order is fixed: entry first, since it opens the query with "?", then province,
     * then localCarrier. Example: entry "cache_data" with CHINA_MOBILE gives base +
     * "?entry=cache_data&province=" + province + "&localCarrier=1".
     */
    public static String buildCellularOrderPageUrl(Context context, String entry) {
        StringBuilder builder = new StringBuilder(FreeNetSwitchUtil.getOrderPageBaseUrl(context));
        builder.append("?entry=").append(normalizeOrderEntry(entry));
        builder.append("&province=").append(FreeNetSwitchUtil.getProvince());
        appendLocalCarrier(context, builder);
        return builder.toString();
    }

    /**
     * 获取Player端订购4G url
     */
    public static String buildPlayerOrderPageUrl(Context context, String entry) {
        // Starts from the cellular URL and appends the operator parameter after localCarrier. For
        // CHINA_TELECOM the result ends with "&localCarrier=3&ctccOrderUrl=" plus the stored
        // province.
        String orderPageUrl = buildCellularOrderPageUrl(context, entry);
        StringBuilder builder = new StringBuilder(orderPageUrl);
        appendOrderUrl(context, builder);
        Logger2.logMessage("ObreRix", "buildFlowOrderPageUrlForPlayerInCellaur:", builder.toString());
        return builder.toString();
    }




    public static String buildJumpTextUrl(Context context, String locPlayUrl, String operator, String entry) {

        // Callers get the input URL back instead of an order-page URL when the context is null or
        // the URL or operator code is empty.
        if (context == null || TextUtils.isEmpty(locPlayUrl) || TextUtils.isEmpty(operator)) {
            return locPlayUrl;
        }

        String orderPageUrl = buildCellularOrderPageUrl(context, entry);
        StringBuilder builder = new StringBuilder(orderPageUrl);

        try {
            // The operator comes from the caller as a code string rather than from detection.
            // locPlayUrl is URL-encoded as UTF-8 so its own "?" and "&" stay inside one parameter
            // value. An unrecognized code returns locPlayUrl unchanged.
            if ("cmcc".equals(operator)) {
                builder.append("&cmccOrderUrl=").append(URLEncoder.encode(locPlayUrl, "utf-8"));
            } else if ("cucc".equals(operator)) {
                builder.append("&cuccOrderUrl=").append(URLEncoder.encode(locPlayUrl, "utf-8"));
            } else if ("ctcc".equals(operator)) {
                builder.append("&ctccOrderUrl=").append(URLEncoder.encode(locPlayUrl, "utf-8"));
            } else {
                return locPlayUrl;
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the exception is only logged and the method goes on to return
            // whatever the builder holds at that point.
            ExceptionUtils2.logException(e);
        }

        Logger2.logMessage("ObreRix", "buildJumpTextUrl:", builder.toString());

        return builder.toString();
    }

    /**
     * 获取订购页url
     */
    public static String buildOrderPageUrl(Context context, String entry) {
        // Builds the same entry, province and localCarrier query as buildCellularOrderPageUrl. The
        // getters below choose between the two by name, so a change to either one changes what
        // those branches return.
        StringBuilder builder = new StringBuilder(FreeNetSwitchUtil.getOrderPageBaseUrl(context));
        builder.append("?entry=").append(normalizeOrderEntry(entry));
        builder.append("&province=").append(FreeNetSwitchUtil.getProvince());
        appendLocalCarrier(context, builder);
        return builder.toString();
    }

    // 不在已知入口列表中的入口统一使用第一个入口
    private static String normalizeOrderEntry(String inputOrderEntry) {
        // Matching is exact and case-sensitive. "live_ply" is kept, while "Live_ply", "unknown",
        // null or "" all become "player"; null and empty also log a fatal-error message.
        String orderEntry = entryNames[0];
        if (!TextUtils.isEmpty(inputOrderEntry)) {
            Logger2.logMessage("ObreRix", "input order entry:", inputOrderEntry);
            for (int i = 0; i < entryNames.length; i++) {
                if (inputOrderEntry.equals(entryNames[i])) {
                    orderEntry = inputOrderEntry;
                    break;
                }
            }
        } else {
            Logger2.logMessage("ObreRix", "fatal error:input order entry is null");
        }

        Logger2.logMessage("ObreRix", "order entry:", orderEntry);
        return orderEntry;
    }


    // -----------------------------我的主页订购url--------------------------------


    public static String getMyMainOrderPageUrl(Context context, String entry) {
        //当前wifi环境
        if (NetworkTypeUtils.getNetworkStatus(context) == NetworkStatus.WIFI) {
            // On Wi-Fi the choice uses isOpenInCellular. The mobile and unknown-network branches
            // below instead use the isCellularOrderEnabled switch.
            boolean isOpenInCulluar = FreeNetSwitchUtil.isOpenInCellular(context);
            Logger2.logMessage("ObreRix", "isOpenInCulluar = " + isOpenInCulluar);
            if (isOpenInCulluar) {
                String url = buildCellularOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from wifi,use cached 4G info:", url);
                return url;
            } else {
                String url = buildOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from wifi:", url);
                return url;
            }
        }

        //当前处于4G环境
        if (NetworkTypeUtils.isMobileNetwork(context)) {
            // When neither Wi-Fi nor mobile is detected, control skips this block and reaches the
            // final branch, which applies the same cellular-switch rule.
            if (isCellularOrderEnabledForMyMain(context)) {
                String url = buildCellularOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from celluar:", url);
                return url;
            }
            //没有则取wifi下的
            else {
                String url = buildOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from celluar,use cached wifi info:", url);
                return url;
            }
        }

        //获取不到NetworkStatus,以上两个都不是
        if (isCellularOrderEnabledForMyMain(context)) {
            String url = buildCellularOrderPageUrl(context, entry);
            Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from no network,use cached 4G info:", url);
            return url;
        }
        else {
            String url = buildOrderPageUrl(context, entry);
            Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForMyMain from no network,use cached wifi info:", url);
            return url;
        }
    }

    /**
     * 是否允许4G订购
     */
    public static boolean isCellularOrderEnabledForMyMain(Context context) {
        // This and isCellularOrderEnabledForPlayer both return
        // FreeNetSwitchUtil.isCellularOrderEnabled(), so My Main and Player share one switch.
        return FreeNetSwitchUtil.isCellularOrderEnabled();
    }


    // -----------------------------Player端运营商订购url--------------------------------


    /**
     * Player端获取运营商订购url
     */
    public static String getPlayerOrderPageUrl(Context context, String entry) {
        //当前wifi环境
        if (NetworkTypeUtils.getNetworkStatus(context) == NetworkStatus.WIFI) {
            // Uses the same three-way network check as getMyMainOrderPageUrl, but every branch
            // decides on the cellular-order switch. When that switch is on, the result comes from
            // buildPlayerOrderPageUrl and so carries the operator order-URL parameter.
            if (isCellularOrderEnabledForPlayer(context)) {
                //wifi下使用4G订购url
                String url = buildPlayerOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from wifi,has cached 4G info,use 4G order url");
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from wifi:", url);
                return url;
            } else {
                String url = buildOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from wifi:", url);
                return url;
            }
        }

        //当前处于4G环境
        if (NetworkTypeUtils.isMobileNetwork(context)) {
            if (isCellularOrderEnabledForPlayer(context)) {
                String url = buildPlayerOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from celluar:", url);
                return url;
            }
            //没有则取wifi下的
            else {
                String url = buildOrderPageUrl(context, entry);
                Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from celluar,use cached wifi info:", url);
                return url;
            }
        }

        //获取不到NetworkStatus,以上两个都不是
        if (isCellularOrderEnabledForPlayer(context)) {
            String url = buildPlayerOrderPageUrl(context, entry);
            Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from no network,use cached 4G info:", url);
            return url;
        }
        else {
            String url = buildOrderPageUrl(context, entry);
            Logger2.logMessage("ObreRix", "getTrafficOrderPageUrlForPlayer from no network,use cached wifi info:", url);
            return url;
        }
    }

    /**
     * 我的主页在不同网络有无缓存数据情况下的是否展示订购入口规则
     */
    public static boolean isShowOrderEntryForMyMain(Context context) {
        //当前wifi环境
        if (NetworkTypeUtils.getCurrentNetworkStatus(context) == NetworkStatus.WIFI) {
            // On Wi-Fi and on an unknown network, the two switches are ORed directly. The mobile
            // branch tests them in sequence, cellular first and then the Wi-Fi-entry switch, which
            // yields the same truth value and differs only in what is logged.
            boolean showOrderEntry = isWifiOrderEntryCached(context) || isCellularOrderEnabledForMyMain(context);
            Logger2.logMessage("ObreRix", "isShowOrderEntryForMyMain from wifi:", showOrderEntry);
            return showOrderEntry;
        }

        //当前处于4G环境
        if (NetworkTypeUtils.isMobileNetwork(context)) {
            boolean showOrderEntry = isCellularOrderEnabledForMyMain(context);
            Logger2.logMessage("ObreRix", "isShowOrderEntryForMyMain from celluar:", showOrderEntry);
            if (!showOrderEntry) {
                showOrderEntry = isWifiOrderEntryCached(context);
                Logger2.logMessage("ObreRix", "isShowOrderEntryForMyMain from celluar,use cached wifi entry:", showOrderEntry);
            }
            return showOrderEntry;
        }

        //获取不到NetworkStatus,以上两个都不是
        boolean showOrderEntry = isWifiOrderEntryCached(context) || isCellularOrderEnabledForMyMain(context);
        Logger2.logMessage("ObreRix", "isShowOrderEntryForMyMain from no network:", showOrderEntry);
        return showOrderEntry;
    }

    /**
     * 是否允许展示wifi订购入口
     */
    public static boolean isWifiOrderEntryCached(Context context) {
        // Returns FreeNetSwitchUtil's Wi-Fi order-entry switch directly; no per-context cache is
        // read here.
        return FreeNetSwitchUtil.isWifiOrderEntryEnabled();
    }

    /**
     * Player端在不同网络下是否可展示订购入口
     */
    public static boolean isShowOrderEntryForPlayer(Context context) {
        //当前wifi环境
        if (NetworkTypeUtils.getCurrentNetworkStatus(context) == NetworkStatus.WIFI) {
            // Mirrors isShowOrderEntryForMyMain but pairs the Wi-Fi-entry switch with the player
            // cellular check. Both cellular checks read the same switch, so given the same network
            // and switch state the two methods return the same value.
            boolean showOrderEntry = isWifiOrderEntryCached(context) || isCellularOrderEnabledForPlayer(context);
            Logger2.logMessage("ObreRix", "isShowOrderEntryForPlayer from wifi:", showOrderEntry);
            return showOrderEntry;
        }

        //当前处于4G环境
        if (NetworkTypeUtils.isMobileNetwork(context)) {
            boolean showOrderEntry = isCellularOrderEnabledForPlayer(context);
            Logger2.logMessage("ObreRix", "isShowOrderEntryForPlayer from celluar:", showOrderEntry);
            if (!showOrderEntry) {
                showOrderEntry = isWifiOrderEntryCached(context);
                Logger2.logMessage("ObreRix", "isShowOrderEntryForPlayer from celluar,use cached wifi entry:", showOrderEntry);
            }
            return showOrderEntry;
        }

        //获取不到NetworkStatus,以上两个都不是
        boolean showOrderEntry = isWifiOrderEntryCached(context) || isCellularOrderEnabledForPlayer(context);
        Logger2.logMessage("ObreRix", "isShowOrderEntryForPlayer from no network:", showOrderEntry);
        return showOrderEntry;
    }

    /**
     * 是否允许4G订购
     */
    public static boolean isCellularOrderEnabledForPlayer(Context context) {
        return FreeNetSwitchUtil.isCellularOrderEnabled();
    }
}
