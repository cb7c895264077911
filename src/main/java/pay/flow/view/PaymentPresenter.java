/*
 * Presenter contract typed through ResultCallback to PayCallback, covering password clearing,
 * loading and error display, progress, item selection, back, dismiss and destroy.
 */
package pay.flow.view;

import callbacks.ResultCallback;

public interface PaymentPresenter extends ResultCallback<PayCallback> {
    void clearPwd();

    void dismissDialog();

    void onBack();

    void onDestroy();

    void onProgress(int i);

    void onSelectItem(String str);

    void showLoading();

    void showErrorMsg(String msg);

    void onPasswordSet();
}
