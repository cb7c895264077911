// Stand-in for the AR detection SDK's model placement (the native detection engine is not
// available here): which feature's model, on which hardware, from which file.
package com.iqiyi.iig.shai.delegate.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;

public class DelegateBean {
    public DetectionFeature mFeature;
    public HardWareEnum mHardWare;
    public String mModelPath;

    /** The same feature's model on the same hardware from the same file. */
    public boolean isEquals(DelegateBean other) {
        return other != null && mFeature == other.mFeature && mHardWare == other.mHardWare
                && java.util.Objects.equals(mModelPath, other.mModelPath);
    }
}
