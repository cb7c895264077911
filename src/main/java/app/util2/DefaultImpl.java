/*
 * Final subclass of SupportBase that adds no members of its own.
 */
package app.util2;

public final class DefaultImpl extends SupportBase {
}
