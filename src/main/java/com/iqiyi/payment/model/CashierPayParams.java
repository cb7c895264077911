package com.iqiyi.payment.model;

/**
 * What the cashier submits for one payment order: the partner's order and amount, the chosen pay
 * type and the account or card it pays with. Every field is sent as the string given.
 */
public class CashierPayParams extends BuyParams {
    public String amount;
    public String payType;
    public String ip;
    public String minorCheck;
    public String accountId;
    public String pwdFree;
    public String extendParams;
    public String cardId;
    public String cardIdBlock;
    /** "2" on the retried submit request. */
    public String retryFlag;
    /** The pay pingback's detail and reserved values for this order; unset unless the caller gives them. */
    public String pingbackDetail;
    public String pingbackReserved;
    /** The wallet's fingerprint-pay switch and the market display flag, handed on to the order answer. */
    public String isFingerprintOpen = "";
    public boolean marketDisplay;
    /** What the short-series cashier's order request sends: the ad, album, video and suite of the unlock. */
    public String adImpressionId;
    public String videoQipuId;
    public String app;
    public String ps2;
    public String ps3;
    public String ps4;
    public int quota;
    public String suiteType;
    public int unlockVideoCnt;
    public String unlockVideoQipuIds;
    public String quotaUnlockStrategy;
    public String activityId;
    public String activityType;
    /** The cashier page's pay mode and scene, the caller's source, its ad pull switch and QoS extras. */
    public String payMode;
    public String payScene;
    public String source;
    public String isAutoPullAd;
    /** The wallet answer (JSON) that the cashier info carried. */
    public String walletInfo;
    /** The combined cashier's pay type flag and its option switch. */
    public String typeFlag;
    public boolean optionFlag;
    /** The short-series cashier's pingback context: page, block, seat, fc/fv and business type. */
    public String rpage;
    public String block;
    public String rseat;
    public String fc;
    public String fv;
    public String bizType;
    public String s2;
    public String s3;
    public String s4;
}
