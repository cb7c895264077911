/*
 * Abstract base leaving compareTo to subclasses that order Rankable objects.
 */
package ranking.base;

abstract public class Rankable implements Comparable<Rankable>{

}
