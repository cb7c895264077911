/*
 * Runs startup initialization of per-operator traffic state and publishes user ids, the operator
 * id and status flags into AppContextHolder. initTrafficData is the driver and works in four
 * steps. It parses the three operator switches and the sync switch and migrates stored
 * preferences, then loads the operator id and each operator's cached data. It then triggers launch
 * checks and requests through OperatorFlowManager, and finally sets login pingback status and
 * reads the cached status flags. The per-operator loaders are public and return early on a null
 * context.
 */
package app.traffic5;

import android.content.Context;

import app.traffic3.Logger2;
import app.traffic3.NetUtils;
import app.traffic3.SpMigrator;
import app.traffic3.TrafficConfig;
import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import app.trafficcore.TrafficPluginMode;
import app.unicom.NewCardManager;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomCsManager;
import app.unicom.UnicomNetInfo;
import app.unicom.UnicomPackageManager;
import cmcc.flow.CmccFlowManager;
import threshold.CtccFlowManager;

public class TrafficInit extends BaseConfigRequest {
    /**
     * The CMCC user id is read locally and published to AppContextHolder before cached orders and
     * settings are loaded. The closing log reads it back from the holder, not from the manager.
     */
    public static void initCmccTraffic(Context context) {
        if (context == null) {
            return;
        }
        Logger2.logMessage("ObreRix_init", "initCMCCTraffic");
        //初始化流量用户ID
        AppContextHolder.setCmccUserId(CmccFlowManager.getInstance().getUserIdFromLocal(context));
        //初始化sdk缓存的订单信息
        CmccFlowManager.getInstance().loadCachedOrderInfo(context);
        //初始化sdk内部相关参数信息
        CmccFlowManager.getInstance().initFromSettings(context);
        Logger2.logMessage("ObreRix_init", "CMCC userid[init]:", AppContextHolder.getCmccUserId());
    }

    public static void initCtccTraffic(Context context) {
        if (context == null) {
            return;
        }
        Logger2.logMessage("ObreRix_init", "initCTCCTraffic");
        // The CTCC user id is published first; cached order status and reminder state are then
        // restored from the manager's local cache.
        AppContextHolder.setCtccUserId(CtccFlowManager.getInstance().getUserId(context));
        //初始化sdk缓存的订单信息
        CtccFlowManager.getInstance().loadCachedOrderStatus(context);
        //初始化sdk的流量可用状态
        CtccFlowManager.getInstance().loadCachedReminder(context);
        Logger2.logMessage("ObreRix_init", "CTCC userId[init]:" + AppContextHolder.getCtccUserId());
    }

    /**
     * 获取运营商id
     */
    public static void initOperatorInfo(Context context) {
        if (context == null) {
            return;
        }
        // Stores NetUtils' operator id in AppContextHolder; initTrafficData calls this before any
        // of the per-operator loaders.
        AppContextHolder.setOperatorId(NetUtils.getOperatorId(context));
    }

    /**
     * 设置初始登录时的pingback状态
     */
    public static void initLoginPingbackStatus(Context context) {
        FreeNetSwitchUtil.setCuccPingbackStatus(context);
        FreeNetSwitchUtil.setCtccPingbackStatus(context);
        FreeNetSwitchUtil.setCmccPingbackStatus(context);
    }

    public static void loadPingbackStatus(Context context) {
        if (context == null) {
            return;
        }
        // Each flag is true only when the stored string equals "1". A missing key reads as the ""
        // default, and any other value, such as "0", gives false.
        String cuccStatus = TrafficConfig.getStringValue(context, "traffic_tf_status_cucc", "");
        AppContextHolder.setTrafficStatus("cucc", "1".equals(cuccStatus));
        String ctccStatus = TrafficConfig.getStringValue(context, "traffic_tf_status_ctcc", "");
        AppContextHolder.setTrafficStatus("ctcc", "1".equals(ctccStatus));
        String cmccStatus = TrafficConfig.getStringValue(context, "traffic_tf_status_cmcc", "");
        AppContextHolder.setTrafficStatus("cmcc", "1".equals(cmccStatus));
    }

