/*
 * Callback that receives an INavigationPage when the navigation page changes.
 */
package org.velreren.video.navigation.listener;

public interface INavigationSwitchListener {
    void onPageChanged(INavigationPage page);
}
