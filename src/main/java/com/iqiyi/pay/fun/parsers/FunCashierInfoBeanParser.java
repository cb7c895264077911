package com.iqiyi.pay.fun.parsers;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.beans.FunCashierInfo;

import org.json.JSONObject;

/**
 * The cashier view answer as the presenters' bean: read by FunCashierInfoParser, field by field.
 */
public class FunCashierInfoBeanParser extends PayBaseParser<FunCashierInfo> {

    @Override
    public FunCashierInfo parse(JSONObject jsonObject) {
        com.iqiyi.pay.fun.models.FunCashierInfo model = new FunCashierInfoParser().parse(jsonObject);
        if (model == null) {
            return null;
        }
        FunCashierInfo info = new FunCashierInfo();
        info.code = model.code;
        info.msg = model.msg;
        info.partner = model.partner;
        info.userInfo = model.userInfo;
        info.autoRenewRemindBubble = model.autoRenewRemindBubble;
        info.monthProducts = model.monthProducts;
        info.autoProductList = model.autoProductList;
        info.subTitle = model.subTitle;
        info.showAutoRenew = model.showAutoRenew;
        info.autoRenewData = model.autoRenewData;
        info.agreementList = model.agreementList;
        info.privilegeList = model.privilegeList;
        info.vipType = model.vipType;
        info.vipTypeName = model.vipTypeName;
        info.commonQuesData = model.commonQuesData;
        info.morePrivilege = model.morePrivilege;
        return info;
    }
}
