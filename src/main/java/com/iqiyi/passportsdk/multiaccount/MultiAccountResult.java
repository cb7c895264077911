package com.iqiyi.passportsdk.multiaccount;

import java.util.List;

/**
 * The server's answer to whether the phone has several accounts (MultiAccountParser):
 * isRecommend is true when the answer was usable and the account list may be offered.
 */
public class MultiAccountResult {

    public boolean isRecommend;
    public String msg;
    public String areaCode;
    public String phone;
    /**
     * Null when the answer had no list.
     */
    public List<MultiAccount> multiAccounts;

    /**
     * One account of the phone; phone is the answer's phone.
     */
    public static class MultiAccount {
        public String name;
        public String token;
        public String vipType;
        public String phone;
    }
}
