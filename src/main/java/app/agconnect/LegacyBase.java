/*
 * Deprecated, empty abstract base that declares no members for subclasses to inherit.
 */
package app.agconnect;

@Deprecated
public abstract class LegacyBase {}
