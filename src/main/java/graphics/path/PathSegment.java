package graphics.path;

/**
 * One path command. The type code picks which coordinates are used: 0 line, 1 move, 2 quad (x1,y1
 * control), 3 cubic (x1,y1,x2,y2 controls).
 */
public class PathSegment
{
    public float x;
    public float y;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public int type;

    /**
     * Control-point fields stay at 0 for move and line segments.
     */
    public PathSegment(int type, float x, float y)
    {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    /**
     * Create move to.
     * @param x x value.
     * @param y y value.
     * @return PathSegment.
     */
    public static PathSegment moveTo(float x, float y)
    {
        return new PathSegment(1, x, y);
    }

    /**
     * Create line to.
     * @param x x value.
     * @param y y value.
     * @return PathSegment.
     */
    public static PathSegment lineTo(float x, float y)
    {
        return new PathSegment(0, x, y);
    }

    /**
     * Create quad to.
     * @param x1 x1 value.
     * @param y1 y1 value.
     * @param x x value.
     * @param y y value.
     * @return PathSegment.
     */
    public static PathSegment quadTo(float x1, float y1, float x, float y)
    {
        return new PathSegment(x1, y1, x, y);
    }

    /**
     * Create cubic to.
     * @param x1 x1 value.
     * @param y1 y1 value.
     * @param x2 x2 value.
     * @param y2 y2 value.
     * @param x x value.
     * @param y y value.
     * @return PathSegment.
     */
    public static PathSegment cubicTo(float x1, float y1, float x2, float y2, float x, float y)
    {
        return new PathSegment(x1, y1, x2, y2, x, y);
    }

    /**
     * Quad segment: type is fixed at 2, and x2/y2 stay 0.
     */
    public PathSegment(float x1, float y1, float x, float y)
    {
        this.x = x;
        this.y = y;
        this.x1 = x1;
        this.y1 = y1;
        this.type = 2;
    }

    /**
     * Cubic segment: type is fixed at 3.
     */
    public PathSegment(float x1, float y1, float x2, float y2,
                        float x, float y)
    {
        this.x = x;
        this.y = y;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.type = 3;
    }
}
