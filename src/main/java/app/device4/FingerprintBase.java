/*
 * An abstract type that declares no fields or methods of its own.
 */
package app.device4;

public abstract class FingerprintBase {
}
