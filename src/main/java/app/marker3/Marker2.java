package app.marker3;

/**
 * A navigation button as the navigation module API hands it out (INavigationApi); the API's
 * users treat it as an opaque handle.
 */
public interface Marker2 {
}
