/*
 * Holds the ParamsModel from a new-card query reply; NewCardManager sets it only on a hit, so a
 * null model means no offer.
 */
package app.unicom;

import obrerix.ParamsModel;

/**
 * 联通 转一卡通 request 返回对象
 */

public class NewCardStatusBean {
    private ParamsModel paramsModel;

    public ParamsModel getParamsModel() {
        return paramsModel;
    }

    public void setParamsModel(ParamsModel paramsModel) {
        this.paramsModel = paramsModel;
    }

    @Override
    public String toString() {
        return "NewCardStatusBean{" +
                "paramsModel=" + paramsModel +
                '}';
    }
}
