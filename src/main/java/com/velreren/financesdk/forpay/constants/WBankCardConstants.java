/*
 * Int request, response and action codes plus string origin tags for the bank card, recharge,
 * withdraw and password flows.
 */
package com.velreren.financesdk.forpay.constants;

public class WBankCardConstants {

    private WBankCardConstants(){
    }

    /**
     * The int codes fill 1000 to 1015 with no repeats, so a single switch can tell them apart; a
     * new code must avoid this range.
     */
    public static final int ACTION_TO_PAY = 1000;
    public static final int ACTION_TO_BIND_CARD = 1001;
    public static final int ACTION_TO_UNBIND_CARD = 1002;
    public static final int ACTION_TO_CARD_LIST = 1003;

    /**
     * Each response code is its request code plus one.
     */
    public static final int RECHARGE_REQ_CODE = 1004;
    public static final int RECHARGE_REP_CODE = 1005;

    public static final int WITHDRAW_REQ_CODE = 1006;
    public static final int WITHDRAW_REP_CODE = 1007;

    public static final int BANK_CARD_REQ_CODE = 1008;
    public static final int BANK_CARD_REP_CODE = 1009;

    public static final int VERIFY_PWD_REQ_CODE = 1010;
    public static final int VERIFY_PWD_REP_CODE = 1011;

    public static final int SET_OR_REST_PWD_NEW_REQ_CODE = 1013;
    public static final int SET_OR_REST_PWD_NEW_REP_CODE = 1014;
    public static final int SET_PWD_FROM_PLUS = 1015;

    /**
     * Declared out of order; 1012 fills the gap between 1011 and 1013.
     */
    public static final int BALANCE_RESULT_REP_CODE = 1012;

    public static final int TIME_INTERVAL = 500;
    public static final int TIME_INTERVAL_3000 = 3000;

    /**
     * Each origin tag is its constant name in lowercase, so compare with equals.
     */
    public static final String FROM_RECHARGE = "from_recharge";
    public static final String FROM_WITHDRAW = "from_withdraw";

    public static final String FROM_BIND_BANK_CARD = "from_bind_bank_card";
    public static final String FROM_UNBIND_BANK_CARD = "from_unbind_bank_card";
    public static final String FROM_MY_BANK_CARD = "from_my_bank_card";

    public static final String FROM_BANK_CARD_PAY = "from_bank_card_pay";
    public static final String FROM_BANK_SET_OR_RESET_PWD = "from_bank_set_or_reset_pwd";


}
