/*
 * Holds a min and max pair, fixed at construction, as a LimitCondition with value equality: two
 * limits are equal when both bounds match, and the hash mixes them, so min 8 and max 20 give 8 *
 * 31 + 20 = 268.
 */
package app.util6;

public final class HourLimit extends LimitCondition {
   private int min;
   private int max;

   public HourLimit(int min, int max) {
      this.min = min;
      this.max = max;
   }

   public final int getMax() {
      return this.max;
   }

   public final int getMin() {
      return this.min;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HourLimit)) {
         return false;
      } else {
         HourLimit that = (HourLimit)other;
         boolean result = false;
         if (this.min != that.min) {
            return result;
         } else if (this.max != that.max) {
            return result;
         } else {
            result = true;
            return result;
         }
      }
   }

   @Override
   public int hashCode() {
      return this.min * 31 + this.max;
   }

   @Override
   public String toString() {
      return "HourLimit(min=" + this.min + ", max=" + this.max + ")";
   }
}
