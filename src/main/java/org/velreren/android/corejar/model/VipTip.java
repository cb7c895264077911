package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One member tip of an album, found by its key: the tip text in a full, a short and a
 * recommendation form, and the text of its button.
 */
public class VipTip implements Serializable {

    private String key;
    private String tip;
    private String simpleTip;
    private String recommendTip;
    private String buttonText;

    public VipTip(String key, String tip, String simpleTip, String recommendTip, String buttonText) {
        this.key = key;
        this.tip = tip;
        this.simpleTip = simpleTip;
        this.recommendTip = recommendTip;
        this.buttonText = buttonText;
    }

    public String getKey() {
        return key;
    }

    public String getTip() {
        return tip;
    }

    public String getSimpleTip() {
        return simpleTip;
    }

    public String getRecommendTip() {
        return recommendTip;
    }

    public String getButtonText() {
        return buttonText;
    }
}
