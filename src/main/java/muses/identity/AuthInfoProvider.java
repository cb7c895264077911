/*
 * Contract that supplies the auth cookie and the user id as strings.
 */
package muses.identity;

public interface AuthInfoProvider {
    String getAuthCookie();

    String getUserId();
}