    public static void initTrafficData(Context context, String firstSdkInitiator) {
        if (context == null) {
            Logger2.logError("ObreRix_init", "initTrafficData context is null");
            return;
        }
        Logger2.logMessage("ObreRix_init", "com.velreren.traffic version:", "3.20", " internal version:", "2021.06.08-1800");
        Logger2.logMessage("ObreRix_init", "traffic plugin mode:" + TrafficPluginMode.getMode());
        //apk解析plugin端需要的开关
        Logger2.logMessage("ObreRix_init", "TrafficApplication parse switch start>>>>>>>>>");
        // Switch parsing and SpMigrator.migrate run before any operator data is loaded or any
        // launch request is made.
        FreeNetSwitchUtil.parseUnicomSwitch(context);
        FreeNetSwitchUtil.parseTelecomSwitch(context);
        FreeNetSwitchUtil.parseMobileSwitch(context);
        FreeNetSwitchUtil.parseSpSyncSwitch(context);
        SpMigrator.migrate(context);
        Logger2.logMessage("ObreRix_init", "TrafficApplication parse switch end<<<<<<<<<");
        Logger2.logMessage("ObreRix_init", "TrafficApplication init data start>>>>>>>>>>>");
        //初始化本地数据
        initOperatorInfo(context);
        initUnicomTraffic(context);
        initCtccTraffic(context);
        initCmccTraffic(context);
        Logger2.logMessage("ObreRix_init", "TrafficApplication init data end<<<<<<<<<<<<");
        Logger2.logMessage("ObreRix_init", "TrafficApplication request server start>>>>>>>>>");
        //初始化启动时的ctcc ，cucc ，cmcc相关的tf参数，包括开关等信息
        OperatorFlowManager.checkStatusOnLaunch(context);
        //请求运营商用户流量状态
        OperatorFlowManager.requestOperatorOnLaunch(context, firstSdkInitiator);
        Logger2.logMessage("ObreRix_init", "TrafficApplication request server end<<<<<<<<<<<");
        // Login pingback status is set only after the launch requests. loadPingbackStatus runs
        // last, so the holder's three status flags end as read from TrafficConfig at that moment.
        Logger2.logMessage("ObreRix_init", "TrafficApplication set traffic pingback status for initlogin");
        //设置初始登录时的pingback状态
        TrafficInit.initLoginPingbackStatus(context);
        //从本地缓存读取三网免流状态
        TrafficInit.loadPingbackStatus(context);
    }

    /**
     * The Unicom user id is parsed from the cached card user-id response using a newly created
     * UnicomFlowManager. The remaining calls restore package status, card order, network info,
     * order status and new-card data from local storage.
     */
    public static void initUnicomTraffic(Context context) {
        if (context == null) {
            return;
        }
        Logger2.logMessage("ObreRix_init", "initUnicomTraffic");
        //初始化联通流量包信息
        UnicomPackageManager.getInstance().getPackageStatus(context);
        //初始化缓存的userId
        AppContextHolder.setCuccUserId(new app.unicom.UnicomFlowManager().parseUserId(UnicomCardManager.getInstance().getCardUserIdResponse(context)));
        //初始化sp缓存的流量卡信息
        UnicomCardManager.getInstance().loadCardOrder(context);
        //初始化联通网络信息
        UnicomNetInfo.getInstance().restoreFromCache(context);
        //初始化联通订阅状态信息
        UnicomCsManager.getInstance().loadOrderStatus(context);
        //初始化联通支持的新卡流量类型
        NewCardManager.getInstance().loadCache(context);
        Logger2.logMessage("ObreRix_init", "CUCC userid[init]:" + AppContextHolder.getCuccUserId());
    }
}
