/*
 * View contract that shows loading, errors and a retain dialog, hides loading through
 * hideLoading3, and returns the entered user id and name, as a ResultCallback typed with
 * InputCallback.
 */
package pwdverify;

import callbacks.ResultCallback;

public interface UserView extends ResultCallback<InputCallback> {

    void showRetainDialog();

    void showLoading();

    void hideLoading3();

    void showError();

    String getUserId();

    String getUserName();
}
