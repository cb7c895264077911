package org.teldetix.video.mode;

import java.util.List;

/**
 * The highlight points of a video (the play info's "dotting"): whether the highlight-cut window is
 * shown, and the highlight segments.
 */
public class PlayerDots {
    private String isShowSplendidCutWindow;
    private List<PlayerSplendidSegmentItem> segmentItemList;

    public void setIsShowSplendidCutWindow(String isShowSplendidCutWindow) {
        this.isShowSplendidCutWindow = isShowSplendidCutWindow;
    }

    public void setSegmentItemList(List<PlayerSplendidSegmentItem> segmentItemList) {
        this.segmentItemList = segmentItemList;
    }

    @Override
    public String toString() {
        return "PlayerDots{isShowSplendidCutWindow=" + isShowSplendidCutWindow + ", segments=" + segmentItemList + "}";
    }
}
