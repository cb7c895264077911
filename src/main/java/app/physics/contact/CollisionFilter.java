/*
 * Decides whether two fixtures' filters let them collide. A shared nonzero group index decides
 * alone: positive means collide and negative means never. Otherwise each fixture's mask must
 * overlap the other's category bits.
 */
package app.physics.contact;

import app.physics.dynamics.Fixture;
import app.physics.dynamics.FilterData;

public class CollisionFilter {
   public boolean shouldCollide(Fixture a, Fixture b) {
      FilterData filterA = a.getFilter();
      FilterData filterB = b.getFilter();
      if (filterA.groupIndex == filterB.groupIndex && filterA.groupIndex != 0 ){
         return filterA.groupIndex > 0;
      } else {
         return (filterA.maskBits & filterB.categoryBits) != 0 && (filterA.categoryBits & filterB.maskBits) != 0;
      }
   }
}
