/*
 * Turns the numeric content-type and ad-type codes used with the ComScore reporter into readable
 * names, which the player statistics code prints in its debug logs.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.comscore;

public final class ComScoreStatisticsUtil
{
    /**
     * <p>
     * 将综合内容类型转换为其字符串表示形式。
     * </p>
     * 
     * @param contentType 综合内容类型
     * @return 综合内容类型的字符串表示
     */
    public static String contentTypeToString(int contentType) {
        // Codes without a case fall to default and keep this empty string; for example, 113 gives
        // LIVE, but 114 gives an empty result.
        String strContentType = "";
        switch (contentType) {
            case 100:
                strContentType = "OTHER";
                break;
            case 111:
                strContentType = "SHORT_FORM_ON_DEMAND";
                break;
            case 112:
                strContentType = "LONG_FORM_ON_DEMAND";
                break;
            case 113:
                strContentType = "LIVE";
                break;
            case 121:
                strContentType = "USER_GENERATED_SHORT_FORM_ON_DEMAND";
                break;
            case 122:
                strContentType = "USER_GENERATED_LONG_FORM_ON_DEMAND";
                break;
            case 123:
                strContentType = "USER_GENERATED_LIVE";
                break;
            case 199:
                strContentType = "BUMPER";
                break;
            default:
                break;
        }
        return strContentType;
    }

    /**
     * <p>
     * 综合广告类型 
     * </p>
     * 
     * @param adType 广告类型
     *            
     * @return 综合广告类型的字符串表示
     */
    public static String adTypeToString(int adType) {
        // Follows the same pattern for the 200-range ad codes: 211 gives
        // LINEAR_ON_DEMAND_PRE_ROLL, while an unknown code such as 214 gives an empty string.
        String strAdType = "";
        switch (adType) {
            case 200:
                strAdType = "OTHER";
                break;
            case 211:
                strAdType = "LINEAR_ON_DEMAND_PRE_ROLL";
                break;
            case 212:
                strAdType = "LINEAR_ON_DEMAND_MID_ROLL";
                break;
            case 213:
                strAdType = "LINEAR_ON_DEMAND_POST_ROLL";
                break;
            case 221:
                strAdType ="LINEAR_LIVE";
                break;
            case 231:
                strAdType = "BRANDED_ON_DEMAND_PRE_ROLL";
                break;
            case 232:
                strAdType = "BRANDED_ON_DEMAND_MID_ROLL";
                break;
            case 233:
                strAdType = "BRANDED_ON_DEMAND_POST_ROLL";
                break;
            case 234:
                strAdType = "BRANDED_ON_DEMAND_CONTENT";
                break;
            case 235:
                strAdType = "BRANDED_ON_DEMAND_LIVE";
                break;
            default:
                break;
        }
        return strAdType;
    }
    
    /**
     * Private, so this final class, which has only static methods, cannot be instantiated.
     */
    private ComScoreStatisticsUtil() {

    }
}
