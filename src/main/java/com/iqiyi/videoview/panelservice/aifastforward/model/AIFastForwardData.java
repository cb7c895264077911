/*
 * Holds the guidence array, one AIFastForwardGuidence per entry.
 */
package com.iqiyi.videoview.panelservice.aifastforward.model;

import keep.KeepAnnotation;

@KeepAnnotation
public class AIFastForwardData {
    public AIFastForwardGuidence[] guidence;
}
