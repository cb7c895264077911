package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Where the host app keeps the account's user between starts: passport loads the user from it at
 * init and saves every user it is given.
 */
public interface UserCache {

    UserInfo load();

    void save(UserInfo userInfo);
}
