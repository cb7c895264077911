package com.iqiyi.vipcashier.jump;

/** What a vip cashier jump opens: the page's address. */
public class JumpParams {
    public String url;
}
