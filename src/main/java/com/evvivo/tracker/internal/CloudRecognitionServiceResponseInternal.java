/*
 * Java view of a native cloud recognition response, built by a private constructor from a native
 * pointer. Each public accessor first checks isNativeValid and throws IllegalStateException when
 * it is false; the messages tie validity to the scope of
 * CloudRecognitionServiceListener.onResponse. Metadata comes from native code as a string, and
 * getMetadata parses it as a JSON object into a flat map of strings. Target information comes as a
 * TargetInformations object backed by a native pointer, which getTargetInformations turns into a
 * map with a name and a rating entry.
 */
package com.evvivo.tracker.internal;

import android.util.Log;

import com.evvivo.common.annotations.internal.KeepName;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@KeepName
final class CloudRecognitionServiceResponseInternal implements CloudRecognitionServiceResponse {

    /**
     * Wraps its own native pointer and has no validity check, so it is not guarded by the
     * response's isNativeValid flag.
     */
    @KeepName
    private static final class TargetInformationsInternal implements TargetInformations {

        private final long nativePointer;

        @KeepName
        private TargetInformationsInternal(long nativePointer) {
            this.nativePointer = nativePointer;
        }

        @Override
        public String getName() {
            return nativeGetName(nativePointer);
        }

        @Override
        public int getRating() {
            return nativeGetRating(nativePointer);
        }

        private native String nativeGetName(long nativePointer);
        private native int nativeGetRating(long nativePointer);
    }

    private final long nativePointer;

    /**
     * Set to true in the constructor; no code in this class sets it to false.
     */
    @KeepName
    private boolean isNativeValid;

    @KeepName
    private CloudRecognitionServiceResponseInternal(long nativePointer) {
        this.isNativeValid = true;
        this.nativePointer = nativePointer;
    }

    /**
     * Copies each top-level key with getString, which turns non-string values into text:
     * {"a":1,"b":"x"} yields a -> "1" and b -> "x".
     */
    private HashMap<String, String> parseMetadata(JSONObject metadataJSONObject) throws JSONException {
        HashMap<String, String> metadata = new HashMap<>();
        Iterator<String> keys = metadataJSONObject.keys();
        while (keys.hasNext()) {
            String originalKey = keys.next();
            metadata.put(originalKey, metadataJSONObject.getString(originalKey));
        }
        return metadata;
    }

    @Override
    public HashMap<String, String> getMetadata() {
        if (isNativeValid == false) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadata() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }

        // Stays empty unless parsing finishes, because the result of parseMetadata is assigned
        // only on success; a JSONException is logged and the empty map returned instead of
        // throwing.
        HashMap<String, String> metadataMap = new HashMap<>();
        try {
            JSONObject metadataJSONJObject = new JSONObject(getMetadataString());
            metadataMap = parseMetadata(metadataJSONJObject);
        } catch (JSONException e) {
            Log.e("evvivo", "Error parsing CloudRecognitionService response: " + e.getMessage());
        }

        return metadataMap;
    }

    @Override
    public String getMetadataString() {
        if (isNativeValid == false) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadataString() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeGetMetadata(nativePointer);
    }

    @Override
    public HashMap<String, String> getTargetInformations() {
        if (isNativeValid == false) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformations() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        HashMap<String, String> targetInformations = new HashMap<>();
        // Calls getTargetInformationsObject twice, so two native lookups happen; the rating
        // becomes a string, e.g. 3 -> "3".
        targetInformations.put("name", getTargetInformationsObject().getName());
        targetInformations.put("rating", String.valueOf(getTargetInformationsObject().getRating()));
        return targetInformations;
    }

    @Override
    public TargetInformations getTargetInformationsObject() {
        if (isNativeValid == false) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformationsObject() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeGetTargetInformations(nativePointer);
    }

    @Override
    public boolean isRecognized() {
        if (isNativeValid == false) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.isRecognized() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeIsRecognized(nativePointer);
    }

    private native String nativeGetMetadata(long nativePointer);

    private native TargetInformations nativeGetTargetInformations(long nativePointer);

    private native boolean nativeIsRecognized(long nativePointer);

}
