/*
 * Static stateless helpers for the float layer. Three of them send pingbacks through
 * PingbackController with the V2 URL type. The other two build a rectangular GradientDrawable and
 * set it as a view's background.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

public class WeiDuanJuFloatUtil {

    /**
     * Click pingback for the unlock button: t is "20", and block and rseat are both unlock_now.
     */
    public static void clickBuyPingback(){
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rpage", "ppc_play");
        map.put("block", "unlock_now");
        map.put("rseat", "unlock_now");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, map);

    }

    /**
     * Same shape as clickBuyPingback, with block and rseat both set to ads_unlock.
     */
    public static void clickAdsPingback(){
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rpage", "ppc_play");
        map.put("block", "ads_unlock");
        map.put("rseat", "ads_unlock");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, map);
    }

    /**
     * Sends up to two pingbacks with t "21" and no rseat, one for each true flag; with both flags
     * false nothing is sent.
     */
    public static void showPingback(boolean hasBuy, boolean hasAds){
        if(hasBuy){
            HashMap<String, String> map = new HashMap<>();
            map.put("t", "21");
            map.put("rpage", "ppc_play");
            map.put("block", "unlock_now");

            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, map);
        }
        if(hasAds){
            HashMap<String, String> map = new HashMap<>();
            map.put("t", "21");
            map.put("rpage", "ppc_play");
            map.put("block", "ads_unlock");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, map);
        }
    }

    /*
     * 设置四个角的圆角半径、描边及填充颜色
     */
    public static void setColorRadiusStroke(View view,
                                             int borderWidth, int borderColor, int fillColor,
                                             int topLeftRadius, int topRightRadius,
                                             int bottomRightRadius, int bottomLeftRadius) {
        // A null view is ignored and no drawable is built.
        if (view == null) return;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); //设置矩形
        gradientDrawable.setStroke(borderWidth, borderColor);
        // setCornerRadii takes four x/y pairs clockwise from top-left, so each corner's radius is
        // given twice to make circular corners. The int arguments widen to float.
        gradientDrawable.setCornerRadii(new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        });
        gradientDrawable.setColor(fillColor);
        view.setBackgroundDrawable(gradientDrawable);
    }


    /*
     * 设置统一的圆角半径及从左到右的渐变色
     */
    public static void setGradientRadiusColor(View view,
                                              int startColor, int centerColor, int stopColor,
                                              int roundRadius) {
        if (view == null) return;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); //设置矩形
        // All eight entries are equal, so every corner gets the same circular radius. For example,
        // roundRadius 8 gives each corner an 8 px radius.
        gradientDrawable.setCornerRadii(new float[]{
                roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius});

        //设置渐变色
        try {
            // The three colors run from the left edge through the middle to the right edge. If
            // either call throws, the stack trace is printed and the drawable is still set as the
            // background with whatever was applied before the failure.
            gradientDrawable.setColors(new int[]{startColor, centerColor, stopColor});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setBackgroundDrawable(gradientDrawable);

    }

}
