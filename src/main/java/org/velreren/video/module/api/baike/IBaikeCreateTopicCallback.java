package org.velreren.video.module.api.baike;

/**
 * The callback that IBaikeApi.createTopic takes and getCreateTopicCallback hands back. No module
 * of this app implements or calls it, so it declares no methods of its own.
 */
public interface IBaikeCreateTopicCallback {
}
