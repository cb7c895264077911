/*
 * Runs a payment step that takes an OrderInfo argument and produces a PayResultData result, using
 * a GroupedRegistry as its handler registry. Callers register Interceptor2 handlers under a group
 * name with sendPayEvent and pick the active group with notifyPayResult. Both go through
 * getPortraitView, whose cast relies on the GroupedRegistry the constructor passes to the base
 * class.
 */
package payment.ui;

import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.pay.PayResultData;

import app.pay5.BasePay;
import app.pay5.GroupedRegistry;
import app.pay5.Interceptor2;
import app.pay5.PayContext;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;

public class PayResultPresenter extends BasePay<OrderInfo, PayResultData> {
    public String pageId;

    public PayResultPresenter(PayContext payContext, String pageId) {
        super(payContext, new GroupedRegistry());
        this.pageId = pageId;
        this.setSkip(false);
    }

    public void sendPayEvent(String eventGroup, Interceptor2 eventHandler) {
        getPortraitView().registerInGroup(eventGroup, eventHandler);
    }

    public GroupedRegistry getPortraitView() {
        return (GroupedRegistry) super.getRegistry();
    }

    public void notifyPayResult(String event) {
        getPortraitView().setGroup(event);
    }

    @Override
    public void onEvent(Object data, String code, String pingbackParam) {
        super.onEvent(data, code, pingbackParam);
    }


    /**
     * Adds the order's detail, reserved and flag values, plus PayVipInfoUtils.getBossPlatform(),
     * to the base pingback parameters. Without an OrderInfo argument, only the base fields are
     * set.
     */
    @Override
    protected void onPingback(BasePay.Params params) {
        super.onPingback(params);
        OrderInfo orderInfo = this.getArg();
        if (orderInfo == null) {
            return;
        }
        params.detail = orderInfo.detail;
        params.extra = PayVipInfoUtils.getBossPlatform();
        params.reserved = orderInfo.reserved;
        params.flag = orderInfo.flag;
    }

}
