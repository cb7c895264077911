package app.redpacket;

import payment.cashier2.RedEnvelopeModel;
import app.pay.stats.GpayPingback;

/**
 * Sends cashier pingbacks. Every method returns without sending when the model is null. Type "21"
 * marks show events and "20" marks clicks, opens and closes.
 */
public class VipPingbackLogger
{
    /**
     * Shared by every pingback sent after setPageName, across all callers, since it is a static
     * field.
     */
    private static String pageName;
    
    static {
        VipPingbackLogger.pageName = "Mobile_Casher";
    }
    
    public static void logBlockClose(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "Block_show").add("rseat", "Block_close").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s).send();
    }
    
    public static void logBlockOpen(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "Block_show").add("rseat", "Block_open").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s).send();
    }
    
    public static void logBlockShow(final String s, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "21").add("rpage", VipPingbackLogger.pageName).add("block", "Block_show").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s).send();
    }
    
    public static void logPackageClick(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        // The block name joins its three arguments with underscores, for example bizId "a",
        // position 2 and channel "b" give "bt_package_show_a_2_b".
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "bt_package_show_" + s + "_" + n + "_" + s2).add("rseat", "bt_package_click").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    public static void logPackagePay(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "bt_package_show_" + s + "_" + n + "_" + s2).add("rseat", "bt_package_pay").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    public static void logPackageShow(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        // Same block as the click and pay events, so the three events for one package can be
        // matched.
        GpayPingback.newRequest().add("t", "21").add("rpage", VipPingbackLogger.pageName).add("block", "bt_package_show_" + s + "_" + n + "_" + s2).add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    public static void logRedPacketFloatClick(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        // Float pingbacks use the same underscore pattern with the "bt_redpacket_float_show_"
        // prefix.
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).add("rseat", "bt_redpacket_float_click").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    public static void logRedPacketFloatClose(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "20").add("rpage", VipPingbackLogger.pageName).add("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).add("rseat", "bt_redpacket_float_close").add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    public static void logRedPacketFloatShow(final String s, final int n, final String s2, final String s3, final RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeModel == null) {
            return;
        }
        GpayPingback.newRequest().add("t", "21").add("rpage", VipPingbackLogger.pageName).add("block", "bt_redpacket_float_show_" + s + "_" + n + "_" + s2).add("e", redEnvelopeModel.entryId).add("bkt", redEnvelopeModel.bucket).add("r_area", redEnvelopeModel.rArea).add("ext", s3).send();
    }
    
    /**
     * Not synchronized, so a change takes effect for every later pingback.
     */
    public static void setPageName(final String pageName) {
        VipPingbackLogger.pageName = pageName;
    }
}
