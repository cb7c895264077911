/*
 * Acts as one static facade over pluggable providers. User details come from userInfoProvider, the
 * auth cookie and user id come from authInfoProvider, and test-mode and login state come from
 * sessionState. Each String getter returns the provider's value when the provider is set and
 * returns non-null; otherwise it returns defaultValue, so callers never receive null. The boolean
 * getters fall back to false, except isGuest, which falls back to true. Because the providers are
 * static, setting one through INSTANCE affects every caller.
 */
package muses.identity;

public final class UserInfo2 implements UserInfoProvider, AuthInfoProvider, SessionState {
    /**
     * Source for getAuthCookie and getUserId. It is replaced through setAuthInfoProvider, and
     * while it is null both methods return defaultValue.
     */
    private static AuthInfoProvider authInfoProvider;
    public static final UserInfo2 INSTANCE = new UserInfo2();

    /**
     * Source for isTestMode and isLoggedIn; while it is null, both return false.
     */
    private static SessionState sessionState;
    private static UserInfoProvider userInfoProvider;

    /**
     * Empty-string fallback for every String getter, returned when the matching provider is unset
     * or returns null.
     */
    private static String defaultValue = "";

    @Override
    public boolean isTestMode() {
        return sessionState != null ? sessionState.isTestMode() : false;
    }

    @Override
    public String getAppKey() {
        if (userInfoProvider != null) {
            String appKey = userInfoProvider.getAppKey();
            if (appKey != null) {
                return appKey;
            }
        }

        return defaultValue;
    }

    @Override
    public boolean isGuest() {
        // With no provider, the user counts as a guest, which is the opposite default from
        // isDebugMode and isLoggedIn.
        return userInfoProvider != null ? userInfoProvider.isGuest() : true;
    }

    @Override
    public String getNickname() {
        if (userInfoProvider != null) {
            String nickname = userInfoProvider.getNickname();
            if (nickname != null) {
                return nickname;
            }
        }

        return defaultValue;
    }

    @Override
    public String getAvatarUrl() {
        if (userInfoProvider != null) {
            String avatarUrl = userInfoProvider.getAvatarUrl();
            if (avatarUrl != null) {
                return avatarUrl;
            }
        }

        return defaultValue;
    }

    @Override
    public String getChannel() {
        if (userInfoProvider != null) {
            String channel = userInfoProvider.getChannel();
            if (channel != null) {
                return channel;
            }
        }
        return defaultValue;
    }

    @Override
    public boolean isDebugMode() {
        return userInfoProvider != null ? userInfoProvider.isDebugMode() : false;
    }

    @Override
    public boolean isLoggedIn() {
        return sessionState != null ? sessionState.isLoggedIn() : false;
    }

    @Override
    public String getDeviceId() {
        if (userInfoProvider != null) {
            String deviceId = userInfoProvider.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        }
        return defaultValue;
    }

    @Override
    public String getPhone() {
        if (userInfoProvider != null) {
            String phone = userInfoProvider.getPhone();
            if (phone != null) {
                return phone;
            }
        }
        return defaultValue;
    }

    @Override
    public String getAgentType() {
        if (userInfoProvider != null) {
            String agentType = userInfoProvider.getAgentType();
            if (agentType != null) {
                return agentType;
            }
        }
        return defaultValue;
    }

    @Override
    public String getAuthCookie() {
        if (authInfoProvider != null) {
            String agentType = authInfoProvider.getAuthCookie();
            if (agentType != null) {
                return agentType;
            }
        }
        return defaultValue;
    }

    @Override
    public String getSource() {
        if (userInfoProvider != null) {
            String source = userInfoProvider.getSource();
            if (source != null) {
                return source;
            }
        }
        return defaultValue;
    }

    @Override
    public String getUserId() {
        if (authInfoProvider != null) {
            String source = authInfoProvider.getUserId();
            if (source != null) {
                return source;
            }
        }
        return defaultValue;
    }

    public final SdkMarker getConfigHolder() {
        return null;
    }

    public final UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    private UserInfo2() {

    }

    /**
     * Replaces the auth provider for all callers. Passing null makes getAuthCookie and getUserId
     * return the empty fallback.
     */
    public final void setAuthInfoProvider(AuthInfoProvider delegate) {
        authInfoProvider = delegate;
    }

    /**
     * Replaces the shared user-info provider. Passing null sends every user getter to its default,
     * and getUserInfoProvider returns whatever was set here.
     */
    public final void setUserInfoProvider(UserInfoProvider delegate) {
        userInfoProvider = delegate;
    }

    /**
     * The SDK logger (effects.Logger3) calls this after each line it is given; the host attaches
     * nothing to it here.
     */
    public static void onLog() {
    }
}
