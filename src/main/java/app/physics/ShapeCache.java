/*
 * Holds a HashMap from Integer keys to arrays of jbox2d Vec2 vertices.
 */
package app.physics;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

public class ShapeCache {
    private final HashMap<Integer, Vec2[]> vertexCache = new HashMap<>();
}
