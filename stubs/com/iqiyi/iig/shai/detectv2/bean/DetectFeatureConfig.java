// Stand-in for the AR detection SDK's feature configuration (the native detection engine is not
// available here): the features to load, each with its model and parameters.
package com.iqiyi.iig.shai.detectv2.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DetectFeatureConfig {

    public List<Feature> mFeature = new ArrayList<>();

    public enum LoadMode {
        FILE,
        BUFFER
    }

    public static class Feature {
        public int mFeature;
        public int deviceType;
        public boolean isSync;
        public LoadMode mLoadMode;
        public String mPara;
        public String mModelPath;
        public ByteBuffer mModelBuffer;
    }
}
