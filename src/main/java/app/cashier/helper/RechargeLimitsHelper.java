package app.cashier.helper;

import com.iqiyi.commoncashier.model.RechargeInfo;
import com.iqiyi.pay.qidou.models.QiDouProduct;

import java.util.List;

/**
 * The recharge limits of a Qidou recharge answer: the bounds an amount is checked against (in the
 * products' unit, 100 to 100000000 when the answer gives none) and the bounds shown to the user
 * (the same divided by 100, 1 to 1000000 by default), and the product a page selects.
 */
public final class RechargeLimitsHelper {

    private RechargeLimitsHelper() {
    }

    public static int getMinAmount(RechargeInfo info) {
        if (info == null || info.rechargeLimit == null || info.rechargeLimit.minLimit <= 0) {
            return 100;
        }
        return info.rechargeLimit.minLimit;
    }

    public static int getMaxAmount(RechargeInfo info) {
        if (info == null || info.rechargeLimit == null || info.rechargeLimit.maxLimit <= 0) {
            return 100000000;
        }
        return info.rechargeLimit.maxLimit;
    }

    public static int getMinDisplayAmount(RechargeInfo info) {
        int amount = info == null || info.rechargeLimit == null ? 0 : info.rechargeLimit.minLimit / 100;
        return amount <= 0 ? 1 : amount;
    }

    public static int getMaxDisplayAmount(RechargeInfo info) {
        int amount = info == null || info.rechargeLimit == null ? 0 : info.rechargeLimit.maxLimit / 100;
        return amount <= 0 ? 1000000 : amount;
    }

    /**
     * The previous selection while the list still holds it; else the first product checked "1",
     * else the first product (null for an empty list).
     */
    public static QiDouProduct findDefaultProduct(List<QiDouProduct> products, QiDouProduct previous) {
        if (products == null || products.isEmpty()) {
            return null;
        }
        if (previous != null && products.contains(previous)) {
            return previous;
        }
        for (QiDouProduct product : products) {
            if ("1".equals(product.checked)) {
                return product;
            }
        }
        return products.get(0);
    }
}
