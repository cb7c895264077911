package pagemodule;

/**
 * The result callback of the page module's movie subscription and image download.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface ClubAiImageViewModel {
}
