/*
 * Holds one process-wide PsdkUIBean in an eagerly created singleton; getUIBean returns null until
 * some caller has run setUIBean.
 */
package com.iqiyi.passportsdk.config;

public class PsdkUIController {
    private static final PsdkUIController instance = new PsdkUIController();

    public static PsdkUIController getInstance() {
        return instance;
    }

    private PsdkUIController() {

    }

    private PsdkUIBean uiBean;

    public PsdkUIBean getUIBean() {
        return uiBean;
    }

    public void setUIBean(PsdkUIBean uiBean) {
        this.uiBean = uiBean;
    }
}
