/*
 * Final class that declares no members.
 */
package app.placeholder3;

public final class EmptyMarker {
}
