package com.iqiyi.qyplayercardview.event;

/**
 * The listener a card's subscribe reports to; the subscribe broadcast receiver holds it weakly and
 * hands it back to the SubscribeCallback when the login it waited for succeeded.
 */
public interface SubscribeEventListener {
}
