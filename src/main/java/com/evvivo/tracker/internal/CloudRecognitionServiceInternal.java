/*
 * Java side of a native cloud recognition service, holding the client token, target collection id
 * and native pointer given at construction. Single and continuous recognition both forward their
 * listeners to native code with that pointer. A Java flag allows start and stop only in turn:
 * starting while running, or stopping while stopped, throws IllegalStateException before any
 * native call.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;

class CloudRecognitionServiceInternal implements CloudRecognitionService {

    private final String clientToken;
    private final String targetCollectionId;
    /**
     * Starts false and tracks only starts and stops made through this object.
     */
    private boolean continuousRecognitionRunning;
    private final long nativePointer;

    public CloudRecognitionServiceInternal(String clientToken, String targetCollectionId, long nativePointer) {
        this.clientToken = clientToken;
        this.targetCollectionId = targetCollectionId;
        this.nativePointer = nativePointer;
    }

    /**
     * Package-private so other internal classes can pass this service's pointer to native code.
     */
    long getNativePointer() {
        return this.nativePointer;
    }

    @Override
    public String getClientToken() {
        return this.clientToken;
    }

    @Override
    public String getTargetCollectionId() {
        return this.targetCollectionId;
    }

    @Override
    public boolean isInitialized() {
        return nativeIsInitialized(nativePointer);
    }

    @Override
    public void recognize(CloudRecognitionServiceListener listener) {
        nativeRecognize(nativePointer, listener);
    }

    @Override
    public void startContinuousRecognition(double interval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener listener) {
        if (continuousRecognitionRunning) {
            throw new IllegalStateException("Can not start continuous recognition when it is already running");
        }

        // Set before the native call, so if that call throws, the flag stays true and the next
        // start is refused until stop is called.
        continuousRecognitionRunning = true;
        nativeStartContinuousRecognition(nativePointer, interval, interruptionListener, listener);
    }

    @Override
    public void stopContinuousRecognition() {
        if (!continuousRecognitionRunning) {
            throw new IllegalStateException("Continuous recognition is already stopped.");
        }

        // Cleared before the native stop, mirroring the order used in startContinuousRecognition.
        continuousRecognitionRunning = false;
        nativeStopContinuousRecognition(nativePointer);
    }

    private native boolean nativeIsInitialized(long nativePointer);

    private native void nativeRecognize(long nativePointer, CloudRecognitionServiceListener listener);

    private native void nativeStartContinuousRecognition(long nativePointer, double interval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener listener);

    private native void nativeStopContinuousRecognition(long nativePointer);
}
