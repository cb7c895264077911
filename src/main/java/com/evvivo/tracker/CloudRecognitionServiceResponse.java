package com.evvivo.tracker;

import java.util.HashMap;

/**
 * The cloud recognition service's answer, valid only inside the listener's onResponse: whether a
 * target was recognized, its metadata (as the raw string and as a map) and the recognized
 * target's name and rating.
 */
public interface CloudRecognitionServiceResponse {

    /** The recognized target: its name and rating. */
    interface TargetInformations {
        String getName();

        int getRating();
    }

    HashMap<String, String> getMetadata();

    String getMetadataString();

    /** The target's name and rating as a map ("name", "rating"). */
    HashMap<String, String> getTargetInformations();

    TargetInformations getTargetInformationsObject();

    boolean isRecognized();
}
