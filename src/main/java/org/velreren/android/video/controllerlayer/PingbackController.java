/*
 * Builds analytics pingbacks for channel, subscription, reward, bubble, message and recommendation
 * events, and sends them. Most methods fill a fresh ClickPingbackNewStatistics with a type code
 * and a few of rpage, rseat, block, position, mcnt, bstp, c1 and qpid, then hand it to
 * MessageDelivery with QyContext.sAppContext. The others build a full query URL by hand, adding
 * the encoded user id, the logged-in user id, client version and package-dependent platform codes,
 * then pass it to addPingbackTask, which sends it at once. The helpers getVipType, getMod and
 * getPlatformId supply URL values, and onCreatMainUIOnClickPingbackData turns a six-part event
 * string into pingback data. The only field is a constant log tag, so calls need no set order.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.pingback.PingBackTask;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.DeliverMsgShowStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Deprecated and stateless: there are no instance fields and init does nothing, so each method
 * works on a freshly created instance.
 */
@Deprecated
public class PingbackController {

    /**
     * Tag for the DebugLog calls made when a recommendation click fails and when VIP fields fail
     * to parse.
     */
    private static final String logTag = PingbackController.class.getSimpleName();

    /**
     * Intentionally empty; nothing has to be called before the send methods.
     */
    public void init() {
    }

