/*
 * Keeps a process-wide registry of QYVideoView instances, so other code can pass around an integer
 * key instead of the view. create builds and registers a view and returns the key with the view,
 * retrieve looks it up, and remove drops it. The map keeps the view and its Context referenced
 * until remove is called with that key.
 */
package org.teldetix.video.sdkadater;

import android.content.Context;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.DebugLog;

public class QYVideoViewFactory {

    private QYVideoViewFactory() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static final Map<Integer, QYVideoView> views = new ConcurrentHashMap<>();


    /**
     * 产生一个新的QYVideoView对象，以其hashCode为键保存
     */
    public static Pair<Integer, QYVideoView> create(Context context) {
        PreconditionUtils.requireNonNull(context);

        QYVideoView qyVideoView = new QYVideoView(context);

        int hashCode = qyVideoView.hashCode();
        views.put(hashCode, qyVideoView);
        if (DebugLog.isDebug()) {
            DebugLog.i("QYVideoViewFactory", "create new QYVideoView, hashCode = " + hashCode);
        }
        return new Pair<>(hashCode, qyVideoView);
    }

    /**
     * 取回QYVideoView
     */
    public static QYVideoView retrieve(int hashCode) {
        // Returns null for a key that was never created or was already removed.
        return views.get(hashCode);
    }

    /**
     * 移除QYVideoView
     */
    public static void remove(int hashCode) {
        views.remove(hashCode);
    }
}
