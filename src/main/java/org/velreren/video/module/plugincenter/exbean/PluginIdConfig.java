/*
 * Holds plugin package identifiers together with the fully qualified class names of the activities
 * and services used as entry points into those plugins, grouped by plugin under short headings.
 * Many entry class names begin with their plugin's id followed by a dot, which is how an id and
 * its entry classes can be paired when reading this class. Some entry classes have no id constant
 * here, and some ids have no entry class. There is no state and no method, only string constants
 * that callers pass or compare as they are.
 */
package org.velreren.video.module.plugincenter.exbean;

/**
 * Every member is a static final String with a literal value, so each is a compile-time constant
 * that Java inlines into the classes reading it; after changing a value, every such class must be
 * recompiled or it keeps the old string.
 */
public class PluginIdConfig {

    /** 框架插件 **/
    /**
     * APP_FRAMEWORK = "android.app.fw"
     * 框架版本 android.app.fw
     */
    public static final String APP_FRAMEWORK                          = "android.app.fw";
    /**
     * A dotted class path that does not start with the APP_FRAMEWORK value, so it cannot be built
     * by joining that id with a suffix.
     */
    public static final String APP_FW_DOWNLOADSERVICE                         = "download.appstore.gamedownload.DownloadService";

    /**
     * QYBASE_FRAMEWORK = "com.iqiyi.plugin.qiyibase";
     * 清流框架 com.iqiyi.plugin.qiyibase
     */
    public static final String QYBASE_FRAMEWORK                          = "com.iqiyi.plugin.qiyibase";

    /** 黑卡 **/
    /**
     * SHARE_ID = "com.iqiyi.share";
     * 分享插件
     */
    public static final String SHARE_ID                          = "com.iqiyi.share";
    /**
     * Entry activity of the SHARE_ID plugin; its value is that id plus a dot and a class path.
     */
    public static final String SHARE_DEFAULT_ACTIVITY            = "com.iqiyi.share.ShareTransferActivity";

    /**
     * QYCOMIC_ID = "com.velreren.cartoon";
     * 奇异漫画
     */
    public static final String QYCOMIC_ID                          = "com.velreren.cartoon";
    /**
     * The entry point for QYCOMIC_ID is a service in a service subpackage of that id, not an
     * activity.
     */
    public static final String QYCOMIC_DEFAULT_SERVICE             = "com.velreren.cartoon.service.ComicsEnterService";

    /**
     * 奇异看点（视频转发）
     */
    public static final String VIDEO_EDITOR_DEFAULT_ACTIVITY  ="com.iqiyi.share.sdk.videoedit.ui.MediaSelectedActivity";

    /**
     * READER_ID = "com.velreren.video.reader";
     * 读书
     */
    public static final String READER_ID                          = "com.velreren.video.reader";
    /**
     * The reader plugin has two entry points, an activity and a service, and both start with
     * READER_ID.
     */
    public static final String READER_DEFAULT_ACTIVITY            = "com.velreren.video.reader.activity.MainActivity";
    public static final String READER_DEFAULT_SERVICE             = "com.velreren.video.reader.service.StartQiyiReaderService";

    /**
     * 泡泡
     */
    public static final String PAOPAO_DEFAULT_ACTIVITY     =        "com.iqiyi.paopao.ui.activity.PaopaoTransferActivity";
    /**
     * Neither of these two class names has a matching id constant in this class, though both share
     * one package prefix.
     */
    public static final String PAOPAO_PPMESSAGESERVICE      =        "com.iqiyi.paopao.common.service.PPMessageService";

    /**
     * GAME_LIVE_ID = "com.velreren.game.live.plugin";
     * 游戏直播
     */
    public static final String GAME_LIVE_ID = "com.velreren.game.live.plugin";
    /**
     * The entry activity sits in a livegames subpackage of GAME_LIVE_ID rather than directly under
     * it.
     */
    public static final String GAME_LIVE_DEFAULT_ACTIVITY            = "com.velreren.game.live.plugin.livegames.GameHomeActivity";

    /**
     * TRAFFIC_ID = "com.velreren.traffic";
     * 免流
     */
    public static final String TRAFFIC_ID = "com.velreren.traffic";

