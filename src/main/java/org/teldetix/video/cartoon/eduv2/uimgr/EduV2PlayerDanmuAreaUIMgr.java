package org.teldetix.video.cartoon.eduv2.uimgr;

import android.app.Activity;
import android.view.ViewGroup;

import org.teldetix.video.cartoon.ui.PlayerDanmuAreaManager;

/**
 * The edu player's danmu area: the player's danmu list and timed danmu, shown in the edu layout's
 * danmu root. The main area drives it under these names.
 */
public class EduV2PlayerDanmuAreaUIMgr extends PlayerDanmuAreaManager {

    protected EduV2PlayerDanmuAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /** Loads the danmu list; switchChanged is true when the danmu switch was just turned on. */
    public void updateDanmu(boolean switchChanged, int type) {
        loadDanmuList(switchChanged, type);
    }

    /** Loads the timed danmu of the current video. */
    public void start() {
        loadTimeDanmus();
    }

    public void setVisible(boolean visible) {
        setContainerVisible(visible);
    }

    /** Expands the danmu list again when the player leaves its mini window. */
    public void setResumed(boolean resumed) {
        setListExpanded(resumed);
    }

    /** Shows the danmu due at the current play position. */
    public void updateProgress(long position, long duration, long buffer) {
        showDanmuAtPlayTime(position, duration, buffer);
    }

    @Override
    protected void release() {
        super.release();
    }
}
