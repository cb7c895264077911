package com.iqiyi.iig.shai.detect.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionMode;

import java.util.Set;

/**
 * What a detection session is opened with: the features to look for, where the engine library
 * and models are, the frame mode, and the face and mode settings passed to the engine.
 */
public class DetectionConfig {

    public Set<DetectionFeature> mFeatures;
    /** The engine libraries to load, as {"files": [{"name": ..., "path": ...}]}. */
    public String mLibraryJson;
    public String mModelPath;
    public DetectionMode mDetectionMode = DetectionMode.VIDEO;

    /** Smallest face to find, as a share of the frame. */
    public float faceScale;
    /** How many faces to track at most. */
    public int faceTrackNum = 1;
    public DetectionMode mHandDetectionMode = DetectionMode.VIDEO;
    public DetectionMode mSeneDetectionMode = DetectionMode.VIDEO;
}
