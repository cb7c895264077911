package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

/**
 * The polished text of a purchase button ("polishTextObj"): text, upgrade text, template, the
 * template's values and the styles of its highlighted pieces.
 */
public class PolishText implements Serializable {
    private String text;
    private String upgradeText;
    private String textTemplate;
    private List<String> textDics;
    private List<TextStyle> upgradeTextDics;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpgradeText(String upgradeText) {
        this.upgradeText = upgradeText;
    }

    /** The template whose "$1", "$2" ... the dics' values fill. */
    public String getTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public void setTextDics(List<String> textDics) {
        this.textDics = textDics;
    }

    public List<TextStyle> getDics() {
        return upgradeTextDics;
    }

    public void setUpgradeTextDics(List<TextStyle> upgradeTextDics) {
        this.upgradeTextDics = upgradeTextDics;
    }
}
