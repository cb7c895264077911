/*
 * Adds page create and destroy callbacks to the pause and resume ones.
 */
package app.activity2;

public interface ActivityLifecycleListener extends ActivityStateListener {

    void onActivityCreate();

    /**
     * 页面OnDestroy被回调
     */
    void onActivityDestroy();
}
