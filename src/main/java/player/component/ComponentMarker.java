/*
 * Empty marker interface with no methods of its own.
 */
package player.component;

public interface ComponentMarker {
}
