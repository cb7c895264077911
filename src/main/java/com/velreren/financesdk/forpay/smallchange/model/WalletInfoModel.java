package com.velreren.financesdk.forpay.smallchange.model;

import java.io.Serializable;

/**
 * The wallet state the pay page needs: whether fingerprint pay is open and whether a wallet
 * password is set (1 for yes).
 */
public class WalletInfoModel implements Serializable {

    private int is_fp_open;
    private int is_pwd_set;

    public int getIs_fp_open() {
        return is_fp_open;
    }

    public void setIs_fp_open(int is_fp_open) {
        this.is_fp_open = is_fp_open;
    }

    public int getIs_pwd_set() {
        return is_pwd_set;
    }

    public void setIs_pwd_set(int is_pwd_set) {
        this.is_pwd_set = is_pwd_set;
    }
}
