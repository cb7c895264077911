/*
 * Job subtype with no members of its own.
 */
package app.coroutines2;

public interface ChildJob extends Job {
}
