/*
 * Declares no methods; a class takes on this type just by implementing it.
 */
package app.listener2;

public interface Marker2 {

}
