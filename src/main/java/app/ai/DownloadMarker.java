/*
 * Declares an empty marker interface with no members.
 */
package app.ai;

public interface DownloadMarker {
}
