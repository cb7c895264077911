package pagemodule;

/**
 * The movie a subscription is added for or cancelled.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface AnimRes {
}
