/*
 * Calls a search-result item click listener, using position 0 when bit 0 of the mask is set, and
 * throws if a non-null marker is passed.
 */
package app.compat2;

import org.teldetix.video.cartoon.view.voicesearch.SearchResultAdapter;

public final class DefaultArgsBridge {
   public static void onItemClickDefaults(SearchResultAdapter.ItemClickListener target, int position, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onItemClick");
      } else {
         // Bit 0 set: the first argument takes its default value.
         if ((mask & 1) != 0) {
            position = 0;
         }

         target.onItemClick(position);
      }
   }
}
