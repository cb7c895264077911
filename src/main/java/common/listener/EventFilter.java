/*
 * Declares one predicate that decides whether a Filterable2 item is accepted.
 */
package common.listener;

public interface EventFilter {
    boolean accept(Filterable2 item);
}
