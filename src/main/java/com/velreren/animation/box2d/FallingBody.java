/*
 * Drops a FrameLayout's child views through a JBox2D world and shows the result. onSizeChanged
 * sets the pixels-per-unit scale and the world height. Each onLayout rebuilds the world with four
 * border edges and one circular dynamic body per child, stored in that child's tag. onDraw
 * advances the world one step, copies each body's position and angle back onto its child, and
 * requests another frame while config.running is true. scale stays zero until onSizeChanged runs,
 * so the world must not be built before then.
 */
package com.velreren.animation.box2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.EdgeShape;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class FallingBody extends FrameLayout
{
	
	private World world;
	private float scale;
	/**
	 * The world is always 8 units wide and its height follows the view's aspect ratio. For
	 * example, a 1080x1920 view gives scale 135 px/unit and a height of about 14.22 units.
	 */
	private float worldWidth = 8f;
	private float worldHeight;
	private BodyConfig config;

	public FallingBody(Context context)
	{
		this(context, null);
	}

	public FallingBody(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FallingBody(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		enableDrawing();
	}

	private EdgeShape createEdge(Vec2 v1, Vec2 v2)
	{
		EdgeShape edge = new EdgeShape();
		edge.set(v1, v2);
		return edge;
	}

	/**
	 * Every edge becomes a fixture on one body whose BodyDef keeps the default static type, so the
	 * walls never move.
	 */
	private void addFixtures(List<EdgeShape> fixtures)
	{
		BodyDef bodyDef = new BodyDef();
		Body groundBody = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		for (EdgeShape fixture : fixtures)
		{
			fixtureDef.shape = fixture;
			groundBody.createFixture(fixtureDef);
		}
	}

	/**
	 * The radius is half the view's width, so each child collides as a circle whatever its height.
	 * The start velocity depends on the child index: child 0 gets (1, 2) and child 2 gets (3, 4).
	 */
	private Body createBody(View view, int type, final float density,
			final float friction, final float restitution)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		PointF center = centerInWorld(view);
		bodyDef.position.set(center.x, center.y);
		CircleShape circle = new CircleShape();
		circle.setRadius(halfWorldWidth(view));
		FixtureDef fd = new FixtureDef();
		fd.shape = circle;
		fd.density = density;
		fd.friction = friction;
		fd.restitution = restitution;
		Body body = world.createBody(bodyDef);
		body.createFixture(fd);
		body.setLinearVelocity(new Vec2(type + 1, type + 2));
		return body;
	}

	private void setupWorld()
	{
		// Later layouts clear the old edges, because a size change moves the walls.
		if (config == null)
			config = createConfig();
		else if (config.bodies != null)
			config.bodies.clear();
		addWalls(config);
		// A fresh world is built on every layout. Bodies restart at the children's current
		// on-screen positions, and earlier velocities are lost.
		world = new World(new Vec2(config.gravityX, config.gravityY));
		// config is reused across layouts, so config.bodies holds only the four edges for the current size.
		addFixtures(config.bodies);
		// one dynamic body per child view, kept in the view's tag
		for (int i = 0; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			Body body = createBody(view, i, config.density,
					config.friction, config.restitution);
			view.setTag(body);
		}
	}

	private PointF centerInWorld(View view)
	{
		// getX includes translation, so this is the view's drawn center. The half-size division is
		// integer division. Example: x 270, width 270, scale 135 gives (270 + 135) / 135 = 3.0.
		return new PointF((view.getX() + view.getWidth() / 2) / scale,
				(view.getY() + view.getHeight() / 2) / scale);
	}

	private float halfWorldWidth(View view)
	{
		return (view.getWidth() / scale) / 2.0f;
	}

	/**
	 * Body angles are in radians and View rotation takes degrees.
	 */
	private float toDegrees(float radians)
	{
		return (float) (radians * 180f / Math.PI);
	}

	private void enableDrawing()
	{
		this.setWillNotDraw(false);
	}

	/**
	 * Appends the top, left, right and bottom borders in world units, with y growing downward like
	 * the screen. It does not clear existing edges; setupWorld clears them first.
	 */
	public void addWalls(BodyConfig config)
	{
		if (config.bodies == null)
		{
			config.bodies = new ArrayList<EdgeShape>();
		}
		config.bodies.add(createEdge(new Vec2(0, 0), new Vec2(worldWidth, 0)));
		config.bodies.add(createEdge(new Vec2(0, 0), new Vec2(0, worldHeight)));
		config.bodies.add(createEdge(new Vec2(worldWidth, 0), new Vec2(
				worldWidth, worldHeight)));
		config.bodies.add(createEdge(new Vec2(0, worldHeight), new Vec2(
				worldWidth, worldHeight)));
	}

	/**
	 * Positive gravityY pulls bodies toward the bottom of the view because y grows downward.
	 */
	public BodyConfig createConfig()
	{
		BodyConfig config = new BodyConfig();
		config.running = true;
		config.wallsEnabled = true;
		config.gravityX = 0;
		config.gravityY = 9.8f;
		config.density = 3.0f / 100f;
		config.friction = 0.5f;
		config.restitution = 0.3f;
		return config;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float timeStep = 1.0f / 60f;
		// Advances the world a fixed 1/60 s per frame, with 8 velocity and 8 position iterations,
		// whatever the real frame time.
		world.step(timeStep, 8, 8);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getTag() != null && child.getTag() instanceof Body)
			{
				Body physicsBody = (Body) child.getTag();
				// Converts the body's center back to the view's top-left pixel by subtracting half
				// its size.
				child.setX(physicsBody.getPosition().x * scale - child.getWidth() / 2);
				child.setY(physicsBody.getPosition().y * scale - child.getHeight() / 2);
				child.setRotation(toDegrees(physicsBody.getAngle()));
			}
		}
		if (config.running)
		{
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Runs on every layout pass, even when changed is false, so any relayout restarts the
		// simulation.
		setupWorld();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// pixels per world unit; the world is worldWidth units wide
		scale = w / worldWidth;
		worldHeight = (h / scale);
	}

}
