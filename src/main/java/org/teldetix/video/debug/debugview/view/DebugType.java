package org.teldetix.video.debug.debugview.view;

/**
 * What the debug float view shows when opened: the page navigation log (the default), the H5
 * (WebView) log, or the TalviZa log.
 */
public enum DebugType {
    Navigation,
    WebView,
    TalviZa
}
