/*
 * Declares an empty final class with no fields or methods.
 */
package app.condition;

public final class InteractStub {}
