package pagemodule;

/**
 * Told when the order of the service cards changes.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface Callback2 {
}
