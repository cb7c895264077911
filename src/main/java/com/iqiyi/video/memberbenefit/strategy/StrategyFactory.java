/*
 * Maps a VIP type string to a MemberStrategy subclass by parsing it as an int;
 * MemberStrategy.canDownloadVipRateByAllVipTypes calls it once for each comma-separated local
 * type.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.velreren.video.child.utils.StringUtils;

public class StrategyFactory {

    //黄金
    public static final int TYPE_GOLD_VIP = 1;
    //学生
    public static final int TYPE_STUDENT_VIP = 16;
    //白银
    public static final int TYPE_SILVER_VIP = 3;
    //铂金
    public static final int TYPE_PLATINUM_VIP = 4;
    //台湾
    public static final int TYPE_TAI_WAN_VIP = 6;
    //网球
    public static final int TYPE_TENNIS_VIP = 7;
    //funLevel
    public static final int TYPE_FUN_VIP = 13;
    //体育
    public static final int TYPE_SPORTS_VIP = 14;

    /**
     * Returns a new instance on every call, and callers use it for a single check, so no strategy
     * carries state from one type to the next.
     */
    public static MemberStrategy createStrategy(String vipType) {
        // -1 is passed as the fallback value, and no case matches -1.
        int type = StringUtils.toInt(vipType, -1);
        switch (type) {
            case TYPE_GOLD_VIP:
                return new GoldVipStrategy();
            case TYPE_SILVER_VIP:
                return new SilverVipStrategy();
            case TYPE_STUDENT_VIP:
                return new StudentVipStrategy();
            case TYPE_PLATINUM_VIP:
                return new PlatinumVipStrategy();
            case TYPE_TAI_WAN_VIP:
                return new TaiWanVipStrategy();
            case TYPE_TENNIS_VIP:
                return new TennisVipStrategy();
            case TYPE_FUN_VIP:
                return new FunVipStrategy();
            case TYPE_SPORTS_VIP:
                return new SportsVipStrategy();
            // Any type without a case here, for example 2, gets UnLoginStrategy.
            default:
                return new UnLoginStrategy();
        }
    }
}
