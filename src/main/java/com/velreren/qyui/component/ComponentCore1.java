/*
 * Declares no members, so it has only Java's implicit public no-argument constructor.
 */
package com.velreren.qyui.component;

public final class ComponentCore1 {
}
