package pagemodule;

/**
 * The page module's storage, handed out by getPageStorage.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface BaseMessageStorage {
}
