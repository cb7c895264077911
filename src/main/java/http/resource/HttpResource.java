/*
 * Message identified by a descriptor string.
 */
package http.resource;

public interface HttpResource extends HttpMessage {
    String getDescriptor();
}
