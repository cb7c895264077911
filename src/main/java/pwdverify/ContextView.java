/*
 * View contract that exposes its activity Context, progress and loading display, back, dismiss and
 * a title, as a ResultCallback typed with InputView.
 */
package pwdverify;

import android.content.Context;

import callbacks.ResultCallback;

public interface ContextView extends ResultCallback<InputView> {
    Context getActivityContext();

    void showRetainDialog();

    void showProgress();

    void setLoading(boolean loading);

    void onBack();

    void dismiss();

    String getTitle();
}
