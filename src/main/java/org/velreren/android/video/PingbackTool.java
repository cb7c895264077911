/*
 * Static helpers that report user actions. Most calls go through a chain: sendPermissionPingback
 * fills in type "20" and calls sendPingbackWithBlock, which adds an empty rtag and calls
 * sendPingbackWithParams. sendPingbackWithParams fills a PingbackAltMessage and hands it to
 * MessageDelivery. sendActPingback skips that chain: it builds a complete query URL itself,
 * gathering user, version and device values from the context and other modules, and sends it
 * through Pingback.
 */
package org.velreren.android.video;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.ModuleManager;

import app.passport.vip.VipUtils;
import deliver.PingbackAltMessage;
import deliver.PingbackMessage;
import logging.Logger2;

public class PingbackTool {

    /**
     * Both deliver methods pass the message to the same MessageDelivery singleton; they differ
     * only in the message type they accept.
     */
    public static void deliverPingbackBean(Context ctx, PingbackAltMessage msg) {
        MessageDelivery.getInstance().deliver(ctx, msg);
    }

    public static void deliverPingbackMessage(final Context context, final PingbackMessage msg) {
        MessageDelivery.getInstance().deliver(context, msg);
    }

    public static void sendPermissionPingback(Context context, String page, String rseat) {
        Logger2.i("PingbackTool", "sendPermissionPingback ,rpage=", page, ",rseat = ", rseat);
        // Permission pingbacks always carry type "20" and an empty block.
        sendPingbackWithBlock(context, "20", page, "", rseat);
    }

    public static void sendPingbackWithBlock(Context context, String type, String rpage, String block,
            String rseat) {
        sendPingbackWithParams(context, type, rpage, block, rseat, "");
    }

    public static void sendPingbackWithParams(Context context, String type, String rpage, String block,
            String rseat, String rtag) {
        Logger2.i("PingbackTool", "sendPingback,t=", type, ",rpage=", rpage, ",block = ", block, ",rseat = ", rseat);
        // Every argument is copied as given; nulls are not replaced with empty strings.
        PingbackAltMessage msg = new PingbackAltMessage();
        msg.t = type;
        msg.rpage = rpage;
        msg.block = block;
        msg.rseat = rseat;
        msg.rtag = rtag;
        deliverPingbackBean(context, msg);
    }

    public static void sendActPingback(Context context, String block, String rpage, String rseat, String vFv,
            String type) {

        // Parameters are appended in a fixed order. Only the u value goes through
        // StringUtils.encodeParam; the others are appended unchanged.
        StringBuilder sb = new StringBuilder("http://msg.pingback.example/v5/alt/act?");
        // Asks the passport module for user info with bean code 101. The result must be non-null;
        // pu falls back to "" only when it has no login response.
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(101));
        sb.append("t=").append(type)
                .append("&bstp=").append("0")
                .append("&p1=").append(PlatformUtil.getVersionName(context))
                .append("&u=").append(StringUtils.encodeParam(QyContext.getQiyiId(context)))
                .append("&pu=").append((userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId()))
                .append("&v=").append(QyContext.getClientVersion(context))
                .append("&mkey=").append(QyContext.getMkey())
                .append("&rseat=").append(rseat)
                .append("&block=").append(block)
                .append("&position=").append("")
                .append("&rpage=").append(rpage)
                .append("&stime=").append(System.currentTimeMillis())
                .append("&de=").append(QyContext.getDeParam())
                .append("&hu=").append(VipUtils.getVipLevel())
                .append("&qyidv2=").append(QyContext.getQiyiIdV2(QyContext.getAppContext()))
                .append("&mod=").append(VipUtils.getMode())
                .append("&v_fv=").append(vFv);

        // The query string is already complete here, and disableDefaultParams is called on the
        // builder before send.
        Pingback.instantPingback().initUrl(sb.toString()).disableDefaultParams().send();
    }

    public enum PushType {
        ARRIVE,
        SHOW,
        CLICK;
    }
}
