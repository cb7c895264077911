/*
 * Final class that declares no fields, methods or constructors of its own.
 */
package app.ui.holder2;

public final class HolderUtils {
}
