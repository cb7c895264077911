package org.velreren.android.corejar.model;

/**
 * The source of the video a player view plays (what PlayerManager.setMovieSource and
 * setVideoPath take, and the play stats keep as the current video's info). Nothing reads its
 * fields yet.
 */
public class MovieSource {
}
