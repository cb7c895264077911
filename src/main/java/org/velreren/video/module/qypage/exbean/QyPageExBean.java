package org.velreren.video.module.qypage.exbean;

/**
 * The parameters the feed publisher starts with.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface QyPageExBean {
}
