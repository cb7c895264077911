/*
 * Wraps a single setup call: the constructor passes the context to nul.a and keeps no state.
 */
package com.iqiyi.sensor;

import android.content.Context;

import com.google.vrtoolkit.cardboard.sensors.nul;

/**
 * 提供对Google VRToolkit提供的方法的接口封装
 */
public class SensorEngine {

    /**
     * @param context 用于GVR传感器的准备
     */
    public SensorEngine(Context context) {
        nul.a(context);
    }

}