    /**
     * VIDEO_TRANSFER_ID = "org.velreren.videotransfer";
     * 奇异转码
     */
    public static final String VIDEO_TRANSFER_ID = "org.velreren.videotransfer";
    /**
     * Starts with VIDEO_TRANSFER_ID, in its activity subpackage.
     */
    public static final String VIDEO_TRANSFER_DEFAULT_ACTIVITY       = "org.velreren.videotransfer.activity.TransferVideoActivity";

    /**
     * ISHOW_ID = "com.iqiyi.ishow";
     * 互动直播
     */
    public static final String ISHOW_ID                          = "com.iqiyi.ishow";
    public static final String ISHOW_DEFAULT_ACTIVITY            = "com.iqiyi.ishow.activity.MainPageActivity";

    /** 常用 **/
    /**
     * QYAR_ID = "com.iqiyi.android.ar";
     * 奇幻视觉
     */
    public static final String QYAR_ID = "com.iqiyi.android.ar";
    /**
     * The entry activity for QYAR_ID is a class in an activity subpackage of that id.
     */
    public static final String QYAR_DEFAULT_ACTIVITY            = "com.iqiyi.android.ar.activity.PermissionActivity";

    /**
     * GAMECENTER_ID = "com.velreren.gamecenter";
     * 游戏中心
     */
    public static final String GAMECENTER_ID                          = "com.velreren.gamecenter";
    /**
     * Service declared directly in the GAMECENTER_ID package, with no subpackage.
     */
    public static final String GAMECENTER_DEFAULT_SERVICE             = "com.velreren.gamecenter.TransferService";

    /**
     * VOICE_MODULE_ID = "com.velreren.module.voice";
     * 奇异极光语音
     */
    public static final String VOICE_MODULE_ID                          = "com.velreren.module.voice";
    /**
     * The value lies under a commonphonepad package, not under the VOICE_MODULE_ID prefix, so it
     * cannot be derived from that id.
     */
    public static final String VOICE_MODULE_DEFAULT_ACTIVITY            = "org.velreren.android.commonphonepad.BDVoiceEntryService";

    /**
     * QIMO_ID = "com.velreren.plugin.qimo"
     * 奇幻体感
     */
    public static final String QIMO_ID                          = "com.velreren.plugin.qimo";
    /**
     * Unlike most entries here, these two names carry no DEFAULT marker; both start with QIMO_ID.
     */
    public static final String QIMO_ACTIVITY                      = "com.velreren.plugin.qimo.QimoActivity";
    public static final String QIMO_SERVICE                       = "com.velreren.plugin.qimo.QimoService";

    /**
     * APPSTORE_ID = "tv.pps.appstore";
     * 奇异应用商店
     */
    public static final String APPSTORE_ID                          = "tv.pps.appstore";
    /**
     * Starts with APPSTORE_ID followed by a software.activity subpackage.
     */
    public static final String APPSTORE_DEFAULT_ACTIVITY            = "tv.pps.appstore.software.activity.AppStoreTransferActivity";

    /**
     * ROUTER_ID = "com.velreren.routerplugin";
     * 奇异路由器
     */
    public static final String ROUTER_ID                          = "com.velreren.routerplugin";
    /**
     * A startup service declared directly in the ROUTER_ID package.
     */
    public static final String ROUTER_DEFAULT_STARTUP_SERVICE      = "com.velreren.routerplugin.RouterStartupService";

    /**
     * QIYIMALL_ID = "com.iqiyi.imall";
     * 小微商城
     */
    public static final String QIYIMALL_ID = "com.iqiyi.imall";
    public static final String QIYIMALL_DEFAULT_ACTIVITY            = "com.iqiyi.imall.activity.TransferPageActivity";

    /**
     * FALCON_ID = "com.iqiyi.falcon.webview";
     * Falcon
     */
    public static final String FALCON_ID = "com.iqiyi.falcon.webview";

    /**
     * LIGHTNING_ID = "com.velreren.lightning";
     * 闪电
     */
    public static final String LIGHTNING_ID = "com.velreren.lightning";
    /**
     * Written as public final static, which Java treats the same as public static final; modifier
     * order has no effect.
     */
    public final static String LIGHT_NING_DEFAULT_SERVICE       = "com.velreren.lightning.plugin.EntranceService";

