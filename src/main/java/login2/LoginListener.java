package login2;

/**
 * Callbacks for account state changes; each method carries no data, so listeners must re-read
 * state themselves.
 */
public interface LoginListener {

	// 登录成功
	void onLogin();
	// 账号切换成功
	void onSwitchAccount();
	// 退出登录成功
	void onLogout();

	// 用户信息更新
	void onLoginUserInfoChanged();
}
