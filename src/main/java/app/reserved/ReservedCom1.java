/*
 * Declares an empty, non-final class with no members of its own.
 */
package app.reserved;

public class ReservedCom1 {}
