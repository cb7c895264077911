package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's device quirk marker: a type that marks a device-specific
 * workaround; it has no members.
 */
public interface Quirk {
}
