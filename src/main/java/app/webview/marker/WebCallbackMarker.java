/*
 * Declares no methods; implementing it only marks a type.
 */
package app.webview.marker;

public interface WebCallbackMarker {
}
