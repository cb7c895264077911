package com.iqiyi.video.memberbenefit.strategy;

/**
 * Users who are not logged in: the base rules, so no VIP rate may be cached.
 */
public class UnLoginStrategy extends MemberStrategy {
}
