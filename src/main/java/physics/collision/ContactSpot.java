/*
 * A point allocated once, plus a radius starting at zero.
 */
package physics.collision;

import org.jbox2d.common.Vec2;

public class ContactSpot {
    public final Vec2 point;
    public float radius;

    public ContactSpot() {
        point = new Vec2();
        radius = 0;
    }
}
