package app.session;

/**
 * 认证信息提供者接口 确认当前登录信息
 */
public interface AuthProvider {
    
    /**
     * 获取认证Cookie
     */
    String getAuthCookie();
    
    /**
     * 获取用户ID
     */
    String getUserId();
}
