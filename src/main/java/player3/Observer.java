/*
 * An empty interface that adds a type and no methods.
 */
package player3;

public interface Observer {
}
