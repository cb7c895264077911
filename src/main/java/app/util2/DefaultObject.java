/*
 * Holds one shared instance, and the private constructor prevents creating any other.
 */
package app.util2;

public final class DefaultObject {

    public static final DefaultObject INSTANCE = new DefaultObject();

    private DefaultObject() {
    }
}
