/*
 * Empty class that declares no fields, methods or constructors.
 */
package webview.util;

public class ReservedStub {

}
