/*
 * Defines event-type codes and carries an optional MotionEvent, extending ModuleBean so that an
 * action code travels with it. Instances come from obtain, which reuses a pooled bean when one is
 * free and otherwise constructs one. Either way the action is adjusted by the same rule.
 * Parcelling writes the ModuleBean part first and then the MotionEvent, and the Parcel constructor
 * reads them back in that order.
 */
package org.velreren.video.module.player.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.core.util.Pools;

import keep.KeepAnnotation;

import org.velreren.video.module.icommunication.ModuleBean;

@KeepAnnotation
public class HalfPlayEventBean extends ModuleBean implements Parcelable {

    public static final int EVENT_TYPE_TAODOU_TOUCH_EVENT = 1;
    public static final int EVENT_TYPE_TAODOU_CLOSE_EVENT = 2;

    public static final int EVENT_TYPE_TAODOU_VIDEO_CHANGE_EVENT = 3;

    public static final int EVENT_TYPE_TAODOU_CONTENT_HEIGHT_CHANGE_EVENT = 4;

    public static final int EVENT_TYPE_TAODOU_PLAY_VIEW_PORT_CHANGE_EVENT = 5;

    public static final int EVENT_TYPE_TAODOU_CLOSE_BUBBLE_EVENT = 6;

    public static final String EVENT_TYPE_KEY = "eventType";

    private MotionEvent event;
    public HalfPlayEventBean() {
    }

    private HalfPlayEventBean(int action) {
        super();
        // Example: 5 has none of the bits in 0xfec00000, so mAction becomes 0x1400005.
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // 未带模块标识时补上播放器模块的标识
            mAction = 0x1400000 | action;
        }
    }

    private static boolean checkHasModule(int action) {
        // True when any masked bit is set; 0x1400005 & 0xfec00000 is 0x400000, which is positive,
        // so an already tagged action is kept as it is.
        return (action & 0xfec00000) > 0;
    }

    /**
     * Holds at most 10 idle instances, and acquire and release on it are synchronized across
     * threads.
     */
    private static final Pools.SynchronizedPool<HalfPlayEventBean> sPool = new Pools.SynchronizedPool<HalfPlayEventBean>(10);


    public static HalfPlayEventBean obtain(int action) {
        // acquire returns null when the pool is empty, and the code then falls back to
        // constructing a new bean.
        HalfPlayEventBean bean = sPool.acquire();
        if (bean == null) {
            bean = new HalfPlayEventBean(action);
        } else {
            // reset
            if (checkHasModule(action)) {
                bean.mAction = action;
            } else {
                bean.mAction = 0x1400000 | action;
            }
        }
        return bean;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.event, flags);
    }

    public HalfPlayEventBean(Parcel in) {
        super(in);
        // Uses MotionEvent's class loader to rebuild the event written after the ModuleBean part.
        this.event = in.readParcelable(MotionEvent.class.getClassLoader());
    }

    public static final Parcelable.Creator<HalfPlayEventBean> CREATOR = new Parcelable.Creator<HalfPlayEventBean>() {
        @Override
        public HalfPlayEventBean createFromParcel(Parcel source) {
            return new HalfPlayEventBean(source);
        }

        @Override
        public HalfPlayEventBean[] newArray(int size) {
            return new HalfPlayEventBean[size];
        }
    };
}
