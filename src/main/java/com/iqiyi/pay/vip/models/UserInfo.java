/*
 * Plain data holder for a user's VIP state; the first three fields start null, while the last
 * three start as empty strings.
 */
package com.iqiyi.pay.vip.models;

public class UserInfo {

    public String isVipUser;
    public String vipDeadline;
    public String vipSuperscript;
    public String isAutoRenewing = "";//=1 签约
    public String isOnceAutoRenew = "";// 是否仅自动续费一次,用于控制签约二次确认弹窗（自动续费，但不自动续费下一期）1:true; 0:false
    public String isBindMobile = "";// 是否绑定手机
}
