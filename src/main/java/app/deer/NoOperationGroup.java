/*
 * Singleton group manager that DeerTaskLoader fills with tasks whose no-operations-only limit is
 * above zero.
 */
package app.deer;

public final class NoOperationGroup extends DeerTaskManager {

    public static final NoOperationGroup INSTANCE = new NoOperationGroup();

    private NoOperationGroup() {
    }

}
