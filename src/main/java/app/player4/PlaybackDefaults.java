/*
 * Holds a level range of 0 to 30 in two private fields.
 */
package app.player4;

public class PlaybackDefaults {

    private int minLevel = 0;
    private int maxLevel = 30;

}
