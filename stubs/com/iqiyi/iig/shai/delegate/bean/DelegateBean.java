// Stand-in for the AR detection SDK's model placement (the native detection engine is not
// available here): which feature's model, on which hardware, from which file.
package com.iqiyi.iig.shai.delegate.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;

public class DelegateBean {
    public DetectionFeature mFeature;
    public HardWareEnum mHardWare;
    public String mModelPath;
}
