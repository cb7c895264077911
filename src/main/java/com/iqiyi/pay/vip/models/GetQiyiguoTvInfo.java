/*
 * Holds the TV membership response code and message, plus a list of VIP type name and deadline
 * pairs that GetQYGTvParser appends to.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 奇异果tv会员信息
 *
 */
public class GetQiyiguoTvInfo extends PayBaseModel {
    public String code = "";
    public String message = "";


    /**
     * Starts empty rather than null, so the parser can add to it directly and readers need no null
     * check.
     */
    public List<VipTypeDeadline> mVipTypeInfoList = new ArrayList<VipTypeDeadline>();

    public static class VipTypeDeadline {
        public String vipTypeName;  //vip类型名称
        public String deadline;

        public VipTypeDeadline(String vipTypeName, String deadline) {
            this.vipTypeName = vipTypeName;
            this.deadline = deadline;
        }
    }

}
