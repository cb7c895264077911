package org.velreren.android.coreplayer.codecInfo;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

import logging.DebugLog;

/**
 * Result of the codec-info upload of a {@link MediaCodecInfoCollection}: the server's answer is
 * only logged, the upload being fire-and-forget.
 */
class ClubRequestCallback implements RequestCallback<String> {

    private final MediaCodecInfoCollection collection;

    ClubRequestCallback(MediaCodecInfoCollection collection) {
        this.collection = collection;
    }

    @Override
    public void onFail(int code, Object error) {
        DebugLog.v(MediaCodecInfoCollection.TAG, "codec info upload failed, code = " + code + ", " + error);
    }

    @Override
    public void onSuccess(int code, String response) {
        DebugLog.v(MediaCodecInfoCollection.TAG, "codec info uploaded, code = " + code + ", " + response);
    }
}
