package org.velreren.video.module.player.exbean;

/**
 * The player skin that the player module API hands out (IPlayerApi fetchPlayerSkinBean).
 */
public class PlayerSkinBean {
}
