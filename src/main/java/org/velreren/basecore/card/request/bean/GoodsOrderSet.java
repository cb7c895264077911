package org.velreren.basecore.card.request.bean;

import java.util.List;

/**
 * Answer of the goods order query: the answer code and message, and the set of ordered goods
 * with its fee, adjustment and coupon flags and the pay package ids.
 */
public class GoodsOrderSet {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String fee;
        public boolean isAdjusted;
        public boolean isCouponInvolved;
        public List<GoodsOrder> orders;
        public List<String> payPackIdSet;
    }
}
