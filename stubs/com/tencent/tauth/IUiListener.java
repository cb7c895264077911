// Stand-in for the QQ open SDK's UI listener (the QQ SDK is not available here): the result of a
// QQ login, as the stand-in Tencent reports it.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    /** A warning from the SDK (for example an outdated QQ app); nothing to do by default. */
    default void onWarning(int code) {
    }
}
