/*
 * Relays login result broadcasts to a subscribe callback and an optional login callback. The view
 * and the event listener are held through weak references so the receiver does not keep them
 * alive, while the card item is held directly. On success the pending subscribe runs with these
 * objects; on failure only the subscribe callback hears of it.
 */
package com.iqiyi.qyplayercardview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.qyplayercardview.event.SubscribeCallback;
import com.iqiyi.qyplayercardview.event.SubscribeEventListener;
import com.iqiyi.qyplayercardview.event.LoginCallback;

import java.lang.ref.WeakReference;

import org.velreren.basecore.card.model.item._B;

public class SubscribeBroadcastReceiver extends BroadcastReceiver
{
  /**
   * The action is the simple class name plus a suffix, giving
   * "SubscribeBroadcastReceiverLOGIN.SUCCESS".
   */
  public static final String LOGIN_SUCCESS_ACTION = SubscribeBroadcastReceiver.class.getSimpleName() + "LOGIN.SUCCESS";
  public static final String LOGIN_FAIL_ACTION = SubscribeBroadcastReceiver.class.getSimpleName() + "LOGIN.FAIL";
  public _B cardItem;
  private LoginCallback loginCallback;
  private WeakReference<SubscribeEventListener> listenerRef;
  public SubscribeCallback subscribeCallback;
  private WeakReference<View> viewRef;

  public SubscribeBroadcastReceiver()
  {
  }

  public SubscribeBroadcastReceiver(View view, SubscribeEventListener listener, _B item)
  {
    this.viewRef = new WeakReference <View>(view);
    this.listenerRef = new WeakReference <SubscribeEventListener>(listener);
    this.cardItem = item;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals( LOGIN_SUCCESS_ACTION))
    {
      if (this.subscribeCallback != null)
        this.subscribeCallback.subscribe(this.viewRef.get(), this.listenerRef.get(), this.cardItem);
      if (this.loginCallback != null)
        this.loginCallback.onLoginSuccess();
    }
    else if ((intent.getAction().equals(LOGIN_FAIL_ACTION)) && (this.subscribeCallback != null))
    {
      this.subscribeCallback.onLoginFailed();
    }
  }

  public void setSubscribeCallback(SubscribeCallback callback)
  {
    this.subscribeCallback = callback;
  }
}
