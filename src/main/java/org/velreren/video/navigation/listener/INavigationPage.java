package org.velreren.video.navigation.listener;

/**
 * A page that the navigation controller opens and closes (see INavigationController); the
 * controller hands the current one to its INavigationSwitchListener. No caller asks a page for
 * more than its identity.
 */
public interface INavigationPage {
}
