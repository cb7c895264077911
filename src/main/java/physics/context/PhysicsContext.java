/*
 * Declares accessors for shared jbox2d helper objects (a vector, collision, time-of-impact and the
 * aux tools) and seven contact stacks, plus setStackMode taking an int. Only the contract is
 * declared here: what each stack holds and what the mode selects rests with implementations.
 */
package physics.context;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.TimeOfImpact;
import org.jbox2d.common.Vec2;

import contacts.Contact;

public interface PhysicsContext {
    Vec2 getVector();

    Collision getCollision();
 
    
    org.jbox2d.collision.aux getCollisionTools();

    TimeOfImpact getTimeOfImpact();

    
    
    Stack2<Contact> getStackA();

    Stack2<Contact> getStackB();

    Stack2<Contact> getStackC();

    Stack2<Contact> getStackD();

    Stack2<Contact> getStackE();

    Stack2<Contact> getStackF();

    Stack2<Contact> getStackK();

    void setStackMode(int i);

}
