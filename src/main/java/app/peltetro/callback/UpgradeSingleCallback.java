/*
 * View callback typed with StringCallback that receives a single-upgrade result with fc and fv
 * values and an exception.
 */
package app.peltetro.callback;

import com.iqiyi.peltetro.model.UpgradeSingleResult;

import mvp.BaseView;

public interface UpgradeSingleCallback extends BaseView<StringCallback> {
    void onUpgradeSingleResult(UpgradeSingleResult upgradeSingleResult, String fc, String fv, Exception exception);
}
