/*
 * Gson target for one subtitle change: one int code for each language role (primary, secondary,
 * description, lyrics, accessible) plus a state code.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import keep.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class SubTitleChangeInfo implements Serializable {
    public int accessible_lang;
    public int description_lang;
    public int lyrics_lang;
    public int primary_lang;
    public int secondary_lang;
    public int state;
}
