/*
 * An empty marker interface with no members.
 */
package app.net.callback;

public interface HttpMarker {
}
