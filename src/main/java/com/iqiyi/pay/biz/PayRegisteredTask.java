/*
 * Turns a registration JSON string into a pay screen launch. initRegisteredData parses it with
 * PayRegisteredUtils and sends any biz id other than the cashier or wallet id to the register
 * page. For the pay plugin it hands the parsed bean to dispatchBizSubId, which picks a start
 * method by sub id. Each start method reads key=value fields from the bean's params string into a
 * PayConfiguration and passes it to QYPayTask. Exceptions along this path end in a log line rather
 * than propagating, because initRegisteredData wraps the whole dispatch in one try block.
 */
package com.iqiyi.pay.biz;

import android.content.Context;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;

import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

public class PayRegisteredTask {
    private PayRegisteredTask() {
    }

    /**
     * The single instance is built when this class is first touched, which getInstance does; the
     * field is also public, so it can be read directly.
     */
    public static class PayRegisteredTaskInner {
        public static final PayRegisteredTask INSTANCE = new PayRegisteredTask();

        private PayRegisteredTaskInner() {
        }
    }

    public static PayRegisteredTask getInstance() {
        return PayRegisteredTaskInner.INSTANCE;
    }

    /**
     * 解析数据并分发到目标业务
     *
     * @param context       上下文
     * @param registeredUrl 注册url
     */
    public void initRegisteredData(Context context, String registeredUrl) {
        //解析数据
        if (BaseCoreUtil.isEmpty(registeredUrl)) {
            // An empty url never reaches the parser; nothing is launched and only an error is
            // logged.
            DbLog.e("PayRegisteredTask", "registered url error");
            return;
        }
        try {
            // A null bean from parse is not an error here: the getters then return "error", which
            // matches no biz id, so the request goes to the register page with "error" as the
            // plugin name.
            PayRegisteredUtils.RegBean regBean = PayRegisteredUtils.parse(registeredUrl);
            String pluginName = PayRegisteredUtils.getPluginName(regBean);
            String bizId = PayRegisteredUtils.getBizId(regBean);
            if (!PayRegisteredConstants.CASHIER_BIZ_ID.equals(bizId) &&
                    !PayRegisteredConstants.WALLET_BIZ_ID.equals(bizId)) {
                PayBaseInfoUtils.toRegisterPage(context, registeredUrl, pluginName);
                return;
            }
            // A null pluginName would make this String switch throw NullPointerException, which
            // the catch below logs as a plugin name error. Only the pay plugin leads to a screen;
            // wallet and other names end here.
            switch (pluginName) {
                case PayRegisteredConstants.QIYI_PAY_PLUGIN:
                    dispatchBizSubId(context, regBean);
                    break;
                case PayRegisteredConstants.QIYI_WALLET_PLUGIN:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbLog.e("PayRegisteredTask", "plugin_name error");
        }
    }

    private void dispatchBizSubId(Context context, PayRegisteredUtils.RegBean regBean) {
        // A null context is replaced by the one QYPayManager holds before any start method runs.
        if (context == null) {
            context = QYPayManager.getInstance().mContext;
        }
        String bizSubId = PayRegisteredUtils.getBizSubId(regBean);
        // Sub id 5 and unknown ids start nothing. Exceptions thrown here, or by the start methods
        // that have no try of their own, reach the catch in initRegisteredData.
        switch (bizSubId) {
            case PayRegisteredConstants.BIZ_SUB_ID_1:
                startPelteTro(context, regBean);
                break;
            case PayRegisteredConstants.BIZ_SUB_ID_2:
                startSingleCashier(context, regBean);
                break;
            case PayRegisteredConstants.BIZ_SUB_ID_3:
                startCommonCashier(context, regBean);
                break;
            case PayRegisteredConstants.BIZ_SUB_ID_4:
                startCommonCashierWithRecharge(context, regBean);
                break;
            case PayRegisteredConstants.BIZ_SUB_ID_5:
                break;
            case PayRegisteredConstants.BIZ_SUB_ID_6:
                startAutoRenew(context, regBean);
                break;
            default:
                break;
        }
    }

    /**
     * 开通会员收银台
     */
    private void startPelteTro(Context context, PayRegisteredUtils.RegBean regBean) {
        // Missing keys read as an empty string rather than null, because getBizParamByKey starts
        // from "" and replaces it only on a match.
        String params = PayRegisteredUtils.getBizParams(regBean);
        PayConfiguration payConfiguration = new PayConfiguration.Builder()
                .setPackageName(PayRegisteredUtils.getBizParamByKey(params, "packageName"))
                .setPelteTroType(PayRegisteredUtils.getBizParamByKey(params, "pelteTroType"))
                .setAlbumId(PayRegisteredUtils.getBizParamByKey(params, "albumId"))
                .setFr(PayRegisteredUtils.getBizParamByKey(params, "fr"))
                .setFc(PayRegisteredUtils.getBizParamByKey(params, "fc"))
                .setFv(PayRegisteredUtils.getBizParamByKey(params, "fv"))
                .setTest(PayRegisteredUtils.getBizParamByKey(params, "test"))
                .setCouponCode(PayRegisteredUtils.getBizParamByKey(params, "couponCode"))
                .setAmount(PayRegisteredUtils.getBizParamByKey(params, "amount"))
                .setVipPayAutoRenew(PayRegisteredUtils.getBizParamByKey(params, "vipPayAutoRenew"))

                .build();
        QYPayTask.toPelteTro(context, payConfiguration);
    }

    /**
     * 单点收银台
     */
    private void startSingleCashier(Context context, PayRegisteredUtils.RegBean regBean) {
        // Same pattern as startPelteTro with fewer fields; with no try here, a failure is logged
        // by initRegisteredData instead.
        String params = PayRegisteredUtils.getBizParams(regBean);
        PayConfiguration payConfiguration = new PayConfiguration.Builder()
                .setPackageName(PayRegisteredUtils.getBizParamByKey(params, "packageName"))
                .setSingleCashierType(PayRegisteredUtils.getBizParamByKey(params, "singleCashierType"))
                .setPid(PayRegisteredUtils.getBizParamByKey(params, "pid"))
                .setAlbumId(PayRegisteredUtils.getBizParamByKey(params, "albumId"))
                .setFr(PayRegisteredUtils.getBizParamByKey(params, "fr"))
                .setFc(PayRegisteredUtils.getBizParamByKey(params, "fc"))

                .build();
        QYPayTask.toSingleCashier(context, payConfiguration);
    }

    /**
     * 通用收银台
     */
    private void startCommonCashier(Context context, PayRegisteredUtils.RegBean regBean) {
        try {
            String params = PayRegisteredUtils.getBizParams(regBean);
            PayConfiguration payConfiguration = new PayConfiguration.Builder()
                    .setPartnerOrderNo(PayRegisteredUtils.getBizParamByKey(params, "partner_order_no"))
                    .setPartner(PayRegisteredUtils.getBizParamByKey(params, "partner"))
                    .setPackageName(PayRegisteredUtils.getBizParamByKey(params, "packageName"))
                    .setCommonCashierType(PayRegisteredUtils.getBizParamByKey(params, "commonCashierType"))
                    .setPlatform(PayRegisteredUtils.getBizParamByKey(params, "platform"))
                    .setFromtype(Integer.parseInt(PayRegisteredUtils.getBizParamByKey(params, "fromtype")))
                    .setRpage(PayRegisteredUtils.getBizParamByKey(params, "rpage"))
                    .setRseat(PayRegisteredUtils.getBizParamByKey(params, "rseat"))
                    .setBlock(PayRegisteredUtils.getBizParamByKey(params, "block"))
                    .build();
            QYPayTask.toCommonCashier(context, payConfiguration);
        } catch (Exception e) {
            DbLog.e("PayRegisteredTask", "params error");
        }
    }

    /**
     * 通用收银台-qd充值后调用
     */
    private void startCommonCashierWithRecharge(Context context, PayRegisteredUtils.RegBean regBean) {
        // Identical to startCommonCashier apart from the extra needRechargeQD field, and it opens
        // the same common cashier.
        try {
            String params = PayRegisteredUtils.getBizParams(regBean);
            PayConfiguration payConfiguration = new PayConfiguration.Builder()
                    .setPartnerOrderNo(PayRegisteredUtils.getBizParamByKey(params, "partner_order_no"))
                    .setPartner(PayRegisteredUtils.getBizParamByKey(params, "partner"))
                    .setPackageName(PayRegisteredUtils.getBizParamByKey(params, "packageName"))
                    .setCommonCashierType(PayRegisteredUtils.getBizParamByKey(params, "commonCashierType"))
                    .setPlatform(PayRegisteredUtils.getBizParamByKey(params, "platform"))
                    .setFromtype(Integer.parseInt(PayRegisteredUtils.getBizParamByKey(params, "fromtype")))
                    .setNeedRechargeQD(PayRegisteredUtils.getBizParamByKey(params, "needRechargeQD"))
                    .setRpage(PayRegisteredUtils.getBizParamByKey(params, "rpage"))
                    .setRseat(PayRegisteredUtils.getBizParamByKey(params, "rseat"))
                    .setBlock(PayRegisteredUtils.getBizParamByKey(params, "block"))
                    .build();
            QYPayTask.toCommonCashier(context, payConfiguration);
        } catch (Exception e) {
            DbLog.e("PayRegisteredTask", "params error");
        }
    }

    /**
     * 自动续费
     */
    private void startAutoRenew(Context context, PayRegisteredUtils.RegBean regBean) {
        try {
            String params = PayRegisteredUtils.getBizParams(regBean);
            PayConfiguration payConfiguration = new PayConfiguration.Builder()
                    .setAutoRenewType(PayRegisteredUtils.getBizParamByKey(params, "autorenewtype"))
                    .build();
            QYPayTask.toAutoRenew(context, payConfiguration);
        } catch (Exception e) {
            DbLog.e("PayRegisteredTask", "params error");
        }
    }
}
