/*
 * Builds one QosDataModel per call and hands it to the same-named class in app.pay.stats. The
 * model copies the caller's tag, partner, cashier and s2 to s4 values, reads DiyStep.value and the
 * boss platform at call time, and sets fv and four flags to fixed values.
 */
package app.casher;

import android.net.Uri;

import app.pay.stats.DiyStep;

import com.iqiyi.basepay.pingback.QosDataModel;

import app.util8.AppUtils;

import pay.info.VipInfoUtils;

/**
 * qos接口调用
 */
public class QosPingback {

    public static void sendQosPingback(String partner, String tag, String src, String cashier, String s2, String s3, String s4, String diy_more) {
        QosDataModel model = new QosDataModel();
        model.diy_step = DiyStep.value;
        model.diy_tag = tag;
        // A null or empty src is stored as an empty string.
        model.diy_src = AppUtils.isNullOrEmpty(src) ? "" : src;
        model.fv = "";
        model.s2 = s2;
        model.s3 = s3;
        model.s4 = s4;
        model.diy_cashier = cashier;
        model.diy_partner = partner;
        model.diy_bossplat = VipInfoUtils.getBossPlatform();
        model.diy_quiet = "0";
        model.diy_testmode = "0";
        model.diy_getskutm = "0";
        model.diy_iscache = "0";
        model.diy_more = diy_more;
        // The call is fully qualified because this class has the same simple name, QosPingback, so
        // an import could not refer to the other class.
        app.pay.stats.QosPingback.sendQos(model, false);
    }

    public static void handleUri(Uri data, boolean ignoreRightSchema) {}

}
