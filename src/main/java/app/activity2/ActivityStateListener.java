/*
 * Contract for receiving a page's pause and resume notifications.
 */
package app.activity2;

public interface ActivityStateListener {


    /**
     * 页面OnPause被回调
     */
    void onActivityPause();

    /**
     * 页面OnResume被回调
     */
    void onActivityResume();
}
