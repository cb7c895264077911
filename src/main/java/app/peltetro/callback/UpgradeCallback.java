/*
 * View callback typed with PaymentCallback. It receives an upgrade's status, order code, message
 * and aid, and single-upgrade data with fc, fv and aid.
 */
package app.peltetro.callback;

import com.iqiyi.peltetro.model.UpgradeSingleData;

import mvp.BaseView;

public interface UpgradeCallback extends BaseView<PaymentCallback> {
    void onUpgradeStatus(String status, String orderCode, String msg, String aid);
    
    void onUpgradeSingleData(UpgradeSingleData upgradeSingleData, String fc, String fv, String aid);
}
