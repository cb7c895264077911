package com.iqiyi.video.memberbenefit.strategy;

/**
 * Members of this VIP type: the base rules (no VIP rate caching); only gold members have a caching rule of their own.
 */
public class StudentVipStrategy extends MemberStrategy {
}
