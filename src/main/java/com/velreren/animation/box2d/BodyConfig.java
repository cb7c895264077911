/*
 * Package-private physics settings: run flag, gravity, material values and the wall edges built
 * for the current size.
 */
package com.velreren.animation.box2d;

import java.util.List;

import org.jbox2d.collision.shapes.EdgeShape;

public class BodyConfig
{


    boolean running;
    boolean wallsEnabled;
    float gravityX;
    float gravityY;
    float density;
    float friction;
    float restitution;
    List<EdgeShape> bodies;
}
