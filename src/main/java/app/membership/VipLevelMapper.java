/*
 * Maps a membership level code, numeric or named, to one of five VIP tag strings. Matching is
 * exact and case-sensitive, so "Platinum" gets the fallback. Input that AppUtils.isNullOrEmpty
 * accepts, and any unlisted code, falls back to "goldvip".
 */
package app.membership;

import app.util8.AppUtils;

public class VipLevelMapper
{
    public static String toVipLevel(String vipLevel)
    {
        if (AppUtils.isNullOrEmpty(vipLevel))
            return "goldvip";

        switch (vipLevel)
        {
            case "58":
            case "basic_to_plantinum":
            case "gold_to_plantinum":
            case "platinum":
                return "platinumvip";
            case "gold_to_diamond":
            case "plantinum_to_diamond":
            case "upgradediamond":
            case "basic_to_diamond":
            case "4":
            case "diamond":
                return "diamondvip";
            case "13":
            case "fun":
                return "funvip";
            case "basic":
            case "56":
                return "basicvip";
            default:
                return "goldvip";
        }
    }
}
