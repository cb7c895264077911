/*
 * An empty abstract base with no members, so subclasses supply all behavior.
 */
package app.permission;

public abstract class BaseChecker {
}
