package com.velreren.financesdk.forpay.listener;

/**
 * Listener for the result of setting the pay password, held by WPwdJumpUtil while the password
 * pages are open. No page calls it back in these sources, so it declares no callback.
 */
public interface ISetPayPwdResultListener {
}
