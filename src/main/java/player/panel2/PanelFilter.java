/*
 * Predicate that decides whether a given panel spec is accepted.
 */
package player.panel2;

public interface PanelFilter {
    boolean accept(PanelSpec spec);
}
