/*
 * The single chosen language code for each subtitle role; SubtitleInfo keeps one of these as its
 * current selection.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import keep.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class SubTitleItemGson implements Serializable {
    public int accessible_lang;
    public int description_lang;
    public int lyrics_lang;
    public int primary_lang;
    public int secondary_lang;
}
