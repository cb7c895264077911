package com.iqiyi.video.memberbenefit.strategy;

/**
 * Logged-in users without a VIP type: the base rules, so no VIP rate may be cached.
 */
public class LoginStrategy extends MemberStrategy {
}
