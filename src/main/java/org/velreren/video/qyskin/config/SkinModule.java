/*
 * Lists the skinnable screen areas, each paired with the module-name string that getModuleName
 * returns.
 */
package org.velreren.video.qyskin.config;

public enum SkinModule {

    HOME_ICON("btm_tab"),
    HOME_COLOR("IPSkinColor"),
    ME_ICON("mine"),
    ME_COLOR("IPSkinMeColor");

    private final String moduleName;

    SkinModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

}
