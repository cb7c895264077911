package com.velreren.video.child.model;

/**
 * One VIP right of the cartoon VIP order page's rights list: shown as its icon.
 */
public class VipRight {

    /** Icon picture URL; empty when the right has none. */
    public String iconUrl = "";
}
