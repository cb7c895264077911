/*
 * Empty marker interface with no methods to implement.
 */
package app.api;

public interface Tag2 {
}
