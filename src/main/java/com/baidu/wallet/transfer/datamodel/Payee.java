package com.baidu.wallet.transfer.datamodel;

import java.io.Serializable;

/**
 * One payee of the transfer history, as the server lists it. recv_type "1" is a bank card
 * (bank name, code and icon address), "10" a wallet account (portrait address). Passed between
 * the transfer screens as an intent extra.
 */
public class Payee implements Serializable {

    public String recv_type;
    public String recv_name;
    public String recv_card_num;
    public String recv_bank_name;
    public String recv_bank_code;
    public String bank_code_url;
    public String portrait_sign;
    public String id_tpl;

    public String getName() {
        return recv_name;
    }
}
