/*
 * Receives a contact's begin and end events, a pre-solve call with the old manifold, and a
 * post-solve call with point data.
 */
package app.physics.contact;

import org.jbox2d.collision.Manifold;

import app.physics.contacts.Contact;

public interface ContactListener {
   void beginContact(Contact contact);

   void preSolve(Contact contact, Manifold oldManifold);

   void postSolve(Contact contact, ContactPoints points);

   void endContact(Contact contact);
}
