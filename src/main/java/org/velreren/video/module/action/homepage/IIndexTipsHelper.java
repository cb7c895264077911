package org.velreren.video.module.action.homepage;

/**
 * The home page's tips helper as the client module API hands it out (IClientApi).
 */
public interface IIndexTipsHelper {
}
