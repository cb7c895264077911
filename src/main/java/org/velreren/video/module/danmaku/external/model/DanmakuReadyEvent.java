package org.velreren.video.module.danmaku.external.model;

/**
 * Tells that the danmaku view is set up and can take danmaku; it carries nothing else.
 */
public class DanmakuReadyEvent extends DanmakuEvent {
}
