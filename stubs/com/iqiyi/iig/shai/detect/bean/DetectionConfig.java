// Stand-in for the AR detection SDK's session configuration (the native detection engine is not
// available here): the engine libraries, the features to detect, the mode and the model folder.
package com.iqiyi.iig.shai.detect.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionMode;

import java.util.Set;

public class DetectionConfig {
    public String mLibraryJson;
    public Set<DetectionFeature> mFeatures;
    public DetectionMode mDetectionMode;
    public String mModelPath;
    public float faceScale;
    public int faceTrackNum = 1;
    public DetectionMode mHandDetectionMode = DetectionMode.VIDEO;
    public DetectionMode mSeneDetectionMode = DetectionMode.VIDEO;
}
