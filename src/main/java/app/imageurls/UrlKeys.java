/*
 * A final class that declares no fields or methods.
 */
package app.imageurls;

public final class UrlKeys {
}
