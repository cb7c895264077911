/*
 * Mutable holder for player settings, filled by one of four constructors and then adjusted through
 * setters. The one- and two-argument int constructors chain down to the three-argument one, so new
 * PlayerSettings(5) yields height 5, width 0 and depth 0. The (height, locked) constructor sets
 * only those two fields. Every other field keeps Java's default of 0, 0.0 or false until a setter
 * runs.
 */
package app.settings2;

public class PlayerSettings {
    private float alpha;
    private float speed;
    private boolean visible;
    private boolean enabled;
    private boolean locked;
    private int level;
    private int width;
    private int height;
    private int depth;
    private double weight;

    public PlayerSettings(int height) {
        this(height, 0);
    }

    public PlayerSettings(int height, int width) {
        this(height, width, 0);
    }

    public PlayerSettings(int height, boolean locked) {
        this.height = height;
        this.locked = locked;
    }

    public PlayerSettings(int height, int width, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
