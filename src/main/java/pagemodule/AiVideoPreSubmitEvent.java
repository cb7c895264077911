package pagemodule;

/**
 * The result callback of the page module's sign-in, live-list and skin-download requests.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface AiVideoPreSubmitEvent {
}
