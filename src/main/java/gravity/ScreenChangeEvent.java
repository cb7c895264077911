package gravity;

/**
 * A screen change the gravity detector saw: the kind of event (GravityDetector reports 1 for a
 * target it does not act on), the orientation the screen is in and the orientation the sensor
 * points to (0 portrait, 1 landscape, 2 reverse landscape, 3 large screen).
 */
public class ScreenChangeEvent {
    public final int type;
    public final int current;
    public final int target;

    public ScreenChangeEvent(int type, int current, int target) {
        this.type = type;
        this.current = current;
        this.target = target;
    }
}
