package org.velreren.video.module.danmaku.exbean.player.model;

/**
 * An event the player sends to the danmaku module (surface, prompt shown, prompt updated).
 */
public abstract class PlayerEvent {
}
