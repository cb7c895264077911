/*
 * Builds and caches one mask-layer click listener per integer type. getListener first looks the
 * type up in a SparseArray. On a miss, a switch constructs the listener class mapped to that type,
 * passing the shared Context, PlayerController and the current PlayerInteractCallback, then stores
 * it under the type and returns it. The callback is read when each listener is constructed, so
 * setController should run before the first getListener for a type; cached listeners keep whatever
 * callback they were built with.
 */
package app.player.masklayer;

import android.content.Context;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.iqiyi.videoview.masklayer.MaskLayerCloudTicketClickEventListener;
import com.iqiyi.videoview.masklayer.MaskLayerPrivacyGrantClickEventListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class MaskLayerListenerFactory {

    private Context context;
    private PlayerController host;
    /**
     * Stays null until setController is called; each new listener receives the value held at that
     * moment, and later changes do not reach listeners already in the cache.
     */
    private PlayerInteractCallback controller;

    // listeners cached by mask layer type
    private SparseArray<IMaskLayerEventClickListener> listeners;

    /**
     * Takes the context and host once; the callback arrives separately through setController, so
     * any listener built before that call is handed null.
     */
    public MaskLayerListenerFactory(Context context, PlayerController host) {
        this.context = context;
        this.host = host;
        listeners = new SparseArray<>();
    }

    /**
     * Returns the cached listener for a type, or builds, caches and returns a new one; for a type
     * with no case, such as 5, nothing is stored and null comes back on every call.
     */
    public IMaskLayerEventClickListener getListener(int type) {

        // Cache hit: a second getListener(14) returns the same TennisVipClickListener built by the
        // first call, without a new allocation.
        IMaskLayerEventClickListener listener = listeners.get(type);
        if (listener != null) {
            return listener;
        }

        switch (type) {
            // Types 1 and 12 each get their own EventRelayFinalListener, so the two keys never
            // share an instance.
            case 1:
                if (listeners.get(1) == null) {
                    EventRelayFinalListener relay = new EventRelayFinalListener(context, host, controller);
                    listeners.put(1, relay);
                    return relay;
                }
                break;
            // Types 2 and 27 both map to MaskLayerBuyClickEventListener, again as a separate
            // instance per key.
            case 2:
                if (listeners.get(2) == null) {
                    com.iqiyi.videoview.masklayer.MaskLayerBuyClickEventListener buy = new com.iqiyi.videoview.masklayer.MaskLayerBuyClickEventListener(context, host, controller);
                    listeners.put(2, buy);
                    return buy;
                }
                break;
            case 3:
                if (listeners.get(3) == null) {
                    MaskLayerCloudTicketClickEventListener clickListener = new MaskLayerCloudTicketClickEventListener(context, host, controller);
                    listeners.put(3, clickListener);
                    return clickListener;
                }
                break;
            case 8:
                if (listeners.get(8) == null) {
                    com.iqiyi.videoview.masklayer.VipBuyMaskLayer buyMaskLayerListener = new com.iqiyi.videoview.masklayer.VipBuyMaskLayer(context, host, controller);
                    listeners.put(8, buyMaskLayerListener);
                    return buyMaskLayerListener;
                }
                break;
            case 12:
                if (listeners.get(12) == null) {
                    EventRelayFinalListener relay = new EventRelayFinalListener(context, host, controller);
                    listeners.put(12, relay);
                    return relay;
                }
                break;
            case 14:
                if (listeners.get(14) == null) {
                    TennisVipClickListener listener1 = new TennisVipClickListener(context, host, controller);
                    listeners.put(14, listener1);
                    return listener1;
                }
                break;
            case 15:
                if (listeners.get(15) == null) {
                    com.iqiyi.videoview.masklayer.VipBuyClickEventListener listener1 = new com.iqiyi.videoview.masklayer.VipBuyClickEventListener(context, host, controller);
                    listeners.put(15, listener1);
                    return listener1;
                }
                break;
            case 18:
                if (listeners.get(18) == null) {
                    GoldVipClickListener goldVipClickListener = new GoldVipClickListener(context, host, controller);
                    listeners.put(18, goldVipClickListener);
                    return goldVipClickListener;
                }
                break;
            case 20:
                if (listeners.get(20) == null) {
                    PurchaseClickListener purchaseClickListener = new PurchaseClickListener(context, host, controller);
                    listeners.put(20, purchaseClickListener);
                    return purchaseClickListener;
                }
                break;
            case 21:
                if (listeners.get(21) == null) {
                    ForwardEventListener forward = new ForwardEventListener(context, host, controller);
                    listeners.put(21, forward);
                    return forward;
                }
                break;
            case 22:
                if (listeners.get(22) == null) {
                    com.iqiyi.videoview.masklayer.NetworkClickEventListener networkClickEventListener = new com.iqiyi.videoview.masklayer.NetworkClickEventListener(context, host, controller);
                    listeners.put(22, networkClickEventListener);
                    return networkClickEventListener;
                }
                break;
            case 23:
                if (listeners.get(23) == null) {
                    AudioEventListener listener2 = new AudioEventListener(context, host, controller);
                    listeners.put(23, listener2);
                    return listener2;
                }
                break;
            case 33:
                if (listeners.get(33) == null) {
                    MaskLayerPrivacyGrantClickEventListener listener2 = new MaskLayerPrivacyGrantClickEventListener(context, host, controller);
                    listeners.put(33, listener2);
                    return listener2;
                }
                break;
            case 34:
                if (listeners.get(34) == null) {
                    com.iqiyi.videoview.masklayer.VipInterceptClickEventListener listener2 = new com.iqiyi.videoview.masklayer.VipInterceptClickEventListener(context, host, controller);
                    listeners.put(34, listener2);
                    return listener2;
                }
                break;
            case 36:
                if (listeners.get(36) == null) {
                    EventNotifyListener listener2 = new EventNotifyListener(context, host, controller);
                    listeners.put(36, listener2);
                    return listener2;
                }
                break;
            case 37:
                if (listeners.get(37) == null) {
                    BlockEventClickListener listener2 = new BlockEventClickListener(context, host, controller);
                    listeners.put(37, listener2);
                    return listener2;
                }
                break;
            // Case order has no effect on dispatch; 25 to 27 are matched by value even though they
            // follow 37.
            case 25:
                if (listeners.get(25) == null) {
                    AudioAlertClickListener listener2 = new AudioAlertClickListener(context, host, controller);
                    listeners.put(25, listener2);
                    return listener2;
                }
                break;
            case 26:
                if (listeners.get(26) == null) {
                    AudioToVideoClickListener listener2 = new AudioToVideoClickListener(context, host, controller);
                    listeners.put(26, listener2);
                    return listener2;
                }
                break;
            case 27:
                if (listeners.get(27) == null) {
                    com.iqiyi.videoview.masklayer.MaskLayerBuyClickEventListener buy = new com.iqiyi.videoview.masklayer.MaskLayerBuyClickEventListener(context, host, controller);
                    listeners.put(27, buy);
                    return buy;
                }
                break;
            // Type 30 uses EventRelayListener, not the EventRelayFinalListener used for types 1
            // and 12.
            case 30:
                if (listeners.get(30) == null) {
                    EventRelayListener relay = new EventRelayListener(context, host, controller);
                    listeners.put(30, relay);
                    return relay;
                }
                break;
            // Types 33 and 40 share MaskLayerPrivacyGrantClickEventListener; only 40 passes its
            // type as a fourth constructor argument, while 33 uses the three-argument form.
            case 40:
                if (listeners.get(40) == null) {
                    MaskLayerPrivacyGrantClickEventListener listener2 = new MaskLayerPrivacyGrantClickEventListener(context, host, controller, 40);
                    listeners.put(40, listener2);
                    return listener2;
                }
                break;
        }
        // Reached only for types the switch does not list; such types are never cached, so the
        // lookup above misses for them every time.
        return null;
    }

    /**
     * Affects only listeners created after this call; listeners already in the cache are not
     * rebuilt.
     */
    public void setController(PlayerInteractCallback controller) {
        this.controller = controller;
    }
}
