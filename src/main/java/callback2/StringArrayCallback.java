/*
 * Declares an abstract callback that receives an array of strings through handleItems.
 */
package callback2;

public abstract class StringArrayCallback {

   public abstract void handleItems(String[] items);

}
