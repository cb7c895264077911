/*
 * A get and set pair for a UserInfo; implementations decide where it is stored.
 */
package login2;

import com.iqiyi.passportsdk.model.UserInfo;

public interface UserInfoProvider {
	UserInfo getUserInfo();
	void setUserInfo(UserInfo userInfo);

}
