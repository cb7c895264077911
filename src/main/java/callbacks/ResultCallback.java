/*
 * Extends PresenterHost with hooks to hide loading, go back and show a toast.
 */
package callbacks;

import pay.fragment.PresenterHost;

public interface ResultCallback<T> extends PresenterHost<T> {
    void hideLoading();
    void goBack();
    void showToast(String message);
}
