/*
 * Supplies a param value on demand; ParamStore.applyTo calls get once per packet.
 */
package app.params;

public interface ValueProvider {
    String get();
}
