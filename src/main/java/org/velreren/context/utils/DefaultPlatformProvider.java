package org.velreren.context.utils;

/**
 * The platform provider that PlatformUtil keeps as its default. PlatformUtil answers from its own
 * package checks when no provider is set, so this one adds no values of its own.
 */
public class DefaultPlatformProvider {
}
