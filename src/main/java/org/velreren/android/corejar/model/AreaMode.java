package org.velreren.android.corejar.model;

/**
 * Defaults are mainland: not overseas, simplified script, CN and ZH.
 */
public class AreaMode {

    /** 是否海外模式 */
    private boolean overseas = false;

    /** 是否繁体 */
    private boolean traditionalScript = false;

    /** 是否简体 */
    private boolean simplifiedScript = true;

    /** 站点语言 */
    private AreaMode$Lang lang = AreaMode$Lang.CN;

    /** 语言模式 */
    private AreaMode$Mode mode = AreaMode$Mode.ZH;

    /** 是否自动检测 */
    private boolean autoDetect = false;

    /**
     * @return the overseas
     */
    public boolean isOverseas() {
        return overseas;
    }

    /**
     * @return the mode
     */
    public AreaMode$Mode getMode() {
        return mode;
    }

    /**
     * @return the lang
     */
    public AreaMode$Lang getLang() {
        return lang;
    }

    /**
     * @return the traditionalScript
     */
    public boolean isTraditionalScript() {
        return traditionalScript;
    }

    /**
     * @param traditionalScript the traditionalScript to set
     */
    public void setTraditionalScript(boolean traditionalScript) {
        this.traditionalScript = traditionalScript;
    }

    /**
     * @return the autoDetect
     */
    public boolean isAutoDetect() {
        return autoDetect;
    }
}
