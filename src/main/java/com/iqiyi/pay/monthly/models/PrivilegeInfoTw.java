/*
 * Holds the Taiwan free-deduction privilege: a batch number, an amount as text, and images, each
 * with a link.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 台湾自动续费，获取免扣特权信息
 */
public class PrivilegeInfoTw extends  PayBaseModel{
    /**
     * 图片地址
     */
    public List<ImageItem> imageItems;

    public String batchNo;
    public String amount;

    public static class ImageItem {
        public String imageUrl;
        public String linkUrl;
    }
}
