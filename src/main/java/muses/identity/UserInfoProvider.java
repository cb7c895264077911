/*
 * Contract a host implements to supply device, app and user details; UserInfo2 substitutes
 * defaults wherever these return null.
 */
package muses.identity;

public interface UserInfoProvider {
    boolean isDebugMode();

    String getDeviceId();

    String getChannel();

    String getAppKey();

    boolean isGuest();

    String getAgentType();

    String getNickname();

    String getAvatarUrl();

    String getPhone();

    String getSource();
}
