package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * A colour of a purchase button ("background", "frameColor", "bubbleBackground",
 * "bubbleFrameColor" in a content-buy response): its type and its value.
 */
public class ColorStyle implements Serializable {
    public int type;
    public String value;
}
