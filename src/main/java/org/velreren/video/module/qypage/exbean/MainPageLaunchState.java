package org.velreren.video.module.qypage.exbean;

/**
 * A node of the main page's launch sequence.
 * The page module's API (IQYPageApi) only passes it along; nothing calls a member of it yet.
 */
public interface MainPageLaunchState {
}
