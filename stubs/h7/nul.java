/*
 * Stand-in for the pay SDK's result callback type (the obfuscated pay SDK is not served); the app
 * only receives it, so it has no members here.
 */
package h7;

public interface nul {
}
