package app.pay5;

import android.app.Activity;

/**
 * The context can be used in the payment
 */
public interface PayContext {

    /**
     * Never null from PayManager; a no-op UI is returned when none was given.
     */
    PayUi getPayUi();

    Activity getActivity();

}
