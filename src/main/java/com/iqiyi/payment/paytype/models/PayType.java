/*
 * Serializable model for one payment method shown in a cashier, sortable through its sort field.
 * Most string fields start as empty strings, but several, such as textStyle, actCode, showPop and
 * the list fields, start null and need checks before use.
 */
package com.iqiyi.payment.paytype.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;
import java.util.List;

public class PayType implements PayBaseModel.Sortable, Serializable {
    public String payUrl = "";
    public String scanPayUrl = "";
    public String fixedPayUrl = "";
    public int sort = 0;
    public String payType = "";
    public String name = "";
    public String promotion = "";
    /**
     * foldPaytypeList rewrites this so at most one shown entry holds "1" and every hidden entry
     * holds "0".
     */
    public String recommend = "";               //0:not recommend  1:recommend
    public String exPromotion = "";
    public int minusFee = 0;
    public int maxMinusFee = 0;
    public String dutAgreementName = "";
    public String dutAgreementUrl = "";
    public String dutTips = "";
    /**
     * EasyCashierInfoParser treats "1" as hidden and moves such entries behind a fold entry.
     */
    public String is_hide = "";
    public List<PayType> subPayTypeList;
    public String jumpButtonText = "";
    public double exchargeRatio = 1.0;               //汇率
    public String textStyle;
    public String cardId = "";
    public String iconUrl = "";            //图标
    public String extend_params = "";
    public int viewtype = 1;                        //UI类型，默认为1，2 : 隐藏支付方式的收纳卡
    public String account_id = "";

    public int payAutoRenew;
    /**
     * parseDecpAccount fills this from the response's order_code for every pay type it returns.
     */
    public String order_code = "";
    public String channel_code = "";

    public boolean isSelect;

    public boolean pwd_free_supported;
    public String passwordFreeOpenTips;
    public String pwd_free_pay_warning = "";
    public String pwd_free_pay_left_btn = "";
    public String pwd_free_pay_right_btn = "";
    public String showPop;
    public String popTitleImg;
    public String popDetailImg;

    public String qrcode_promotion = "";

    public int show_fee;

    public String type_flag;

    public boolean passwordFreeOpened;

    public String qrcode_supportype = "";

    public String actCode;

    public String marketingCode;                   //marketing Code

    public String extraData = "";

    public boolean hasOff;

    public List<InstallmentPayType> installmentPayTypeList = null;

    public List<BindCardPayType> bindCardPayTypeList = null;

    public String newCardPromoTip = "";

    public String newCardPromoRedPoint = "";

    public String displayed_name_right = "";

    public String extraOperationInfo = "";

    public String groupId = "";

    public PayType subChangePayType;

    /**
     * A boxed Long starting at 0L; unlike the int fields, it can be set to null.
     */
    public Long offPrice = 0L;

    /**
     * The sort key is the sort field as given, which is 0 for entries that never set it.
     */
    @Override
    public int sortKey() {
        return sort;
    }
}
