package pagemodule;

/**
 * A trace that the page module records (pribeNo).
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface PingbackManager {
}
