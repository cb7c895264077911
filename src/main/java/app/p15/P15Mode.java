/*
 * Defines three FpConfig constants, each carrying a short string code in the public field mode.
 */
package app.p15;

import datecode.FpConfig;

public enum P15Mode implements FpConfig {

    P15_NORMAL("4", "chn"),//国内版
    P15_INTL("5", "intl"),//国外版
    P15_MARKER_LACK("0"),;//marker缺失

    public String mode;

    P15Mode(String mode) {
        this.mode = mode;
    }

    P15Mode(String mode, String vendor) {
        this.mode = mode;
    }

}
