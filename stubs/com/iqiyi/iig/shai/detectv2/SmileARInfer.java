// Stand-in for the AR detection SDK's inferer (the native detection engine is not available
// here): it takes the configuration and the features, and runs nothing.
package com.iqiyi.iig.shai.detectv2;

import android.content.Context;

import com.iqiyi.iig.shai.detectv2.bean.DetectFeatureConfig;
import com.iqiyi.iig.shai.detectv2.bean.SmileARConfig;

public class SmileARInfer {

    public SmileARInfer(Context context) {
    }

    public void commonConfig(SmileARConfig config) {
    }

    public void initWithFeature(DetectFeatureConfig config) {
    }

    public void updateFeatureConfig(DetectFeatureConfig config) {
    }

    public void start() {
    }

    public void destory() {
    }
}
