package layer.api;

/**
 * The host layer's callback that the navigation module is initialised with (INavigationApi).
 */
public interface LayerCallback {
}
