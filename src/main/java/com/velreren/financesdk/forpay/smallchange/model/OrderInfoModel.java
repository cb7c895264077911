package com.velreren.financesdk.forpay.smallchange.model;

import java.io.Serializable;

/**
 * The order of a small-change (wallet) payment: order code and fee, the phone that confirms it,
 * and whether the wallet has a payment password and fingerprint pay turned on (1 yes, 0 no).
 */
public class OrderInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_code = "";
    private String fee = "";
    private String mobile = "";
    private int is_wallet_pwd_set;
    private int is_fp_open;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_wallet_pwd_set() {
        return is_wallet_pwd_set;
    }

    public void setIs_wallet_pwd_set(int is_wallet_pwd_set) {
        this.is_wallet_pwd_set = is_wallet_pwd_set;
    }

    public int getIs_fp_open() {
        return is_fp_open;
    }

    public void setIs_fp_open(int is_fp_open) {
        this.is_fp_open = is_fp_open;
    }
}
