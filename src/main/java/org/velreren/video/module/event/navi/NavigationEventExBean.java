/*
 * Wraps a MotionEvent in a ModuleBean so it can pass between modules, giving its action code a
 * fixed module mask when it has none. obtain reuses a bean from a synchronized pool of up to 10
 * when one is free, or else builds a new one, and both paths apply the same mask rule. Parceling
 * writes the superclass fields first and then the event, and the Parcel constructor reads them
 * back in that order.
 */
package org.velreren.video.module.event.navi;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class NavigationEventExBean extends ModuleBean implements Parcelable {
    public static final String EVENT_TYPE_KEY = "eventType";
    public static final String PARAMS_KEY = "key";
    public static final int EVENT_TYPE_TOUCH_EVENT = 1;
    public static final int EVENT_TYPE_SWITCH_NAV_EVENT = 2;
    public static int EVENT_ON_TOUCH = 0;
    public static int EVENT_ON_SINGLE_TAP_UP = 1;
    public static int EVENT_ON_SINGLE_ONLONG = 2;
    public static int EVENT_ON_SINGLE_TAP_CONFIRMED = 3;

    private MotionEvent event;

    private static final Pools.SynchronizedPool<NavigationEventExBean> sPool =
            new Pools.SynchronizedPool<>(10);

    public NavigationEventExBean() {}

    /**
     * acquire returns null when the pool is empty, and that sends the call to the private
     * constructor.
     */
    public static NavigationEventExBean obtain(int action) {
        NavigationEventExBean navigationEventExBean = sPool.acquire();
        if (navigationEventExBean != null) {
            if (checkHasModule(action)) {
                navigationEventExBean.mAction = action;
            } else {
                navigationEventExBean.mAction = action|0x6400000;
            }
            return navigationEventExBean;
        } else {
            return new NavigationEventExBean(action);
        }
    }

    // true if the action already carries module bits
    private static boolean checkHasModule(int action) {
        // For action 1 every masked bit is zero, so the caller ORs in 0x6400000. An action with
        // the top bit set gives a negative result here, so it also counts as having no module.
        return (action & 0xf9c00000) > 0;
    }

    private NavigationEventExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action|0x6400000;
        }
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
        // The event goes after the superclass data, and the Parcel constructor must read in this
        // same order or the fields shift.
        dest.writeParcelable(event, flags);
    }

    public NavigationEventExBean(Parcel in) {
        super(in);
        event = in.readParcelable(MotionEvent.class.getClassLoader());
    }

    public static final Parcelable.Creator<NavigationEventExBean> CREATOR = new Parcelable.Creator<NavigationEventExBean>() {
        @Override
        public NavigationEventExBean createFromParcel(Parcel in) {
            return new NavigationEventExBean(in);
        }

        @Override
        public NavigationEventExBean[] newArray(int size) {
            return new NavigationEventExBean[size];
        }
    };
}
