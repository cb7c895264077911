/*
 * Mutable contact point state: position, normal and tangent impulses, and a contact id, each
 * starting at zero.
 */
package physics.collision;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ManifoldState {
    public final Vec2 point;

    public float tangentImpulse;

    public float normalImpulse;

    public final ContactID contactId;

    public ManifoldState() {
        point = new Vec2();
        tangentImpulse = 0;
        normalImpulse = 0;
        contactId = new ContactID();
    }

    /**
     * Copies values into this instance's own objects, so no Vec2 or ContactID is shared with mp.
     */
    public void copyFrom(final ManifoldState mp) {
        point.set(mp.point);
        normalImpulse = mp.normalImpulse;
        tangentImpulse = mp.tangentImpulse;
        contactId.set(mp.contactId);
    }
}
