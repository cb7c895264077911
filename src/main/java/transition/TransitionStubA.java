/*
 * Empty final class that declares no fields, methods or constructors.
 */
package transition;

public final class TransitionStubA {
}
