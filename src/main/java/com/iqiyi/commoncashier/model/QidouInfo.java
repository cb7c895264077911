/*
 * Holds a list of Qidou entries plus a QR-code expiry and recharge limits that start at 0.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 奇豆充值列表数据解析
 * */
public class QidouInfo extends PayBaseModel implements Serializable {

    public String code;
    public String msg;//如果失败，错误信息
    public List<Qidou> qidouList;
    public int qrCodeExpire;//二维码支付超时时间
    public int rechargeLimitMax = 0;
    public int rechargeLimitMin = 0;

    public static class Qidou extends PayBaseModel implements Sortable {
        public String amount = "";//奇豆的充值金额
        public int bySort = 0;//排序
        public boolean checked = false;
        public boolean canEdit = false;
        @Override
        public int sortKey() {
            return bySort;
        }
    }

}
