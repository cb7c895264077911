/*
 * Declares an empty final class with no fields or methods.
 */
package app.club.parser;

public final class ClubUtilStub {
}
