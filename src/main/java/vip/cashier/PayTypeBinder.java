/*
 * Attaches bank-card pay options, parsed from JSON, to one matching entry of a pay-type list. It
 * returns false early when the JSON or the list is empty, or when parsing yields no cards.
 */
package vip.cashier;

import com.iqiyi.payment.paytype.models.BindCardPayType;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

import app.payment.parser.PayTypeParser;
import app.util8.AppUtils;

/**
 * 绑定支付类型
 */
public class PayTypeBinder {

    /**
     * 设置银行卡绑定支付方式
     */
    public static boolean bindBankCards(List<PayType> payTypeList, String bindCardPayTypeJson) {
        if (AppUtils.isNullOrEmpty(bindCardPayTypeJson)) {
            return false;
        }

        if (payTypeList == null || payTypeList.size() <= 0) {
            return false;
        }

        // Parsing runs only after the cheap emptiness checks have passed.
        List<BindCardPayType> bindCardPayTypeList = PayTypeParser.parseBindCardJson(bindCardPayTypeJson);
        if (bindCardPayTypeList == null || bindCardPayTypeList.size() <= 0) {
            return false;
        }

        for (int i = 0; i < payTypeList.size(); i++) {
            PayType payType = payTypeList.get(i);
            // Only the first entry whose code is 95 or 477 gets the list; later matches are left
            // unchanged, and true is returned at once.
            if (payType != null && ("95".equals(payType.payType) || "477".equals(payType.payType))) {
                payType.bindCardPayTypeList = bindCardPayTypeList;
                return true;
            }
        }

        return false;
    }
}
