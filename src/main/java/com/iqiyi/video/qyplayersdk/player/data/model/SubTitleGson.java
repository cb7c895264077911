/*
 * Gson-mapped set of the language codes available for each subtitle role. Each role holds a list
 * rather than one int, and SubtitleInfo stores an instance as its full subtitle set.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import keep.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class SubTitleGson implements Serializable {
    public List<Integer> accessible_lang;
    public List<Integer> description_lang;
    public List<Integer> lyrics_lang;
    public List<Integer> primary_lang;
    public List<Integer> secondary_lang;

    @Override
    public String toString() {
        // Each list prints through List.toString, and a role missing from the JSON prints as null.
        return "SubTitleGson{primary_lang=" + this.primary_lang + ", secondary_lang=" + this.secondary_lang + ", description_lang=" + this.description_lang + ", lyrics_lang=" + this.lyrics_lang + ", accessible_lang=" + this.accessible_lang + "}";
    }
}
