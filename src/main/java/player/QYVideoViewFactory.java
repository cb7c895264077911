/*
 * Creates QYVideoView instances and keeps them in a static concurrent map keyed by each view's
 * hashCode, which create returns with the view. get looks a view up by that key and destroy drops
 * it, so a key must be destroyed for the map to release the view.
 */
package player;

import android.content.Context;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import logging.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the created QYVideoView instances, keyed by their hashCode.
 */
public class QYVideoViewFactory {
    private static final Map<Integer, QYVideoView> views = new ConcurrentHashMap<>();

    public static Pair<Integer, QYVideoView> create(Context context) {
        PreconditionUtils.requireNonNull(context);

        QYVideoView view = new QYVideoView(context);
        int hashCode = view.hashCode();
        // The view's hashCode is the only key; a later view with an equal hashCode would replace
        // the earlier entry.
        views.put(hashCode, view);

        if (Logger2.isDebug()) {
            Logger2.log("QYVideoViewFactory", "create new QYVideoView, hashCode = " + hashCode);
        }

        return new Pair<>(hashCode, view);
    }

    public static void destroy(int hashCode) {
        // Only removes the map's reference; the view is not released here.
        views.remove(hashCode);
    }

    public static QYVideoView get(int hashCode) {
        return views.get(hashCode);
    }
}
