/*
 * Sends upgrade-popup pingbacks on the qy_home page, choosing the block name from a static flag
 * shared across the process. Callers set smartUpgrade before the four-argument sendPingback, which
 * reads only that flag; generalUpgrade is stored but does not affect the block chosen.
 */
package org.velreren.android.corejar.pingback;

import android.content.Context;

import org.velreren.android.corejar.deliver.PingbackSimplified;

public class PingBackForUpdate {
    public final static String BLOCK_SMART = "smart_upgrade_popup";
    public final static String BLOCK_GENERAL = "general_upgrade_popup";

    /**
     * Static, so one value is shared by every caller and persists until reset through its setter.
     */
    private static boolean smartUpgrade = false;
    private static boolean generalUpgrade = false;

    public static boolean isSmartUpgrade(){
        return smartUpgrade;
    }

    public static void setIsSmartUpgrade(boolean isSmartUpgradeArg){
        smartUpgrade = isSmartUpgradeArg;
    }

    public static boolean isGeneralUpgrade(){
        return generalUpgrade;
    }

    public static void setIsGeneralUpgrade(boolean isGeneralUpgradeArg){
        generalUpgrade = isGeneralUpgradeArg;
    }

    public static void sendPingback(Context context, String rseat, String t, String rclktp){
        // False, including the initial state, falls through to the general block.
        if (smartUpgrade){
            sendPingback(context, BLOCK_SMART, rseat, t, rclktp);
        } else {
            sendPingback(context, BLOCK_GENERAL, rseat, t, rclktp);
        }
    }

    public static void sendPingback(Context context, String block, String rseat, String t, String rclktp){
        PingbackSimplified.obtain().setRpage("qy_home").setBlock(block).setRseat(rseat).setT(t).addExtraParam("rclktp", rclktp).send();
    }
}
