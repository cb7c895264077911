/*
 * Process-wide registry of socket event listeners that passes connection events on to them.
 * Callers register through addCallback and removeCallback. The package-private notify methods wrap
 * each event in a CallbackAction and run it on every registered callback, except received data,
 * which goes only to callbacks whose getBiz matches the module it arrived for. All listeners live
 * in one shared HashSet held by the single enum instance.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.utils.L;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public enum SocketBinder {
    INSTANCE;

    /**
     * A callback that is equal by equals and hashCode is stored once, and dispatch follows the
     * set's iteration order, not registration order.
     */
    private Set<SocketBinder.Callback> mCallbacks = new HashSet<>();

    /**
     * Unfiltered dispatch used for connection lifecycle events: every registered callback gets the
     * event whatever its getBiz value.
     */
    private void notifyIteration(CallbackAction<Callback> action) {
        Iterator<SocketBinder.Callback> it = mCallbacks.iterator();
        while (it.hasNext()) {
            action.accept(it.next());
        }
    }

    public void addCallback(SocketBinder.Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Data goes only to listeners for its module: with module 3, a callback whose getBiz returns 3
     * gets the bytes and one returning 5 does not; if none match, the data reaches nobody.
     */
    void notifyDataReceived(int module, final byte[] bytes, final long[] origin) {
        notifyIteration(module, new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onDataReceived(bytes, origin);
            }
        });
    }

    void notifySocketClosed() {
        L.d("SocketBinder notifySocketClosed, callback size: " + mCallbacks.size());
        notifyIteration(new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onSocketClosed();
            }
        });
    }

    void notifySocketClosedOnError(final Throwable e) {
        L.d("SocketBinder notifySocketClosedOnError, callback size: " + mCallbacks.size());
        notifyIteration(new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onSocketClosedOnError(e);
            }
        });
    }

    void notifySocketConnectFailed() {
        L.d("SocketBinder notifySocketConnectFailed, callback size: " + mCallbacks.size());
        notifyIteration(new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onSocketConnectFailed();
            }
        });
    }

    void notifySocketConnected() {
        L.d("SocketBinder notifySocketConnected, callback size: " + mCallbacks.size());
        notifyIteration(new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onSocketConnected();
            }
        });
    }

    void notifyStartSocketConnect() {
        L.d("SocketBinder notifyStartSocketConnect, callback size: " + mCallbacks.size());
        notifyIteration(new CallbackAction<Callback>() {
            @Override
            public void accept(Callback callback) {
                callback.onStartSocketConnect();
            }
        });
    }

    public interface Callback {
        void onDataReceived(byte[] bytes, long[] origin);
        void onSocketClosed();
        void onSocketClosedOnError(Throwable e);
        void onSocketConnectFailed();
        void onSocketConnected();
        void onStartSocketConnect();
        /**
         * Routing key compared against the module number of incoming data; it has no effect on
         * lifecycle events.
         */
        int getBiz();
    }

    public void removeCallback(SocketBinder.Callback callback) {
        mCallbacks.remove(callback);
    }

    private void notifyIteration(int biz, CallbackAction<Callback> action) {
        Callback temp;
        for (Callback callback : mCallbacks) {
            temp = callback;
            if (temp.getBiz() == biz) {
                action.accept(temp);
            }
        }
    }
}
