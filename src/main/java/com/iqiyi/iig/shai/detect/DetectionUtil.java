package com.iqiyi.iig.shai.detect;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between the engine's feature masks and DetectionFeature, and the per-frame
 * parameters handed to the engine with each frame.
 */
public final class DetectionUtil {

    private DetectionUtil() {
    }

    /** The feature whose flag is the given id; null for none. */
    public static DetectionFeature getFeatureById(int id) {
        for (DetectionFeature feature : DetectionFeature.values()) {
            if (feature.flag == id) {
                return feature;
            }
        }
        return null;
    }

    /** The features whose flags are set in the action mask. */
    public static Set<DetectionFeature> getFeatureFromActionId(long action) {
        Set<DetectionFeature> features = new HashSet<>();
        for (DetectionFeature feature : DetectionFeature.values()) {
            if ((action & feature.flag) != 0) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * The frame's size and orientation as the engine reads them with the frame: rotated (back
     * camera), mirrored, and whether the result goes to the output slot.
     */
    public static String getJsonPara(int width, int height, boolean rotated, boolean mirror, boolean outslot) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
            json.put("rotate", rotated ? 1 : 0);
            json.put("mirror", mirror ? 1 : 0);
            json.put("outslot", outslot ? 1 : 0);
        } catch (JSONException e) {
            // keys and values are plain; nothing to do
        }
        return json.toString();
    }
}
