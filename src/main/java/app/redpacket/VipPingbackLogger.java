/*
 * Sends cashier pingback events for red packet blocks, package offers and the red packet float
 * through GpayPingback. Every method does nothing when the model is null. Otherwise it sets the
 * shared page name and the model's e, bkt and r_area values, and puts its string argument, or its
 * last string argument, in ext. Show events send t 21 without rseat, while click, open, close and
 * pay events send t 20 with an rseat naming the action.
 */
package app.redpacket;

import payment.cashier2.RedEnvelopeModel;
import app.pay.stats.GpayPingback;

public class VipPingbackLogger
{
    /**
     * Shared by all methods and all callers; it starts as Mobile_Casher and changes only through
     * setPageName.
     */
    private static String pageName;
    
    static {
        VipPingbackLogger.pageName = "Mobile_Casher";
    }
    
    /**
     * Called when the tear block is closed; the dialog passes the product id, which goes into ext,
     * while block stays Block_show.
     */
    public static void logBlockClose(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "Block_show").addParam("rseat", "Block_close").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s).send();
    }
    
    /**
     * Same request as logBlockClose but with rseat Block_open.
     */
    public static void logBlockOpen(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "Block_show").addParam("rseat", "Block_open").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s).send();
    }
    
    /**
     * The dialog calls this as soon as it posts the delayed block show; it uses the same block as
     * open and close but has no rseat.
     */
    public static void logBlockShow(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "Block_show").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s).send();
    }
    
    /**
     * The block name joins s, n and s2 with underscores: s "p1", n 12 and s2 "0" give
     * bt_package_show_p1_12_0, and s3 goes into ext.
     */
    public static void logPackageClick(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_package_show_" + s + "_" + n + "_" + s2).addParam("rseat", "bt_package_click").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * Builds the same block as logPackageClick and differs only in rseat bt_package_pay.
     */
    public static void logPackagePay(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_package_show_" + s + "_" + n + "_" + s2).addParam("rseat", "bt_package_pay").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * Same block as the package click and pay events, sent with t 21 and no rseat.
     */
    public static void logPackageShow(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_package_show_" + s + "_" + n + "_" + s2).addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * The dialog passes pid, amount, payAutoRenew and productId, so block becomes
     * bt_redpacket_float_show_ followed by pid, amount and payAutoRenew joined by underscores, and
     * ext holds productId.
     */
    public static void logRedPacketFloatClick(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).addParam("rseat", "bt_redpacket_float_click").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * Same block as the float click, with rseat bt_redpacket_float_close; the dialog sends it from
     * its listener's onExpire when n is not 1.
     */
    public static void logRedPacketFloatClose(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).addParam("rseat", "bt_redpacket_float_close").addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * The dialog sends this from its listener's onLoaded when n is not 1.
     */
    public static void logRedPacketFloatShow(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", VipPingbackLogger.pageName).addParam("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).addParam("e", redEnvelopeModel.pingbackE).addParam("bkt", redEnvelopeModel.pingbackBkt).addParam("r_area", redEnvelopeModel.pingbackRArea).addParam("ext", s3).send();
    }
    
    /**
     * Changes the page for every later event from every caller, since the field is static.
     */
    public static void setPageName(final String pageName) {
        VipPingbackLogger.pageName = pageName;
    }
}