    /** 插件中心工具 **/
    /**
     * DEBUG_ONLINE_CENTER_ID = "com.velreren.debugcenter";
     * 线上调试
     */
    public static final String DEBUG_ONLINE_CENTER_ID            = "com.velreren.debugcenter";
    /**
     * Pairs with DEBUG_ONLINE_CENTER_ID and lies directly in that package.
     */
    public static final String DEBUG_CENTER_DEFAULT_ACTIVITY     = "com.velreren.debugcenter.DebugCenterMainActivity";


    /**
     * DYNAMIC_CARD_ID = "org.velreren.dynamic.card";
     * 动态卡片
     */
    public static final String DYNAMIC_CARD_ID                  = "org.velreren.dynamic.card";

    /**
     * LIVENET_SO_ID = "com.velreren.live.base";
     * 直播SO基础库
     */
    public static final String LIVENET_SO_ID                  = "com.velreren.live.base";

    /**
     * BI_MODULE_ID = "tv.pps.bi.biplugin";
     * bi打点
     */
    public static final String BI_MODULE_ID = "tv.pps.bi.biplugin";
    /**
     * The listen service lies in a task package that is a sibling of BI_MODULE_ID, not under it.
     */
    public static final String BI_LISTENSERVICE            = "tv.pps.bi.task.ListenService";

    /**
     * TICKETS_ID = "org.velreren.android.tickets";
     * 票务
     */
    public static final String TICKETS_ID = "org.velreren.android.tickets";
    public static final String TICKET_DEFAULT_ACTIVITY    = "org.velreren.android.tickets.TicketsMainActivity";
    /**
     * Both ticket constants start with TICKETS_ID; this one points into an activitys subpackage of
     * it.
     */
    public static final String TICKET_INDEX_ACTIVITY      = "org.velreren.android.tickets.activitys.TKInvokeService";

    /**
     * LOAN_SDK_ID = "com.iqiyi.loan";
     * 白条
     */
    public static final String LOAN_SDK_ID                              = "com.iqiyi.loan";
    /**
     * The entry activity for this id is declared further down, in the payment block, not beside
     * it.
     */
    public static final String BAIDUWALLET_ID                          = "com.velreren.plugin.wallet";
    public static final String KNOWLEDGE_ID                          = "com.iqiyi.knowledge";
    /**
     * Service declared directly in the KNOWLEDGE_ID package.
     */
    public static final String KNOWLEDGE_DEFAULT_SERVICE             = "com.iqiyi.knowledge.QYKnowledgeService";

    /**
     * 钱包与支付
     */
    public static final String QIYIPAY_DEFAULT_ACTIVIYT                 = "org.velreren.android.pay.qywallet.QYWalletMainActivity";
    /**
     * The two payment entry constants share one package prefix that no id constant in this class
     * holds.
     */
    public static final String QIYIPAY_DEFAULT_SERVICE                  = "org.velreren.android.pay.qywallet.service.QYWalletService";
    /**
     * Its value starts with the wallet id declared in the loan block above.
     */
    public static final String BAIDUWALLET_DEFAULT_ACTIVITY            = "com.velreren.plugin.wallet.activity.TransparentActivity";
    /**
     * Starts with LOAN_SDK_ID, so it belongs to the loan plugin even though it is grouped with the
     * payment constants.
     */
    public static final String QIYIPAY_LOANSDK_ACTIVITY                 = "com.iqiyi.loan.MainActivity";

    /**
     * PASSPORT_THIRD_ID = "com.velreren.passport.plugin";
     * Passport 第三方light登录
     */
    public static final String PASSPORT_THIRD_ID                      = "com.velreren.passport.plugin";
    /**
     * Entry activity directly under PASSPORT_THIRD_ID.
     */
    public static final String PASSPORT_THIRD_DEFAULT_ACTIVITY        = "com.velreren.passport.plugin.MainActivity";


    /**
     * DEMENTOR_ID = "domain.qiyi.dementor";
     * 熔断框架
     */
    public static final String DEMENTOR_ID                          = "domain.qiyi.dementor";

    /** 样例 **/
    /**
     * SAMPLE_PLUGIN_ID = "com.iqiyi.plugin.sample";
     */
    public static final String SAMPLE_PLUGIN_ID                          = "com.iqiyi.plugin.sample";
    /**
     * Entry activity directly under SAMPLE_PLUGIN_ID.
     */
    public static final String SAMPLE_PLUGIN_DEFAULT_ACTIVITY            = "com.iqiyi.plugin.sample.MainActivity";





}
