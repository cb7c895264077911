/*
 * Declares an empty abstract class with no members.
 */
package app.playercontrol;

public abstract class PlayerBase {

}
