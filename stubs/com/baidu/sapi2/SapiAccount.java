package com.baidu.sapi2;

/**
 * Stand-in for the Baidu account SDK (sapi2): a signed-in account's session.
 */
public class SapiAccount {
    public String uid;
}
