/*
 * Carries a plugin-center request between modules as a pooled, parcelable bean. It holds an action
 * code plus generic int, long, string, boolean, Intent and Bundle slots. Callers take one from
 * obtain, fill the slots and hand it back with release, which clears it before returning it to a
 * pool of up to 20. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them; mContext and observer are never parceled.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginCenterExBean extends ModuleBean implements Parcelable {
    public Context mContext;
    public String packageName;
    public int iVal1;
    public int iVal2;
    public long lVal1;
    public String sValue1;
    public String sValue2;
    public boolean bValue1;
    public Intent startIntent;
    public PluginStateObserver observer;
    /**
     * Built with this class's loader so that parceled values inside can be unmarshalled.
     */
    private Bundle mBundle = new Bundle(this.getClass().getClassLoader());
    public final static Parcelable.Creator<PluginCenterExBean> CREATOR = new Creator<PluginCenterExBean>() {
        @Override
        public PluginCenterExBean[] newArray(int size) {
            return new PluginCenterExBean[size];
        }

        @Override
        public PluginCenterExBean createFromParcel(Parcel source) {
            return new PluginCenterExBean(source);
        }
    };
    private static final Pools.SynchronizedPool<PluginCenterExBean> sPool = new Pools.SynchronizedPool<>(20);

    protected PluginCenterExBean(Parcel in) {
        super(in);
        iVal1 = in.readInt();
        iVal2 = in.readInt();
        lVal1 = in.readLong();
        sValue1 = in.readString();
        sValue2 = in.readString();
        bValue1 = in.readInt() == 1;
        packageName = in.readString();
        startIntent = in.readParcelable(Intent.class.getClassLoader());
        mBundle = in.readBundle(this.getClass().getClassLoader());
    }

    public static PluginCenterExBean obtain() {
        return obtain(0);
    }

    /**
     * A pooled bean keeps the other fields as release left them; only mAction is set here.
     * Example: action 5 has no bits above the low 22, so mAction becomes 5 | 0x3800000. An action
     * that already has such bits is stored as is.
     */
    public static PluginCenterExBean obtain(int action) {
        PluginCenterExBean bean = sPool.acquire();
        if (null != bean) {
            if (!checkHasModule(action)) {
                bean.mAction = action | 0x3800000;
            } else {
                bean.mAction = action;
            }
            return bean;
        }

        return new PluginCenterExBean(action);
    }

    /**
     * A fresh Bundle replaces the old one rather than clearing it, so a bundle the caller still
     * holds is untouched. If the pool already holds 20 beans, this one is not kept.
     */
    public static void release(PluginCenterExBean bean) {
        bean.mContext = null;
        bean.packageName = "";
        bean.iVal1 = 0;
        bean.iVal2 = 0;
        bean.lVal1 = 0;
        bean.sValue1 = "";
        bean.sValue2 = "";
        bean.bValue1 = false;
        bean.startIntent = null;
        bean.observer = null;
        bean.mBundle = new Bundle(bean.getClass().getClassLoader());
        sPool.release(bean);
    }

    /**
     * True only when some bit from 22 to 30 is set and bit 31 is clear; a negative action counts
     * as having no module.
     */
    private static boolean checkHasModule(int action) {
        final int moduleId = ~0x3fffff;
        return (action & moduleId) > 0;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        // A null argument keeps the current bundle.
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iVal1);
        dest.writeInt(iVal2);
        dest.writeLong(lVal1);
        dest.writeString(sValue1);
        dest.writeString(sValue2);
        dest.writeInt(bValue1 ? 1 : 0);
        dest.writeString(packageName);
        dest.writeParcelable(startIntent, flags);
        dest.writeBundle(mBundle);
    }

    private PluginCenterExBean(int action) {
        if (!checkHasModule(action)) {
            mAction = action | 0x3800000;
        } else {
            mAction = action;
        }
    }

}
