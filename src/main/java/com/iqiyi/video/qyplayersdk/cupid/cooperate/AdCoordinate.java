package com.iqiyi.video.qyplayersdk.cupid.cooperate;

/**
 * The screen rectangle an ad occupies (left, top, right, bottom, in pixels), handed to the
 * cooperate manager with an {@link AdItem} so that ads that would overlap can be arbitrated.
 */
public class AdCoordinate {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public AdCoordinate(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "AdCoordinate{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
