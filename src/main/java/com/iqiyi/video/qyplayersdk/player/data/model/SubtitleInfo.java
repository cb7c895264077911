/*
 * Tracks a current subtitle and the full subtitle set in two parallel forms. One form uses
 * Subtitle objects (mCurrentSubtitle and mAllSubtitles), and the other uses Gson-mapped language
 * records (mCurrentSubTitle and mAllSubTitles). The accessor names differ only in whether the T of
 * "Title" is capitalised, and that choice picks the form. The constructors fill only the Subtitle
 * form, while the Gson form is set only through its setters. Lists and objects are stored by
 * reference, not copied.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.List;

public class SubtitleInfo {

    /**
     * Leaves all four fields null until the setters are called.
     */
    public SubtitleInfo() {
    }

    public SubTitleGson getAllSubTitles() {
        return this.mAllSubTitles;
    }

    public List<Subtitle> getAllSubtitles() {
        return this.mAllSubtitles;
    }

    public SubTitleItemGson getCurrentSubTitle() {
        return this.mCurrentSubTitle;
    }

    public Subtitle getCurrentSubtitle() {
        return this.mCurrentSubtitle;
    }

    public void setAllSubTitles(SubTitleGson subTitleGson) {
        this.mAllSubTitles = subTitleGson;
    }

    public void setAllSubtitles(List<Subtitle> list) {
        this.mAllSubtitles = list;
    }

    public void setCurrentSubTitle(SubTitleItemGson subTitleItemGson) {
        this.mCurrentSubTitle = subTitleItemGson;
    }

    public void setCurrentSubtitle(Subtitle subtitle) {
        this.mCurrentSubtitle = subtitle;
    }

    public SubtitleInfo(List<Subtitle> list) {
        this.mAllSubtitles = list;
    }

    public SubtitleInfo(Subtitle subtitle, List<Subtitle> list) {
        this.mCurrentSubtitle = subtitle;
        this.mAllSubtitles = list;
    }

    private SubTitleItemGson mCurrentSubTitle;
    private SubTitleGson mAllSubTitles;

    @Override
    public String toString() {
        // Prints only the Subtitle form and omits the Gson fields. Subtitle has no toString of its
        // own, so each entry prints with the default Object format.
        return "SubtitleInfo{mCurrentSubtitle=" + this.mCurrentSubtitle + ", mAllSubtitles=" + this.mAllSubtitles + "}";
    }

    private Subtitle mCurrentSubtitle;
    private List<Subtitle> mAllSubtitles;
}
