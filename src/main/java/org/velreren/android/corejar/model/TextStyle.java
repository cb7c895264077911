package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * Style of one highlighted piece of a purchase text (an "upgradeTextDics" entry, or a viewing
 * layout's "leftButton"/"rightButton"): value, transform, colours, font sizes and boldness, as
 * app.buy.ContentBuyRequest.parseTextStyle reads them.
 */
public class TextStyle implements Serializable {
    private String value;
    private int transform;
    private String color;
    private String fontSize;
    private String landFontSize;
    private String isBold;
    private String darkColor;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** 0: the text is shown as it is (coloured where a colour is given). */
    public int getTransform() {
        return transform;
    }

    public void setTransform(int transform) {
        this.transform = transform;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setLandFontSize(String landFontSize) {
        this.landFontSize = landFontSize;
    }

    /** "1" for bold text. */
    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getDarkColor() {
        return darkColor;
    }

    public void setDarkColor(String darkColor) {
        this.darkColor = darkColor;
    }
}
