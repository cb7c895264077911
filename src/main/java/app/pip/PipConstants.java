/*
 * An empty final class that declares no constants or other members.
 */
package app.pip;

public final class PipConstants {
}
