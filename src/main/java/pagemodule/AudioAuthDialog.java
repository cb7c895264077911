package pagemodule;

/**
 * The result callback of following or unfollowing a calendar entry.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface AudioAuthDialog {
}
