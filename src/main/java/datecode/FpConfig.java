/*
 * Empty interface with no methods.
 */
package datecode;

public interface FpConfig {
}
