/*
 * Resource message whose descriptor starts as "*" and can be replaced by any non-null string; null
 * throws IllegalArgumentException and leaves the previous value in place.
 */
package http.resource;

public class HttpResourceImpl extends AbstractHttpMessage implements MutableHttpResource {
    private String descriptor = "*";

    @Override
    public String getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void setDescriptor(String descriptor) {
        if (descriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }

        this.descriptor = descriptor;
    }
}
