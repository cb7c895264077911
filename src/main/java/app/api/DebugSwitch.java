/*
 * Contract for a switch reporting whether debug mode is on.
 */
package app.api;

public interface DebugSwitch {

    public boolean isDebug();

}
