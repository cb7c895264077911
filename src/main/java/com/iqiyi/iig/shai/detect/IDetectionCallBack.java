package com.iqiyi.iig.shai.detect;

/**
 * Receives each detection result, as the engine's JSON text; returns whether the result was
 * consumed.
 */
public interface IDetectionCallBack {
    boolean OnDetect(String jsonResult);
}
