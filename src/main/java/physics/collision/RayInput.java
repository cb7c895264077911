package physics.collision;

import org.jbox2d.common.Vec2;

/**
 * Ray-cast input data.
 */
public class RayInput {

	public final Vec2 start;	///< the start point of the ray cast

	public final Vec2 end;		///< the end point of the ray cast

	/**
	 * Starts at 0, so a ray must get a positive fraction before it can cover any length.
	 */
	public float maxFraction;	///< the maximum fraction along the ray

	/**
	 * Both points start at the zero vector.
	 */
	public RayInput() {
		start = new Vec2();
		end = new Vec2();
		maxFraction = 0;
	}
}
