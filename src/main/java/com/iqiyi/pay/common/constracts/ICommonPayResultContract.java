/*
 * Pairs the pay-result presenter, which loads ad-space data, with a view that supplies the order
 * code and partner and renders the returned PayResultAdSpaceModel.
 */
package com.iqiyi.pay.common.constracts;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;

/**
 * contract about common pay result
 */

public interface ICommonPayResultContract {
    interface IPresenter extends IBasePresenter {
        void getAdSpaceData();
    }

    interface IView extends IBaseView<IPresenter> {

        String getPartner();

        String getOrderCode();

        void updateAdSpaceView(PayResultAdSpaceModel adSpaceModel);
    }
}
