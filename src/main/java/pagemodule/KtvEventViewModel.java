package pagemodule;

/**
 * The page module's intent helper, handed out by getPageIntentHelper.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface KtvEventViewModel {
}
