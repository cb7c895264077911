/*
 * Holds a list of strings that starts empty; the getter returns the live list itself.
 */
package app.compat2;

import java.util.ArrayList;
import java.util.List;

public final class StringListHolder {
   private List<String> items = new ArrayList();

   public final List<String> getItems() {
      return this.items;
   }
}
