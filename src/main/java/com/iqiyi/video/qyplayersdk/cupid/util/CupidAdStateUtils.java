/*
 * Builds a CupidAdState from the given values and delivers it directly to the invoker's
 * state-change callback. Each overload sets the ad type and state and may add a category and extra
 * data; fields not passed keep the builder's defaults. The invoker must be non-null.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

import androidx.collection.ArrayMap;

/**
 * 设置广告状态的工具类
 */
public class CupidAdStateUtils {
    /**
     * 设置广告状态
     * @param invoker 接收广告状态变化的调用器
     * @param adType 广告类型
     */
    public static void setPlayerCupidAdState(IAdInvoker invoker, int adType, int adState){
        // A new builder per call means no state is carried between calls.
        CupidAdState cupidAdState = new CupidAdState.Builder().adType(adType).adState(adState).build();
        invoker.onPlayerCupidAdStateChange(cupidAdState);
    }

    /**
     * 设置广告状态,并传递数据
     * @param invoker 接收广告状态变化的调用器
     * @param adType 广告类型
     * @param adExtra 广告的额外信息
     */
    public static void setPlayerCupidAdStateAndData(IAdInvoker invoker, int adType, int adState, ArrayMap<String, Object> adExtra){
        CupidAdState cupidAdState = new CupidAdState.Builder().adType(adType).adState(adState).adExtra(adExtra).build();
        invoker.onPlayerCupidAdStateChange(cupidAdState);
    }

    /**
     * Same as the two-argument form, but also sets the ad category.
     */
    public static void setPlayerCupidAdState(IAdInvoker invoker, int adType, int adState, int adCategory){
        CupidAdState cupidAdState = new CupidAdState.Builder().adType(adType).adState(adState).adCategory(adCategory).build();
        invoker.onPlayerCupidAdStateChange(cupidAdState);
    }


    /**
     * Combines category and extra data; the extra map is passed to the builder as is.
     */
    public static void setPlayerCupidAdStateAndData(IAdInvoker invoker, int adType, int adState, int adCategory, ArrayMap<String, Object> adExtra){
        CupidAdState cupidAdState = new CupidAdState.Builder().adType(adType).adState(adState).adCategory(adCategory).adExtra(adExtra).build();
        invoker.onPlayerCupidAdStateChange(cupidAdState);
    }
}
