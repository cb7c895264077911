/*
 * Stand-in for the pay SDK's initializer (an outside SDK that is not available here): the host
 * registers its config provider first, then asks the SDK to start; here starting does nothing.
 */
package sdkinit;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize() {
    }
}
