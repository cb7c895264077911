package physics.collision;

import org.jbox2d.common.Vec2;

/**
 * An axis aligned bounding box.
 */
public class AABB {
    public final Vec2 lowerBound, upperBound;

    /**
     * Constructs a new instance with lower and upper bounds as zero vectors
     */
    public AABB() {
    	lowerBound = new Vec2();
    	upperBound = new Vec2();
    }

    /**
     * Return the perimeter in this aabb
     */
    public final float getPerimeter() {
        // For lower (0,0) and upper (3,2): 2 * (3 + 2) = 10.
        final float wx = upperBound.x - lowerBound.x;
        return 2.0f * (wx + upperBound.y - lowerBound.y);
    }

    /**
     * Combine two AABBs into this one
     */
    public final void combine(final AABB aabb1, final AABB aabb2) {
    	// The result is the smallest box holding both; this box may be one of the arguments, since
    	// each component reads both inputs before it is written.
    	lowerBound.x = aabb1.lowerBound.x < aabb2.lowerBound.x ? aabb1.lowerBound.x : aabb2.lowerBound.x;
    	lowerBound.y = aabb1.lowerBound.y < aabb2.lowerBound.y ? aabb1.lowerBound.y : aabb2.lowerBound.y;
    	upperBound.x = aabb1.upperBound.x > aabb2.upperBound.x ? aabb1.upperBound.x : aabb2.upperBound.x;
    	upperBound.y = aabb1.upperBound.y > aabb2.upperBound.y ? aabb1.upperBound.y : aabb2.upperBound.y;
    }

    /**
     * Determine if two AABBs overlap
     * 
     * @return true if the AABbs overlap
     */
    public static final boolean testOverlap(final AABB a, final AABB b) {
        // Boxes that only touch on an edge (difference exactly 0) count as overlapping.
        if (b.lowerBound.x - a.upperBound.x > 0.0f || b.lowerBound.y - a.upperBound.y > 0.0f) {
            return false;
        }

        if (a.lowerBound.x - b.upperBound.x > 0.0f || a.lowerBound.y - b.upperBound.y > 0.0f) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "AABB[" + lowerBound + " . " + upperBound + "]";
    }
}
