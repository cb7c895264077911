/*
 * Public mutable holder for two-element lower and upper bounds and a point count.
 */
package app.physics.contact;

public class ContactPoints {
   public float[] lowerBound = new float[2];
   public float[] upperBound = new float[2];
   public int pointCount;
}
