/*
 * Builds a no-prop notice by copying four strings from a page's key-value pairs. parse logs any
 * exception and still returns a non-null object whose unread fields stay null. The getters and
 * setters then expose and replace those strings.
 */
package org.velreren.basecore.card.model.item;

import org.velreren.basecore.card.model.Page;

import app.log5.DebugLog2;

public class NoPropInfo extends _ITEM {
    private final static String TAG="NoPropInfo";
    private static final long serialVersionUID = 1L;
    private String rule;
    private String image;
    /**
     * Filled from the imgTxt key.
     */
    private String noPropNotice;
    /**
     * Filled from the ruleTitle key.
     */
    private String noPropTitle;

    /**
     * Reads the rule, image, notice and title from the page's key-value pairs.
     *
     * @param page
     * @return
     */
    public static NoPropInfo parse(Page page) {
        DebugLog2.info(TAG, "parse");
        NoPropInfo noPropInfo = new NoPropInfo();
        // If page or its kvpairsMap is null, the first read throws, so all four fields stay null.
        try {
            noPropInfo.rule = page.kvpairsMap.optString("rule");
            noPropInfo.image = page.kvpairsMap.optString("img");
            noPropInfo.noPropNotice = page.kvpairsMap.optString("imgTxt");
            noPropInfo.noPropTitle = page.kvpairsMap.optString("ruleTitle");
        } catch (Exception e) {
            DebugLog2.error(TAG, e);
        }
        return noPropInfo;

    }

    public String getImage() {
        return image;
    }

    public String getNoPropNotice() {
        return noPropNotice;
    }

    public String getNoPropTitle() {
        return noPropTitle;
    }

    public String getRule() {
        return rule;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNoPropNotice(String noPropNotice) {
        this.noPropNotice = noPropNotice;
    }

    public void setNoPropTitle(String noPropTitle) {
        this.noPropTitle = noPropTitle;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * A null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "NoPropInfo{" +
            "rule='" + rule + '\'' +
            ", image='" + image + '\'' +
            ", noPropNotice='" + noPropNotice + '\'' +
            ", noPropTitle='" + noPropTitle + '\'' +
            '}';
    }
}
