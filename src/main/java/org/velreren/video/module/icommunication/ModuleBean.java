package org.velreren.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The message a module receives through {@link ICommunication}. mAction holds the module id in
 * its high bits (above the low 22) and the action within the module in the low 22 bits, e.g.
 * 0xC00005 is action 5 of module 0xC00000. Subclasses parcel this part first (super(in),
 * super.writeToParcel) and then their own fields.
 */
public class ModuleBean implements Parcelable {

    private static final int ACTION_MASK = 0x3fffff;

    public int mAction;

    /** Positional arguments, by key "arg0", "arg1" ...; not parcelled. */
    private transient Map<String, Object> mArgs;

    /** Data of a module event (see ModuleManager's events); not parcelled. */
    private transient Object mEventData;

    protected ModuleBean() {
    }

    protected ModuleBean(int action) {
        this.mAction = action;
    }

    protected ModuleBean(Parcel in) {
        this.mAction = in.readInt();
    }

    /** The action within the module (the low 22 bits of mAction). */
    public int getAction() {
        return mAction & ACTION_MASK;
    }

    /** The module the bean is addressed to (the bits of mAction above the low 22). */
    public int getModule() {
        return mAction & ~ACTION_MASK;
    }

    public void putArg(String key, Object value) {
        if (mArgs == null) {
            mArgs = new HashMap<>();
        }
        mArgs.put(key, value);
    }

    public Object getArg(String key) {
        return mArgs == null ? null : mArgs.get(key);
    }

    public void setEventData(Object data) {
        this.mEventData = data;
    }

    public Object getEventData() {
        return mEventData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
    }

    /**
     * Gives bean back to its class's pool: calls the class's own static release(bean) when it has
     * one (the pooled ExBeans do); otherwise only drops the arguments.
     */
    public static void release(ModuleBean bean) {
        if (bean == null) {
            return;
        }
        bean.mArgs = null;
        bean.mEventData = null;
        Class<?> cls = bean.getClass();
        if (cls == ModuleBean.class) {
            return;
        }
        try {
            Method release = cls.getDeclaredMethod("release", cls);
            if (Modifier.isStatic(release.getModifiers())) {
                release.setAccessible(true);
                release.invoke(null, bean);
            }
        } catch (NoSuchMethodException ignored) {
            // not pooled
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{module=0x" + Integer.toHexString(getModule()) + ", action=" + getAction() + "}";
    }

    public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
        @Override
        public ModuleBean createFromParcel(Parcel in) {
            return new ModuleBean(in);
        }

        @Override
        public ModuleBean[] newArray(int size) {
            return new ModuleBean[size];
        }
    };
}
