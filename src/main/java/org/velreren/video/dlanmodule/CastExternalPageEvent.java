/*
 * Immutable value object pairing an external page tag with a visibility status; the class declares
 * two tag constants and two status constants (0 and 1) for callers to pass in.
 */
package org.velreren.video.dlanmodule;

import keep.KeepAnnotation;

@KeepAnnotation
public class CastExternalPageEvent {

    /**
     * visibility status of external page.
     */
    public static final int PAGE_STATUS_INVISIBILE = 0;
    public static final int PAGE_STATUS_VISIBILE = 1;

    /**
     * external page tag.
     */
    public static final String PAGE_TAG_EPISODE = "cast_episode_list";
    public static final String PAGE_TAG_SCAN = "cast_scan";

    /**
     * tag of external page.
     */
    private String mExternalPageTag;

    /**
     * status of external page.
     */
    private int mExternalPageStatus;

    /**
     * Stores both values as given, with no check that the tag or status matches one of the
     * declared constants.
     */
    public CastExternalPageEvent(String externalPageTag, int externalPageStatus) {
        mExternalPageTag = externalPageTag;
        mExternalPageStatus = externalPageStatus;
    }

    public int getExternalPageStatus() {
        return mExternalPageStatus;
    }

    public String getExternalPageTag() {
        return mExternalPageTag;
    }
}
