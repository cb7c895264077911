/*
 * Top-level response with code and msg strings and the data payload.
 */
package com.iqiyi.videoview.panelservice.aifastforward.model;

import keep.KeepAnnotation;

@KeepAnnotation
public class AIFastForwardResponse {
    public String code;
    public String msg;
    public AIFastForwardData data;
}
