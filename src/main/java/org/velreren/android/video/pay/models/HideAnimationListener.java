package org.velreren.android.video.pay.models;

/**
 * One focus (banner) item of the pay pages' focus row: its picture, and where a tap leads (the
 * link type and its URL; an item without both is not opened).
 */
public class HideAnimationListener {
    public String imageUrl = "";
    public String linkType = "";
    public String linkUrl = "";
}
