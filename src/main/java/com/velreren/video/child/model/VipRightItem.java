package com.velreren.video.child.model;

/**
 * One VIP right of the pay page's rights list: its title and icon.
 */
public class VipRightItem {

    public String title = "";

    /** Icon picture URL; empty when the right has none. */
    public String iconUrl = "";
}
