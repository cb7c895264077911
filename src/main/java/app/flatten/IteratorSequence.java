/*
 * Adds no members; everything comes from PingbackComponents.
 */
package app.flatten;

class IteratorSequence extends PingbackComponents {

}
