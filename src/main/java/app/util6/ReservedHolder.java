/*
 * Empty final class with no members or behavior.
 */
package app.util6;

public final class ReservedHolder
{
}
