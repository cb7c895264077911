/*
 * Immutable InputHolder.Packet that pairs a processing request, typed GestureFeedbackView, with
 * the ImageProxy it applies to. Value equality and hashing cover both fields, so equal pairs
 * collapse to one entry in hash-based collections.
 */
package capture;

import androidx.camera.core.ImageProxy;

final class ProcessingInput extends InputHolder.Packet {
    private final GestureFeedbackView processingRequest;
    private final ImageProxy imageProxy;

    ProcessingInput(GestureFeedbackView gestureFeedbackView, ImageProxy imageProxy) {
        // The null checks run in field order, so when both arguments are null the
        // processingRequest message is the one thrown.
        if (gestureFeedbackView == null) {
            throw new NullPointerException("Null processingRequest");
        }
        this.processingRequest = gestureFeedbackView;
        if (imageProxy == null) {
            throw new NullPointerException("Null imageProxy");
        }
        this.imageProxy = imageProxy;
    }

    @Override
    ImageProxy getImageProxy() {
        return this.imageProxy;
    }

    @Override
    GestureFeedbackView getProcessingRequest() {
        return this.processingRequest;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any InputHolder.Packet and compares through its getters rather than its fields,
        // each side using its own equals.
        if (obj instanceof InputHolder.Packet) {
            InputHolder.Packet packet = (InputHolder.Packet) obj;
            if (this.processingRequest.equals(packet.getProcessingRequest()) && this.imageProxy.equals(packet.getImageProxy())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field hash is folded in its own position, so swapping request and proxy generally
        // changes the result, matching equals, which compares field to field.
        return ((this.processingRequest.hashCode() ^ 1000003) * 1000003) ^ this.imageProxy.hashCode();
    }

    public String toString() {
        return "InputPacket{processingRequest=" + this.processingRequest + ", imageProxy=" + this.imageProxy + "}";
    }
}
