/*
 * Supplies one identifier string through getID; the implementation decides where it comes from.
 */
package identity;

public interface IdProvider {

    String getID();
}
