/*
 * Holds one cast action request in memory: the caller package, a hash code, an action id and an
 * optional payload. Each constructor fills the three identifying fields plus one payload kind,
 * except one that sets a Qimo object, a flag and a string together. Payload fields a constructor
 * does not set keep the Java defaults of null, 0 or false. The class is not Parcelable, and only
 * the boolean payload can change after construction.
 */
package org.teldetix.video.qimo.eventdata;

import hessian.Qimo;

import keep.KeepAnnotation;

@KeepAnnotation
public class CastActionEvent {
    private String mCallerPackageName;
    /**
     * Stored and returned exactly as given; the class never computes it from any object.
     */
    private int mHashCode;
    private int mActionId;
    private Qimo mQimoData;
    /**
     * Only the int constructor sets this; with any other constructor it reads 0, which a caller
     * cannot tell apart from a real 0.
     */
    private int mIntData;
    private boolean mBooleanData;
    private String mStringData;

    public CastActionEvent(String callerPackageName, int hashCode, int actionId) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, int data) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mIntData = data;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, boolean data) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mBooleanData = data;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, String data) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mStringData = data;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, Qimo data) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mQimoData = data;
    }

    /**
     * The only constructor that fills more than one payload field.
     */
    public CastActionEvent(String callerPackageName, int hashCode, int actionId, Qimo data1, boolean data2, String data3) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mQimoData = data1;
        mBooleanData = data2;
        mStringData = data3;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public int getHashCode() {
        return mHashCode;
    }

    public Qimo getQimoData() {
        return mQimoData;
    }

    public int getIntData() {
        return mIntData;
    }

    public boolean getBooleanData() {
        return mBooleanData;
    }

    public void setBooleanData(boolean data) {
        mBooleanData = data;
    }

    public String getStringData() {
        return mStringData;
    }
}
