/*
 * Plain data holder with a qipuId long and a character string, filled through public fields.
 */
package com.iqiyi.videoview.panelservice.aifastforward.model;

import keep.KeepAnnotation;

@KeepAnnotation
public class AIFastForwardContributor {
    public long qipuId;
    public String character;
}
