/*
 * Mutable contact query input: two points allocated once, a length and a count.
 */
package physics.collision;

import org.jbox2d.common.Vec2;

public class ContactInput {
    public final Vec2 start;

    public final Vec2 end;

    public float length;

    public int count;

    public ContactInput() {
        start = new Vec2();
        end = new Vec2();
    }
}
