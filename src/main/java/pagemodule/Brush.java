package pagemodule;

/**
 * A quality (qos) record that the page module sends.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface Brush {
}
