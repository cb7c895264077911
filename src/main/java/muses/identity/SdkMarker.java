/*
 * Empty marker interface, used as the return type of UserInfo2.getConfigHolder.
 */
package muses.identity;

public interface SdkMarker {
}
