/*
 * Holds the open-auto-renew result: a code, a failure message, tips, and bound pay types, each
 * with name, tips and an integer status.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 开通自动续费接口返回实体类
 */
public class MonthlyOpenResult extends PayBaseModel {
    public String code;
    /**
     * 返回失败提示信息
     */
    public String msg;

    public String tips;

    public List<BindPayType> bindPayTypes;

    public static class BindPayType {
        public String tips;
        public String name;
        public int status;
    }
}
