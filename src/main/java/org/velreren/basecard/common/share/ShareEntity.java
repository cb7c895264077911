package org.velreren.basecard.common.share;

import java.io.Serializable;

/**
 * One target of the card share grid: the names of its label string and of its icon drawable,
 * which the grid looks up through the plugin resources tool.
 */
public class ShareEntity implements Serializable {

    private final String name;
    private final String icon;

    public ShareEntity(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    /** Name of the label's string resource. */
    public String getName() {
        return name;
    }

    /** Name of the icon's drawable resource. */
    public String getIcon() {
        return icon;
    }
}
