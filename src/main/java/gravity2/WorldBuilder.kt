/*
 * Builds a JBox2D physics world and its static bodies. Every pixel value is converted to meters by
 * dividing by pixelsPerMeter. createWorld makes the world with gravity only on the y axis.
 * createInitialBoundaries then adds the floor and two side walls, and createTopBoundary adds the
 * ceiling in a separate call to close the container. The code treats y = 0 as the top edge and y =
 * height as the floor.
 */
package gravity2

import logging.Logger
import org.jbox2d.callbacks.ContactListener as PhysicsContactListener
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World as PhysicsWorld

class WorldBuilder(
    private val pixelsPerMeter: Float,
    private val tag: String,
) {
    fun createInitialBoundaries(world: PhysicsWorld, width: Float, height: Float) {
        Logger.debug(tag, "Creating initial boundaries for area: ${width}x$height")

        // Bottom boundary (floor)
        createEdge(world, width / 2f, height, width / 2f, 2f)
        // Left boundary
        createEdge(world, 0f, height / 2f, 2f, height / 2f)
        // Right boundary
        createEdge(world, width, height / 2f, 2f, height / 2f)

        Logger.debug(tag, "Initial boundaries created (bottom, left, right)")
    }

    fun createBallFixtureDef(radiusPx: Float): FixtureDef {
        val fixtureDef = FixtureDef()
        val circle = CircleShape()
        // The radius is given in pixels and stored in meters. For example, 30 px at 50 px/m gives
        // 0.6 m.
        circle.setRadius(radiusPx / pixelsPerMeter)
        fixtureDef.shape = circle
        fixtureDef.density = 1.2f
        fixtureDef.friction = 0.8f
        // A restitution this close to zero lets balls come to rest almost without bouncing.
        fixtureDef.restitution = 0.02f
        return fixtureDef
    }

    fun createObstacle(world: PhysicsWorld, x: Float, y: Float, size: Float) {
        val bodyDef = BodyDef()
        bodyDef.type = BodyType.STATIC
        val radius = size / 2f
        // The body's centre is moved up and to the left by one radius from (x, y). For example,
        // x=800, y=1200 and size 100 put the circle's centre at (750, 1150) px.
        bodyDef.position.set((x - radius) / pixelsPerMeter, (y - radius) / pixelsPerMeter)
        val body = world.createBody(bodyDef)
        val circle = CircleShape()
        circle.setRadius(radius / pixelsPerMeter)
        // Density 0 is passed because a static body does not move, so its mass plays no part.
        body.createFixture(circle, 0f)
        Logger.debug(tag, "Right-bottom obstacle created with size: $size (baseDiameterPx)")
    }

    fun createTopBoundary(world: PhysicsWorld, width: Float) {
        createEdge(world, width / 2f, 0f, width / 2f, 2f)
        Logger.debug(tag, "Top boundary created - container now fully enclosed")
    }

    /**
     * x and y are the box centre in pixels, and the half extents are in pixels too. A JBox2D
     * BodyDef is static by default, so every edge is immovable.
     */
    fun createEdge(world: PhysicsWorld, x: Float, y: Float, halfWidth: Float, halfHeight: Float) {
        val bodyDef = BodyDef()
        bodyDef.position.set(x / pixelsPerMeter, y / pixelsPerMeter)
        val body = world.createBody(bodyDef)
        val box = PolygonShape()
        box.setAsBox(halfWidth / pixelsPerMeter, halfHeight / pixelsPerMeter)
        body.createFixture(box, 0f)
    }

    fun createWorld(gravityY: Float): PhysicsWorld {
        val world = PhysicsWorld(Vec2(0f, gravityY))
        Logger.debug(tag, "Physics world created with gravity: (0, $gravityY)")
        return world
    }

    /**
     * JBox2D keeps one contact listener per world, so calling this again replaces the previous
     * listener.
     */
    fun setContactListener(world: PhysicsWorld, listener: PhysicsContactListener) {
        world.setContactListener(listener)
    }
}
