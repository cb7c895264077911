package view;

/**
 * Controller of the player's views, as the view callback hands it out; its callers name only the type.
 */
public interface ViewController {
}