    /**
     * Sends a click pingback for a channel item. The parameter names do not match the fields they
     * fill, so callers must keep this argument order.
     */
    public void sendChannelClickPingbackForLongyuan(String rpage, String rseat, String bstp, String cnt, String qpid,
            String be, String block, String bi_bucket, String bi_eventId) {
        // A new statistics object is built for every call, so no values carry over from one event
        // to the next.
        ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.rseat = rseat;
        pingbackNewStatistics.bstp = bstp;
        // cnt goes into position here, but into mcnt in pingBackForRewardClick and the
        // seven-argument clickPingback4AltAct.
        pingbackNewStatistics.position = cnt;
        pingbackNewStatistics.qpid = qpid;
        // The be argument fills block, and the block argument fills mcnt just below. For example,
        // be="B1", block="3" sends block=B1 and mcnt=3.
        pingbackNewStatistics.block = be;
        pingbackNewStatistics.mcnt = block;
        pingbackNewStatistics.bi_bucket = bi_bucket;
        pingbackNewStatistics.bi_eventId = bi_eventId;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Carries only the click type code and rseat. Every other field is left at the statistics
     * object's defaults.
     */
    public void sendPluginOffLinePingback(String rseat) {
        ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rseat = rseat;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }
    
    
    /**
     * Block show event ("21") with page, block and position. It has no rseat because nothing was
     * clicked.
     */
    public void sendChannelShowPingbackForLongyuan(String rpage, String be, String cnt) {
        ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        pingbackNewStatistics.position = cnt;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }
    
    /**
     * Page show event ("22"). Only rpage is set, so the event is tied to a page and not to a
     * block.
     */
    public void sendChannelPageShowPingbackForLongyuan(String rpage) {
        ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "22";
        pingbackNewStatistics.rpage = rpage;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * 订阅pingback show
     */
    public void pingBackForSubscribeShow(Context context, String page, String module, String r) {
    	// Uses the same "22" code as the page show senders but also fills block and rseat. The
    	// Context argument is not read, and delivery always uses the application context.
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "22";
        pingbackNewStatistics.rpage = page;
        pingbackNewStatistics.block = module;
        pingbackNewStatistics.rseat = r;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * 模块 pingback show
     */
    public void pingBackForBlockShow(Context context, String page, String module) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = page;
        pingbackNewStatistics.block = module;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Block show event that also carries the album id in c1.
     */
    public void pingBackForRewardShow(Context context, String page, String module, String albumId) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = page;
        pingbackNewStatistics.block = module;
        pingbackNewStatistics.c1 = albumId;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Click counterpart of pingBackForRewardShow. It adds rseat, puts cnt into mcnt, and carries
     * the album id in c1 as well.
     */
    public void pingBackForRewardClick(Context context, String page, String module, String rseat, String cnt,
    		String albumId) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rpage = page;
        pingbackNewStatistics.block = module;
        pingbackNewStatistics.rseat = rseat;
        pingbackNewStatistics.mcnt = cnt;
        pingbackNewStatistics.c1 = albumId;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * 订阅PINGBACK click
     */
    public void pingBackForSubscribeClick(Context context, String page, String module, String r) {
    	// Same fields as pingBackForSubscribeShow, but sent with the click code "20".
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rpage = page;
        pingbackNewStatistics.block = module;
        pingbackNewStatistics.rseat = r;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    // the trailing extra parameters are accepted but not sent
    public void clickPingback4MbdAct(Context context, String rseat, String block, String position, String rpage,
    		String... extraParams) {
    	// Fills the same four fields as clickPingbackNew and sends them with the click code.
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rseat = rseat;
        pingbackNewStatistics.block = block;
        pingbackNewStatistics.position = position;
        pingbackNewStatistics.rpage = rpage;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Overload resolution picks between this method and the next one. A call with exactly six
     * Strings after the Context matches the fixed-arity overload before varargs are considered, so
     * it sends mcnt and bstp. Any other count lands here.
     */
    public void clickPingback4AltAct(Context context, String rseat, String block, String position, String rpage,
    		String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rseat = rseat;
        pingbackNewStatistics.block = block;
        pingbackNewStatistics.position = position;
        pingbackNewStatistics.rpage = rpage;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Same as the varargs overload plus mcnt (from cnt) and bstp, chosen when exactly six Strings
     * follow the Context.
     */
    public void clickPingback4AltAct(Context context, String rseat, String be, String position, String rpage,
            String cnt, String bstp) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "20";
        pingbackNewStatistics.rseat = rseat;
        pingbackNewStatistics.block = be;
        pingbackNewStatistics.position = position;
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.mcnt = cnt;
        pingbackNewStatistics.bstp = bstp;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Page show with only rpage. Anything passed in extraParams is not read.
     */
    public void showPagePingback4MbdAct(Context context, String rpage, String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "22";
        pingbackNewStatistics.rpage = rpage;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Block show with rpage and block only. Its output matches showBlockPingback4AltAct and
     * showBlockPingbackNew.
     */
    public void showBlockPingback4MbdAct(Context context, String rpage, String be, String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * A call with exactly four Strings after the Context resolves to the fixed-arity overload
     * below, which also sends mcnt and bstp. Other counts come here.
     */
    public void showBlockPingback4AltAct(Context context, String rpage, String be, String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Fixed-arity overload. cnt goes into mcnt and bstp is sent as given.
     */
    public void showBlockPingback4AltAct(Context context, String rpage, String be, String cnt, String bstp) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        pingbackNewStatistics.mcnt = cnt;
        pingbackNewStatistics.bstp = bstp;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Page show code "22", but unlike showPagePingback4MbdAct it also fills block.
     */
    public void showPagePingback4AltAct(Context context, String rpage, String be, String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "22";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * Block show that also sets bstp. Extra parameters are not read.
     */
    public void showBlockPingback4MbdVip(Context context, String rpage, String be, String bstp, String... extraParams) {
    	ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
        pingbackNewStatistics.t = "21";
        pingbackNewStatistics.rpage = rpage;
        pingbackNewStatistics.block = be;
        pingbackNewStatistics.bstp = bstp;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, pingbackNewStatistics);
    }

    /**
     * 泡泡展示 pingback
     */
    public void showPingBack4PaoPao(Context context, String block) {
        // Hand-built URL for a bubble show. Only u is passed through StringUtils.encoding. block
        // and the other values are appended as they are, so a value containing & or = adds or
        // splits query parameters.
        StringBuilder url = new StringBuilder("http://pingback.example/pop?");
        // The passport module is queried on each call. pu below is empty when there is no login
        // response. This method has no try/catch, so any exception reaches the caller.
        UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // p1 depends on ApkInfoUtil.isQiyiPackage. v and popv both carry the client version, and
        // wallid is always sent empty.
        url.append("t=").append("21").append("&")
                .append("block=").append(block).append("&")
                .append("p1=").append(ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222").append("&")
                .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                .append("pu=").append(userInfo
                        .getLoginResponse() == null ? "" : userInfo
                        .getLoginResponse()
                        .getUserId()).append("&")
                .append("mkey=").append(AppConstants.param_mkey_phone).append("&")
                .append("v=").append(QyContext.getClientVersion(context)).append("&")
                .append("popv=").append(QyContext.getClientVersion(context)).append("&")
                .append("wallid=").append("");
        // addPingbackTask sends the URL immediately and then releases the task.
        addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
    }

    /**
     * 泡泡点击 pingback
     */
    public void clickPingBack4PaoPao(Context context, String rseat) {
        // Same URL as showPingBack4PaoPao, except that t is the click code and rseat takes the
        // place of block.
        StringBuilder url = new StringBuilder("http://pingback.example/pop?");
        UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        url.append("t=").append("20").append("&")
                .append("rseat=").append(rseat).append("&")
                .append("p1=").append(ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222").append("&")
                .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                .append("pu=").append(userInfo
                        .getLoginResponse() == null ? "" : userInfo
                        .getLoginResponse()
                        .getUserId()).append("&")
                .append("mkey=").append(AppConstants.param_mkey_phone).append("&")
                .append("v=").append(QyContext.getClientVersion(context)).append("&")
                .append("popv=").append(QyContext.getClientVersion(context)).append("&")
                .append("wallid=").append("");
        addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
    }

    /**
     * 泡泡底部提示展示 pingback
     */
    public void showPingBack4PaoPaoBottomTips(Context context, String block, String s2, String popty) {
        // Any exception raised while building or sending is printed and swallowed, so the caller
        // never sees a failure, but that event is lost.
        try {
            StringBuilder url = new StringBuilder("http://pingback.example/pop?");
            UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            // Same base parameters as the plain bubble show, plus a fixed s1 and the caller's s2
            // and popty. wallid is not sent.
            url.append("t=").append("21").append("&")
                    .append("block=").append(block).append("&")
                    .append("p1=").append(ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222").append("&")
                    .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                    .append("pu=").append(userInfo
                            .getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId()).append("&")
                    .append("mkey=").append(AppConstants.param_mkey_phone).append("&")
                    .append("v=").append(QyContext.getClientVersion(context)).append("&")
                    .append("popv=").append(QyContext.getClientVersion(context)).append("&")
                    .append("s1=").append("paopop").append("&")
                    .append("s2=").append(s2).append("&")
                    .append("popty=").append(popty);
            addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 泡泡底部提示点击 pingback
     */
    public void clickPingBack4PaoPaoBottomTips(Context context, String rseat, String s2, String popty) {
        // Click version of the bottom-tips pingback, wrapped in the same catch-all so that
        // failures are only printed.
        try {
            StringBuilder url = new StringBuilder("http://pingback.example/pop?");
            UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            // rseat replaces block. Everything else matches showPingBack4PaoPaoBottomTips.
            url.append("t=").append("20").append("&")
                    .append("rseat=").append(rseat).append("&")
                    .append("p1=").append(ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222").append("&")
                    .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                    .append("pu=").append(userInfo
                            .getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId()).append("&")
                    .append("mkey=").append(AppConstants.param_mkey_phone).append("&")
                    .append("v=").append(QyContext.getClientVersion(context)).append("&")
                    .append("popv=").append(QyContext.getClientVersion(context)).append("&")
                    .append("s1=").append("paopop").append("&")
                    .append("s2=").append(s2).append("&")
                    .append("popty=").append(popty);
            addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 泡泡底部提示启动统计
     */
    public void startPingBack4PaoPaoBottomTips(Context context, String s2) {
        // Start statistic for the bottom tips, with the same catch-all handling as the show and
        // click versions.
        try {
            StringBuilder url = new StringBuilder("http://pingback.example/pop?");
            UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            // Uses its own t value, sends rseat empty, and leaves out popty. Only s2 comes from
            // the caller.
            url.append("t=").append("505231_1").append("&")
                    .append("rseat=").append("").append("&")
                    .append("p1=").append(ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222").append("&")
                    .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                    .append("pu=").append(userInfo
                            .getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId()).append("&")
                    .append("mkey=").append(AppConstants.param_mkey_phone).append("&")
                    .append("v=").append(QyContext.getClientVersion(context)).append("&")
                    .append("popv=").append(QyContext.getClientVersion(context)).append("&")
                    .append("s1=").append("paopop").append("&")
                    .append("s2=").append(s2);
            addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * Sends the same fields as sendPluginOffLinePingback: the click code plus rseat.
     */
    public void qimoSettingsPingback(String rseat) {
        ClickPingbackNewStatistics clickPingbackstatistics = new ClickPingbackNewStatistics();
        clickPingbackstatistics.t = "20";
        clickPingbackstatistics.rseat = rseat;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, clickPingbackstatistics);
    }

    /**
     * 展示类型 pingback
     *
     * @param context
     * @param rpage       页面
     * @param be          模块内容
     * @param extraParams 未使用
     */
    public void showBlockPingbackNew(Context context, String rpage, String be, String... extraParams) {
        // Its output matches showBlockPingback4MbdAct. Context and extraParams are not read.
        ClickPingbackNewStatistics clickPingbackstatistics = new ClickPingbackNewStatistics();
        clickPingbackstatistics.t = "21";
        clickPingbackstatistics.rpage = rpage;
        clickPingbackstatistics.block = be;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, clickPingbackstatistics);
    }

    /**
     * 点击类型 pingback
     *
     * @param context
     * @param rseat       点击事件位置
     * @param be          模块内容
     * @param cnt         模块位置
     * @param rpage       页面
     * @param extraParams 未使用
     */
    public void clickPingbackNew(Context context, String rseat, String be, String cnt, String rpage, String... extraParams) {
        // cnt is sent as position, not mcnt. The result matches clickPingback4MbdAct with the same
        // arguments.
        ClickPingbackNewStatistics clickPingbackstatistics = new ClickPingbackNewStatistics();
        clickPingbackstatistics.t = "20";
        clickPingbackstatistics.rseat = rseat;
        clickPingbackstatistics.block = be;
        clickPingbackstatistics.position = cnt;
        clickPingbackstatistics.rpage = rpage;
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, clickPingbackstatistics);
    }

    /**
     * 消息展示 pingback
     *
     * @param context
     * @param deliverMsgShowStatistics
     */
    public void showPagePingback4Msg(Context context, DeliverMsgShowStatistics deliverMsgShowStatistics) {
        // A null statistics object sends nothing. A non-null one goes to the /b endpoint, not the
        // bubble endpoint.
        if (deliverMsgShowStatistics != null) {
            UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            StringBuilder url = new StringBuilder("http://pingback.example/b?");
            // Here the platform is split into pf, p and p1, unlike the combined p1 used by the
            // bubble URLs. bstp is fixed, and the remaining values are appended from the
            // statistics object without encoding.
            url.append("t=").append("21").append("&")
                    .append("bstp=").append("31_msg").append("&")
                    .append("pf=").append(ApkInfoUtil.isQiyiPackage(context) ? "2" : "202").append("&")
                    .append("p=").append("22").append("&")
                    .append("p1=").append("222").append("&")
                    .append("u=").append(StringUtils.encoding(QyContext.getQiyiId(context))).append("&")
                    .append("pu=").append(userInfo
                            .getLoginResponse() == null ? "" : userInfo
                            .getLoginResponse()
                            .getUserId()).append("&")
                    .append("block=").append(deliverMsgShowStatistics.getBlock()).append("&")
                    .append("msgid=").append(deliverMsgShowStatistics.getMsgid()).append("&")
                    .append("rseat=").append(deliverMsgShowStatistics.getRseat()).append("&")
                    .append("mssgnumb=").append(deliverMsgShowStatistics.getMssgnumb()).append("&")
                    .append("qyidv2=").append(DeviceUtils.getQyIdV2(QyContext.sAppContext)).append("&")
                    .append("pos=").append(deliverMsgShowStatistics.getPos());
            // No try/catch surrounds this method, so a failure while building or sending
            // propagates to the caller.
            addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
        }
    }

    /**
     * 推荐频道 点击PINGBACK
     *
     * @param albumId
     * @param pingback_data
     * @param mType
     * @param rank
     * @param pType
     * @param isClick
     */
    public void sendChannelClickPingbackForRecommend(String albumId, String pingback_data, String mType, String rank, String pType,
                                                     boolean isClick) {

        // Any exception is logged with logTag and swallowed. This includes a null pingback_data,
        // which fails on split, so no pingback is sent in that case.
        try{
            // Parses a query-like string into a map. For example, "event_id=e1&bkt=b2&area=a3"
            // gives {event_id=e1, bkt=b2, area=a3}.
            String pingback_datas[] = pingback_data.split("&");
            Map<String, String> pingbackDatas = new HashMap<String, String>();
            for (int i = 0; i < pingback_datas.length; i++) {
                String keyandvalue[] = pingback_datas[i].split("=");

                // Only pieces that split into exactly two parts are kept. "k=a=b", "flag" and "k="
                // (split drops the trailing empty part) are all skipped. For a repeated key, the
                // last value wins.
                if (null != keyandvalue && keyandvalue.length == 2) {
                    pingbackDatas.put(keyandvalue[0], keyandvalue[1]);
                }
            }

            UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            // Only event_id, bkt and area are read from the map. Other keys in pingback_data are
            // ignored.
            String event_id = StringUtils.toStr(pingbackDatas.get("event_id"), "");
            String event_bkt = StringUtils.toStr(pingbackDatas.get("bkt"), "");
            String event_area = StringUtils.toStr(pingbackDatas.get("area"), "");

            // usract depends on isClick. ppuid is "NA" when there is no login response. platform
            // is computed inline from ApkInfoUtil.isQiyiPackage (33 for it, 2033 otherwise), not
            // through getPlatformId, which tests ApkInfoUtil.isPpsPackage.
            String pingback = "http://recstats.example/tmpstats.gif?type=service20151109&usract=" + (isClick ? "userclick" : "userslide") +
                    "&ppuid=" + (null == userInfo.getLoginResponse() ? "NA" : userInfo.getLoginResponse().getUserId()) +
                    "&uid=" + StringUtils.encoding(QyContext.getQiyiId(QyContext.sAppContext)) +
                    "&event_id=" + event_id +
                    "&bkt=" + event_bkt +
                    "&area=" + event_area +
                    "&rank=" + rank +
                    "&platform=" + (ApkInfoUtil.isQiyiPackage(QyContext.sAppContext) ? "33" : "2033") +
                    "&tcid=" + albumId +
                    "&source=" + pType +
                    "&m_type=" + mType;

            if (!StringUtils.isEmpty(pingback)) {
                addPingbackTask(PingBackTask.obtain(pingback, 1, ""));
            }
        } catch (Exception e) {
            DebugLog.log(logTag, e.toString());
        }
    }

    /**
     * 推荐频道 展示PINGBACK
     *
     * @param pingback_data
     * @param cid
     * @param rank
     * @param rowNum
     * @param pType
     */
    public void sendChannelShowPingbackForRecommend(String pingback_data, String cid, String rank, String rowNum, String pType) {

        // Unlike the click version, this method checks for empty data first, so empty
        // pingback_data sends nothing without reaching the catch.
        try {
            if (!StringUtils.isEmpty(pingback_data)) {
                // Same key=value parsing as in sendChannelClickPingbackForRecommend: a piece
                // without exactly one "=" is dropped, and a later duplicate key overwrites an
                // earlier one.
                String pingback_datas[] = pingback_data.split("&");
                Map<String, String> pingbackDatas = new HashMap<String, String>();
                for (int i = 0; i < pingback_datas.length; i++) {
                    String keyandvalue[] = pingback_datas[i].split("=");

                    if (null != keyandvalue && keyandvalue.length == 2) {
                        pingbackDatas.put(keyandvalue[0], keyandvalue[1]);
                    }
                }

                UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
                String event_id = StringUtils.toStr(pingbackDatas.get("event_id"), "");
                String event_bkt = StringUtils.toStr(pingbackDatas.get("bkt"), "");
                String event_area = StringUtils.toStr(pingbackDatas.get("area"), "");

                // usract is fixed to show. The URL adds cid and row_num, leaves out tcid and
                // m_type, and takes platform from getPlatformId.
                String pingback = "http://recstats.example/tmpstats.gif?type=service20151109&usract=show" +
                        "&ppuid=" + (null == userInfo.getLoginResponse() ? "NA" : userInfo.getLoginResponse().getUserId()) +
                        "&uid=" + StringUtils.encoding(QyContext.getQiyiId(QyContext.sAppContext)) +
                        "&event_id=" + event_id +
                        "&cid=" + cid +
                        "&bkt=" + event_bkt +
                        "&area=" + event_area +
                        "&row_num=" + rowNum +
                        "&platform=" + getPlatformId(QyContext.sAppContext) +
                        "&source=" + pType +
                        "&rank=" + rank;

                addPingbackTask(PingBackTask.obtain(pingback, 1, ""));
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }


    /**
     * 生成onClick的pingback string，eventId 为空时返回 null
     *
     * @param block
     * @param eventId
     * @return
     */
    public String onCreatMainUIOnClickPingbackData(int block, String tag, int cid, String eventId, String type) {

        // Stays null when eventId is empty, so callers must handle a null return.
        String blockPingbackStr = null;
        if (!StringUtils.isEmpty(eventId)) {
            // Parsing happens only when eventId has exactly six &-separated parts. With any other
            // count, all extracted fields stay empty, but a data string is still built with the
            // rank, platform and areaid values.
            String[] areaTmp = eventId.split("&");
            String event_id = "";
            String event_bkt = "";
            String event_area = "";
            String event_cid = "";
            String event_fromtype = "";
            String event_tag = "";
            // The parts are read by position, not by key. For
            // "event_id=e1&bkt=b&area=a&cid=5&fromType=f&tag=t" this gives e1, b, a, 5, f and t.
            if (areaTmp.length == 6) {
                String eventtmp = areaTmp[0];
                // A prefix is stripped only when the part starts with it. A part like "x=1" in
                // this slot is kept whole as the value.
                if (null != eventtmp && eventtmp.indexOf("event_id=") == 0) {
                    eventtmp = eventtmp.substring("event_id=".length());
                }

                event_id = eventtmp;
                eventtmp = areaTmp[1];
                if (null != eventtmp && eventtmp.indexOf("bkt=") == 0) {
                    eventtmp = eventtmp.substring("bkt=".length());
                }
                event_bkt = eventtmp;
                eventtmp = areaTmp[2];
                if (null != eventtmp && eventtmp.indexOf("area=") == 0) {
                    eventtmp = eventtmp.substring("area=".length());
                }
                event_area = eventtmp;
                eventtmp = areaTmp[3];
                // Unlike the other parts, cid is taken only when its prefix is present. Otherwise
                // event_cid stays empty and the next check falls back to the cid argument.
                if (null != eventtmp && eventtmp.indexOf("cid=") == 0) {
                    event_cid = eventtmp.substring("cid=".length());
                }
                if (StringUtils.isEmpty(event_cid) || (TextUtils.equals(event_cid, "") && TextUtils.equals(event_cid, "0"))) {
                    event_cid = StringUtils.toStr(cid, "");
                }
                eventtmp = areaTmp[4];
                if (null != eventtmp && eventtmp.indexOf("fromType=") == 0) {
                    eventtmp = eventtmp.substring("fromType=".length());
                }
                event_fromtype = eventtmp;
                eventtmp = areaTmp[5];
                if (null != eventtmp && eventtmp.indexOf("tag=") == 0) {
                    eventtmp = eventtmp.substring("tag=".length());
                }
                event_tag = eventtmp;


            }

            // The int block argument is written as rank and type as areaid, and event_id appears
            // twice, once as event_id and once as source_event. With the six-part example above,
            // this starts "event_id=e1&bkt=b&area=a&rank=…".
            blockPingbackStr = "event_id=" + event_id +
                    "&bkt=" + event_bkt +
                    "&area=" + event_area +
                    "&rank=" + block +
                    "&tag=" + event_tag +
                    "&platform=" + getPlatformId(QyContext.sAppContext) +
                    "&source_event=" + event_id +
                    "&areaid=" + type +
                    "&fromType=" + event_fromtype;

            // The built string is logged under the "mainui" tag for every non-empty eventId.
            DebugLog.log("mainui", "onCreatMainUIOnClickPingbackData " + blockPingbackStr);
        }

        return blockPingbackStr;
    }


    /**
     * Builds a full alt/act click URL by hand, with a timestamp, VIP type, content mode and device
     * id added. It has no try/catch, so failures reach the caller.
     */
    public void sendChannelSaveClickPingbackForLongyuan(String rpage, String rseat, String bstp, String position, String qpId, String be, String block) {
        // p1 is chosen in two steps: a pad client always gets the pad code, and otherwise the
        // package check decides. When getMod returns null, StringBuilder.append writes the text
        // "null" for mod. hu is -1 when the user is not logged in.
        StringBuilder url = new StringBuilder("http://pingback.example/v5/alt/act?");
        UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        url.append("t=").append("20").append("&").append("bstp=").append(bstp).append("&").append("p1=").append((QYProperties.isClientPad() ? "2_21_212" : (
                ApkInfoUtil.isQiyiPackage(QyContext.sAppContext) ? "2_22_222" : "202_22_222"))).append("&").append("u=").append(StringUtils.encoding(QyContext.getQiyiId(QyContext.sAppContext))).append("&").append("pu=").append(userInfo
                .getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId()).append("&").append("mkey=").append(AppConstants.param_mkey_phone).append("&").append("v=").append(QyContext.getClientVersion(QyContext.sAppContext)).append("&").append("rseat=").append(rseat).append("&")
                .append("position=").append(position).append("&")
                .append("rpage=").append(rpage).append("&")
                .append("stime=").append(System.currentTimeMillis()).append("&")
                .append("hu=").append(getVipType()).append("&")
                .append("de=").append(QyContext.getSid()).append("&")
                .append("mod=").append(getMod()).append("&")
                .append("qpid=").append(qpId).append("&")
                .append("qyidv2=").append(DeviceUtils.getQyIdV2(QyContext.sAppContext)).append("&")
                .append("block=").append(be).append("&")
                .append("mcnt=").append(block);
        // The whole URL is sent as built, because addPingbackTask disables the default parameters.
        addPingbackTask(PingBackTask.obtain(url.toString(), 1, ""));
    }

    /**
     * @return -1 未登录或无法判断，0/2/3/4 为会员类型
     */
    public static int getVipType() {
        // Returns -1 when the user info, login response or VIP record is missing, or when no rule
        // below matches.
        int returnType = 0;
        UserInfo userInfo = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        int vipType = 0;
        int vipBean = 0;
        int vipStatus;
        if (userInfo == null || userInfo.getLoginResponse() == null
                || userInfo.getLoginResponse().vip == null) {
            return -1;
        }
        // The three VIP strings are parsed in order; a null or empty string counts as 0. If v_type
        // is "1" and surplus is "x", vipType stays 1 and vipBean 0.
        try {
            vipType = userInfo.getLoginResponse().vip.v_type == null || StringUtils
                    .isEmpty(userInfo.getLoginResponse().vip.v_type) ? 0 : Integer.parseInt(userInfo
                    .getLoginResponse().vip.v_type);
            vipBean = userInfo.getLoginResponse().vip.surplus == null || StringUtils
                    .isEmpty(userInfo.getLoginResponse().vip.surplus) ? 0 : Integer.parseInt(userInfo
                    .getLoginResponse().vip.surplus);
            vipStatus = userInfo.getLoginResponse().vip.status == null || StringUtils
                    .isEmpty(userInfo.getLoginResponse().vip.status) ? 0 : Integer.parseInt(userInfo
                    .getLoginResponse().vip.status);
        } catch (NumberFormatException e) {
            DebugLog.e(logTag, e.toString());
            // values parsed before the failure are kept
            vipStatus = 0;
        }
        int userVipType = -1;
        // A positive type with a positive surplus and status 0 or 2 gives 0. Status 1 with a
        // surplus of 0 or more gives 3 for type 1, 2 for type 3 and 4 for type 4. For example,
        // type "1", surplus "5", status "1" gives 3, and type "4", surplus "0", status "0" gives
        // -1.
        if (vipType > 0 && vipBean > 0 && (vipStatus == 2 || vipStatus == 0)) {
            userVipType = 0;
        } else if ((vipType == 1 && vipBean > 0 && vipStatus == 1) ||
                (vipType == 1 && vipStatus == 1 && vipBean == 0)) {
            userVipType = 3;
        } else if ((vipType == 3 && vipBean > 0 && vipStatus == 1) ||
                (vipType == 3 && vipStatus == 1 && vipBean == 0)) {
            userVipType = 2;
        } else if ((vipType == 4 && vipBean > 0 && vipStatus == 1) ||
                (vipType == 4 && vipStatus == 1 && vipBean == 0)) {
            userVipType = 4;
        }
        return userVipType;
    }

    /**
     * A null task or one with an empty URL is ignored. Otherwise the URL is sent at once with
     * default parameters disabled, so only the hand-built query goes out. The task is then
     * released, so callers must not reuse it after this call.
     */
    public void addPingbackTask(PingBackTask task) {
        if (task != null && StringUtils.isNotEmpty(task.getRequestUrl())) {
            Pingback.instantPingback().initUrl(task.getRequestUrl()).disableDefaultParams().send();
            task.release();
        }
    }

    /**
     * 获取内容模式
     *
     * @return cn_s/cn_t/tw_s/tw_t，其余情况为 null
     */
    public static String getMod() {
        // TW area mode maps to tw_s or tw_t and ZH area mode to cn_s or cn_t. CN system language
        // gives the s form, and HK or TW gives the t form. Any other mode or language returns
        // null.
        String mod = null;
        if (ModeContext.getAreaMode() == AreaMode.Mode.TW) {
            if (ModeContext.getSysLang() == AreaMode.Lang.CN) {
                mod = "tw_s";
            } else if (ModeContext.getSysLang() == AreaMode.Lang.HK || ModeContext.getSysLang() == AreaMode.Lang.TW) {
                mod = "tw_t";
            }
        } else if (ModeContext.getAreaMode() == AreaMode.Mode.ZH) {
            if (ModeContext.getSysLang() == AreaMode.Lang.CN) {
                mod = "cn_s";
            } else if (ModeContext.getSysLang() == AreaMode.Lang.HK || ModeContext.getSysLang() == AreaMode.Lang.TW) {
                mod = "cn_t";
            }
        }
        return mod;
    }

    /**
     * Returns 2033 for the PPS package and 33 otherwise. The recommendation show URL and the main
     * UI click data use this value.
     */
    public int getPlatformId(Context context) {
        return ApkInfoUtil.isPpsPackage(context)?2033:33;
    }
}
