// Stand-in for the AR detection SDK's helpers (the native detection engine is not available
// here): features are looked up by the stand-in flags of DetectionFeature, an action id being the
// mask of its features' flags, and the frame parameters go out as a small JSON object.
package com.iqiyi.iig.shai.detect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class DetectionUtil {

    public static DetectionFeature getFeatureById(int id) {
        for (DetectionFeature feature : DetectionFeature.values()) {
            if (feature.flag == id) {
                return feature;
            }
        }
        return null;
    }

    public static Set<DetectionFeature> getFeatureFromActionId(long action) {
        Set<DetectionFeature> features = new HashSet<>();
        for (DetectionFeature feature : DetectionFeature.values()) {
            if ((action & feature.flag) != 0) {
                features.add(feature);
            }
        }
        return features;
    }

    public static String getJsonPara(int width, int height, boolean rotated, boolean mirror, boolean outSlot) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
            json.put("rotated", rotated);
            json.put("mirror", mirror);
            json.put("out_slot", outSlot);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
