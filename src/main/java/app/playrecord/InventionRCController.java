/*
 * Caches play records in a data cache controller and reads them back, all at once or by key,
 * through static methods that share one cache type. A lazily created singleton holds a context
 * that init sets and release clears. Only the first init call has any effect. The static cache
 * methods never read that context, so they work whether or not init has run.
 */
package app.playrecord;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.video.module.playrecord.exbean.RC;

import logging.Logger;
import app.util6.TextHelper;

public class InventionRCController {
    private static InventionRCController instance = null;
    /**
     * volatile makes the writes from init and release visible to other threads.
     */
    private volatile Context context;
    /**
     * Set by the first init and never reset, so an init that follows release leaves context null.
     */
    private boolean isInited = false;

    private InventionRCController() {
    }

    /**
     * Wraps the record in a one-element list so it goes through the same batch save as
     * addLocalInventionRC. Null records, and records whose tvId fails TextHelper.isNullString, are
     * dropped with only a log line.
     */
    public static void saveInventionRC(RC rcObj) {
        if (rcObj != null) {
            Logger.debug("InventionRCController", "saveInventionRC # rcObj.videoName=" + (TextHelper.isNullString(rcObj.videoName) ? "" : rcObj.videoName));
            // records without a tvId are not cached
            if (!TextHelper.isNullString(rcObj.tvId)) {
                Logger.debug("InventionRCController", "saveInventionRC albumId= " + rcObj.albumId + ";tvId=" + rcObj.tvId + ";videoPlayTime=" + rcObj.videoPlayTime);
                List<RC> list = new ArrayList<>(1);
                list.add(rcObj);
                addLocalInventionRC(list);
            }
        }
    }

    public static void addLocalInventionRC(List<RC> list) {
        // list.size() here means callers must pass a non-null list.
        Logger.debug("InventionRCController", "addLocalInventionRC: " + list.size());
        // 7 is the cache type of invention play records
        ControllerManager.getDataCacheController().saveItems(7, list);
    }

    public static List<RC> getLocalInventionRC() {
        Logger.debug("InventionRCController", "getLocalInventionRC");
        return ControllerManager.getDataCacheController().getAll(7);
    }

    public static RC getLocalInventionRCByKey(String key) {
        Logger.debug("InventionRCController", "getLocalInventionRC ---> key=" + key);
        // Keys that fail TextHelper.isNullString return null without touching the cache.
        if (TextHelper.isNullString(key)) {
            return null;
        }
        // Whatever the cache holds under this key is cast to RC.
        return (RC) ControllerManager.getDataCacheController().getById(7, key);
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized InventionRCController getInstance() {
        if (instance == null) {
            instance = new InventionRCController();
        }
        return instance;
    }

    public void init(Context context) {
        if (!this.isInited) {
            Logger.info("InventionRCController", "InventionRCController init -> START");
            this.context = context;
            this.isInited = true;
            Logger.info("InventionRCController", "InventionRCController init -> END");
        }
    }

    /**
     * Clears the context but leaves isInited set, so a later init will not store a new context.
     */
    public void release() {
        if (this.context != null) {
            try {
                this.context = null;
            } catch (Exception e) {
            }
        }
    }
}
