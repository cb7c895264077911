/*
 * Wraps an event-bus message together with its subscriber index and subscriber so it can pass
 * through the module communication layer and across a Parcel. Callers take an instance from
 * obtain, which reuses one of up to five pooled objects or builds a new one, and hand it back
 * through release. Either way, an action with no bits above the low 22 gets default module bits
 * added. Only the message crosses a Parcel: its class name goes first, then the message itself.
 * The index, index class name and subscriber stay in the local object.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import ads.stub.AdsStub;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.icommunication.ModuleBean;

import passport.util.ExceptionLogger;

public class MessageDispatchExBean extends ModuleBean implements Parcelable {
    /**
     * Holds at most five idle instances. It is synchronized, so obtain and release may run on
     * different threads.
     */
    private static final Pools.SynchronizedPool<MessageDispatchExBean> sPool =
            new Pools.SynchronizedPool<>(5);

    private String indexClassName;

    private String messageClassName;

    private BaseEventBusMessageEvent message;

    private SubscriberInfoIndex index;

    private Object subscriber;

    /**
     * Example: action 0x12 has no module bits, so it is stored as 0x4400012, while action 0x800012
     * is kept as is. obtain applies the same rule to pooled instances.
     */
    private MessageDispatchExBean(int action) {
        if (checkHasModule(action)) {
            this.mAction = action;
        } else {
            // 未带模块位时补上默认模块位
            this.mAction = action | 0x4400000;
        }
    }

    // 低 22 位以上的位存放模块标识
    private static boolean checkHasModule(int action) {
        // Clears the low 22 bits. For example, 0x4400012 becomes 0x4400000, which is positive. A
        // negative action stays negative, so it counts as having no module.
        int subAction = action & ~0x3fffff;

        return (subAction > 0);
    }


    public static MessageDispatchExBean obtain(int action) {
        // Returns null when the pool is empty, which falls through to a new instance.
        MessageDispatchExBean exBean = sPool.acquire();

        // Only mAction is reset on a reused instance. The message, index and subscriber still hold
        // whatever the previous user set, so callers must overwrite them.
        if (exBean != null) {
            if (checkHasModule(action)) {
                exBean.mAction = action;
            } else {
                exBean.mAction = action | 0x4400000;
            }

            return exBean;
        }

        return new MessageDispatchExBean(action);
    }

    public static void release(MessageDispatchExBean exBean) {
        if (exBean != null) {
            try {
                // The androidx pool throws IllegalStateException when this instance is already in
                // the pool. When the pool is full, it just drops the instance.
                sPool.release(exBean);
            } catch (IllegalStateException e) {
                ExceptionLogger.d(e);
            }
        }
    }

    public SubscriberInfoIndex getIndex() {
        return index;
    }

    public String getIndexClassName() {
        return indexClassName;
    }

    public BaseEventBusMessageEvent getMessage() {
        return message;
    }

    public AdsStub getReddotParams() {
        return null;
    }

    public Object getSubscriber() {
        return subscriber;
    }

    public void setIndex(SubscriberInfoIndex index) {
        this.index = index;
    }

    public void setIndexClassName(String indexClassName) {
        this.indexClassName = indexClassName;
    }

    public void setMessage(BaseEventBusMessageEvent message) {
        this.message = message;
    }

    public void setReddotParams(AdsStub params) {
    }

    public void setSubscriber(Object subscriber) {
        this.subscriber = subscriber;
    }

    public static final Creator<MessageDispatchExBean> CREATOR = new Creator<MessageDispatchExBean>() {
        @Override
        public MessageDispatchExBean createFromParcel(Parcel source) {
            return new MessageDispatchExBean(source);
        }

        @Override
        public MessageDispatchExBean[] newArray(int size) {
            return new MessageDispatchExBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        // The message must be set before parceling. Its class name is written first so the reader
        // can load that class and use its class loader for the message.
        dest.writeString(message.getClass().getName());
        dest.writeParcelable(message, flags);
    }

    protected MessageDispatchExBean(Parcel in) {
        super(in);

        messageClassName = in.readString();

        // With no class name, the message is not read and stays null.
        if (null != messageClassName) {
            try {
                Class<?> messageClass = Class.forName(messageClassName);
                // Uses the message class's own loader so readParcelable can find that class's
                // CREATOR.
                message = in.readParcelable(messageClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                ExceptionLogger.d(e);
            }
        }
    }



}
