package org.velreren.android.video.pay.thirdparty.bean;

import android.content.Context;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the pay module (module 0x1C00000): the action picks the cashier or payment, the
 * fields carry its parameters. Beans are pooled: take one with {@link #obtain(int)} and hand it
 * back with {@link #release(PayExBean)}; a released bean is cleared.
 */
public class PayExBean extends ModuleBean {

    /** The pay module's bits of an action. */
    public static final int MODULE_PAY = 0x1C00000;

    private static final int POOL_SIZE = 5;

    private static final Pools.SynchronizedPool<PayExBean> POOL = new Pools.SynchronizedPool<>(POOL_SIZE);

    public Context context;
    public String pid;
    public String serviceCode;
    public String albumId;
    public String fr;
    public String fc;
    public String fv;
    public int fromtype;
    public boolean isFromMyTab;
    public String test;
    public String amount;
    public String vipPayAutoRenew;
    public String coupon;
    public String partner;
    public String partner_order_no;
    public String orderInfo;
    public String platform;
    public String isSupportDarkMode;
    public String url;
    public String vipDopayParams;
    public String comDopayParams;
    public String appoint;
    public String marketExtendContent;
    public String moviePid;
    public String rpage;
    public String s2;
    public String s3;
    public String s4;
    public String supportVipDiscount;
    public String vipType;
    public String from;

    private PayExBean(int action) {
        super(action);
    }

    /** An action without module bits is addressed to the pay module. */
    private static int toModuleAction(int action) {
        return (action & ~0x3fffff) > 0 ? action : (action | MODULE_PAY);
    }

    public static PayExBean obtain(int action) {
        int moduleAction = toModuleAction(action);
        PayExBean bean = POOL.acquire();
        if (bean != null) {
            bean.mAction = moduleAction;
            return bean;
        }
        return new PayExBean(moduleAction);
    }

    /** Clears the bean and keeps it for reuse; null is ignored, a second release is only logged. */
    public static void release(PayExBean bean) {
        if (bean == null) {
            return;
        }
        bean.reset();
        try {
            POOL.release(bean);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        mAction = 0;
        context = null;
        pid = null;
        serviceCode = null;
        albumId = null;
        fr = null;
        fc = null;
        fv = null;
        fromtype = 0;
        isFromMyTab = false;
        test = null;
        amount = null;
        vipPayAutoRenew = null;
        coupon = null;
        partner = null;
        partner_order_no = null;
        orderInfo = null;
        platform = null;
        isSupportDarkMode = null;
        url = null;
        vipDopayParams = null;
        comDopayParams = null;
        appoint = null;
        marketExtendContent = null;
        moviePid = null;
        rpage = null;
        s2 = null;
        s3 = null;
        s4 = null;
        supportVipDiscount = null;
        vipType = null;
        from = null;
    }
}
