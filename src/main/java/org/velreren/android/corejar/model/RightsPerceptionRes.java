package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One rights icon under the buy layer's buttons ("rightsPerceptionReses" of the buy answer's
 * bottom part): its picture and its words.
 */
public class RightsPerceptionRes implements Serializable {
    private String icon;
    private String copywriter;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }
}
