/*
 * Holds a promotion reply for card binding: discount flag and amount, user name and token, notice
 * lines, agreement block, compliance dialog state, quick-sign roles and the silent-sign dialog
 * config.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;
import com.velreren.financesdk.forpay.compliance.models.UserInfoDialogCommonModel;

import java.util.ArrayList;
import java.util.List;

public class WPromotionalInfoModel extends PayBaseModel {

    public String code = "";
    public String msg = "";

    public boolean has_off;
    public String accessToken;
    public String userName;
    public boolean display;
    public int off_price;
    public boolean bindMobile;
    public ArrayList<String> noticeList;
    public FBankProtocolModel protocol;
    public UserInfoDialogCommonModel complianceState;
    /**
     * Starts as an empty list, unlike noticeList, protocol and dialogInfo, which stay null until
     * they are assigned.
     */
    public List<BankCardQuickItemModel> contractRoleInfo = new ArrayList<>();
    public String bankListTitle = "";
    //实名弹框静默预下单标识
    public String is_cert_set;
    //静默配置弹框品牌和内容的接口通道
    public WQuickSignDialogInfo dialogInfo;

}
