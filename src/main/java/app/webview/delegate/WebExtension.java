package app.webview.delegate;

/**
 * Declares no members, so it works only as a type marker.
 */
public interface WebExtension {
}
