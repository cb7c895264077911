/*
 * Empty final class with no fields or methods.
 */
package ai.model;

public final class ConfigOption {
}
