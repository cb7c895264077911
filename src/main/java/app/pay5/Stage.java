package app.pay5;

/**
 * Payment stage.
 */

public abstract
class Stage {
    /**
     * when the stage start.
     */
    public abstract void begin();

    /**
     * when the stage end.
     */
    public abstract void end();
}
