/*
 * Resource that lets callers set both its headers and its descriptor.
 */
package http.resource;

public interface MutableHttpResource extends MutableHttpMessage, HttpResource {
    void setDescriptor(String descriptor);
}
