/*
 * String keys that name the wallet entries: balance plus, balance and bank card.
 */
package com.iqiyi.pay.mywallet;

public class WalletType {
    public static final String MY_BALANCE_PLUS = "my_balance_plus";
    public static final String MY_BALANCE = "my_balance";
    public static final String MY_BANK_CARD = "my_bank_card";
}
