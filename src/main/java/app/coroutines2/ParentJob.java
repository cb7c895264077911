/*
 * Job that can take a child through attachChild with a ChildHandle.
 */
package app.coroutines2;

public interface ParentJob extends Job {
    void attachChild(kotlinx.coroutines.ChildHandle childHandle);

}
