/*
 * Groups an activity, a panel container view, a height, a play time, a video id and a bubble flag
 * as public mutable fields. toString renders all six on one line.
 */
package org.velreren.video.module.player.exbean;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import keep.KeepAnnotation;

import org.velreren.video.module.icommunication.ModuleBean;

@KeepAnnotation
public class HalfPlayTaodouBean extends ModuleBean implements Parcelable {

    /**
     * A strong reference: as long as the bean is reachable, so is this Activity.
     */
    public Activity activity;
    public View panelContainer;
    public int halfPlayHeight;
    public long playTime;
    public String tvId;
    public boolean canShowBubble;

    @Override
    public String toString() {
        return "HalfPlayTaodouBean{" +
                "activity=" + activity +
                ", panelContainer=" + panelContainer +
                ", halfPlayHeight=" + halfPlayHeight +
                ", playTime=" + playTime +
                ", tvId='" + tvId + '\'' +
                ", canShowBubble=" + canShowBubble +
                '}';
    }
}
