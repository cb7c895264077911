package com.iqiyi.qyplayercardview.event;

import android.view.View;

import org.velreren.basecore.card.model.item._B;

/**
 * Runs a subscribe that waited for the user to log in: told to subscribe the card item (from its
 * view, with the listener of the subscribe's outcome) once the login succeeded, or that it failed.
 */
public interface SubscribeCallback {
    void subscribe(View view, SubscribeEventListener listener, _B cardItem);

    void onLoginFailed();
}
