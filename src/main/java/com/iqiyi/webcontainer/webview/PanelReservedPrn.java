/*
 * Empty final class with no fields, constructors or methods.
 */
package com.iqiyi.webcontainer.webview;

public final class PanelReservedPrn {
}
