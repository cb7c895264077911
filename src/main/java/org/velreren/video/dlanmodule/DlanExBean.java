/*
 * Carries one cast-related action and its payload between modules, recycling instances through a
 * small synchronized pool. Callers take a bean from obtain, fill it through the setters, and hand
 * it back through release, which clears the per-request fields before pooling it. Only the
 * superclass data, the two source strings, the third-party flag and the bundle are written to a
 * Parcel; context, anchor views and data object stay in the process.
 */
package org.velreren.video.dlanmodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

public class DlanExBean extends ModuleBean implements Parcelable {
    private Object dataObject;
    private IDlanCallBack mPlayDlabCallback;

    private int hashCode;
    private Map<String, WeakReference<View>> anchorViews;
    private boolean fromThirdParty = false;
    private String messageFromWhere = "";
    private String callerPackageName = "";
    private Bundle bundle;

    // 上下文
    private WeakReference<Context> contextRef;

    // pool size
    public static final int POOL_SIZE = 5;

    /**
     * Holds at most POOL_SIZE idle beans; when it is full, the pool does not keep a released bean.
     */
    private static final Pools.SynchronizedPool<DlanExBean>
            POOL = new Pools.SynchronizedPool<>(POOL_SIZE);

    public static final Creator<DlanExBean>
            CREATOR = new Creator<DlanExBean>() {
        @Override
        public DlanExBean createFromParcel(Parcel in) {
            return new DlanExBean(in);
        }

        @Override
        public DlanExBean[] newArray(int size) {
            return new DlanExBean[size];
        }
    };


    /**
     * Adds the fixed module bits when the action has none above the low 22 bits, the same rule
     * obtain applies, so pooled and newly built beans carry the same action value.
     */
    private DlanExBean(int action) {
        if (!checkHasModule(action)) {
            this.mAction = 0x4800000 | action;
        } else {
            this.mAction = action;
        }
    }

    // true when the action already carries module bits above the low 22 bits
    private static boolean checkHasModule(int action) {
        // Example: action 5 gives 5 & ~0x3fffff = 0, so 0x4800000 is OR-ed in to give 0x4800005;
        // an action of 0x400000 already has a higher bit set and is kept as is.
        return (action & ~0x3fffff) > 0;
    }

    /**
     * 请使用此方法获取Bean，此Bean是从复用中获取到的
     */
    public static DlanExBean obtain(int action) {
        if (!checkHasModule(action)) {
            action |= 0x4800000;
        }
        // Only release puts beans in the pool, and it resets them first, so a recycled bean needs
        // just its action assigned here.
        DlanExBean object = POOL.acquire();
        if (object != null) {
            object.mAction = action;
            return object;
        }
        return new DlanExBean(action);
    }

    public static void release(DlanExBean object) {
        if (object != null) {
            try {
                // Resetting before pooling drops the weak context, views, callback and payload so
                // the next obtain does not see them; androidx pools throw IllegalStateException
                // when the same bean is released twice, which is caught and printed.
                object.reset();
                POOL.release(object);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void addAnchorView(String key, View v) {
        // The map is created on the first call even when the key or view is then rejected; views
        // are held weakly, so a later lookup may find them gone.
        if (anchorViews == null) {
            anchorViews = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key) && v != null) {
            WeakReference<View> weakReference = new WeakReference<>(v);
            anchorViews.put(key, weakReference);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for an empty key, when no view was added under it, or when the weakly held view
     * has been collected.
     */
    public View getAnChorView(String key) {
        if (!TextUtils.isEmpty(key) && anchorViews != null) {
            WeakReference<View> weakReference = anchorViews.get(key);
            if (weakReference != null) {
                return weakReference.get();
            }
        }
        return null;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public String getMessageFromWhere() {
        return messageFromWhere;
    }

    public Object getmDataObject() {
        return dataObject;
    }

    public int getmHashCode() {
        return hashCode;
    }


    public boolean isFromThirdParty() {
        return fromThirdParty;
    }

    public void reset() {
        contextRef = null;
        anchorViews = null;
        bundle = null;
        dataObject = null;
        mPlayDlabCallback = null;
        fromThirdParty = false;
        messageFromWhere = "";
        callerPackageName = "";
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }


    public void setContext(Context context) {
        // A null context leaves any earlier reference in place instead of clearing it.
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setFromThirdParty(boolean fromThirdParty) {
        this.fromThirdParty = fromThirdParty;
    }

    public void setMessageFromWhere(String messageFromWhere) {
        this.messageFromWhere = messageFromWhere;
    }

    /**
     * The player's callback for the cast controller; like the anchor views it is not parcelled.
     */
    public void setmPlayDlabCallback(IDlanCallBack callback) {
        this.mPlayDlabCallback = callback;
    }

    public IDlanCallBack getmPlayDlabCallback() {
        return mPlayDlabCallback;
    }

    public void setmHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write order must match the read order in the Parcel constructor; the boolean
        // travels as its string form, "true" or "false".
        dest.writeString(messageFromWhere);
        dest.writeString(callerPackageName);
        dest.writeString(String.valueOf(fromThirdParty));
        dest.writeBundle(bundle);
    }

    protected DlanExBean(Parcel in) {
        super(in);
        messageFromWhere = in.readString();
        callerPackageName = in.readString();
        fromThirdParty = Boolean.parseBoolean(in.readString());
        // Reads the bundle with this class's loader so parcelable values stored inside it can be
        // recreated.
        bundle = in.readBundle(getClass().getClassLoader());
    }

}
