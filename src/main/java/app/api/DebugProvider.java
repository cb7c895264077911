/*
 * Contract for reporting whether debug mode is on.
 */
package app.api;

public interface DebugProvider {

    public boolean isDebug();

}
