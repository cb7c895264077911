/*
 * Immutable Unit.Request carrying a target Size, an integer format and the DelegatingConsumer edge
 * the request belongs to. Value equality and hashing cover all three fields.
 */
package capture;

import android.util.Size;

import app.listener.DelegatingConsumer;

final class ResolutionRequest extends Unit.Request {
    private final Size size;
    private final int format;
    private final DelegatingConsumer<GestureFeedbackView> requestEdge;

    /**
     * Size and requestEdge must be non-null. The format is stored as given with no check, so any
     * int is accepted.
     */
    ResolutionRequest(Size size, int i, DelegatingConsumer<GestureFeedbackView> delegatingConsumer) {
        if (size == null) {
            throw new NullPointerException("Null size");
        }
        this.size = size;
        this.format = i;
        if (delegatingConsumer == null) {
            throw new NullPointerException("Null requestEdge");
        }
        this.requestEdge = delegatingConsumer;
    }

    @Override
    int getFormat() {
        return this.format;
    }

    @Override
    DelegatingConsumer<GestureFeedbackView> getRequestEdge() {
        return this.requestEdge;
    }

    @Override
    Size getSize() {
        return this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Unit.Request) {
            Unit.Request request = (Unit.Request) obj;
            // Size is compared with equals, so two distinct Size objects with the same width and
            // height match.
            if (this.size.equals(request.getSize()) && this.format == request.getFormat() && this.requestEdge.equals(request.getRequestEdge())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the three fields as ((sizeHash ^ P) * P ^ format) * P ^ edgeHash, with P = 1000003
        // and int overflow wrapping.
        return ((((this.size.hashCode() ^ 1000003) * 1000003) ^ this.format) * 1000003) ^ this.requestEdge.hashCode();
    }

    public String toString() {
        return "In{size=" + this.size + ", format=" + this.format + ", requestEdge=" + this.requestEdge + "}";
    }
}
