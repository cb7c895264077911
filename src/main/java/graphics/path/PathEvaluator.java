package graphics.path;

import android.animation.TypeEvaluator;

/**
 * Moves a point along a PathBuilder's segments for an ObjectAnimator: between two keyframes it
 * follows the end segment's line, quadratic or cubic curve from the start segment's point; a
 * move jumps to its point.
 */
public class PathEvaluator implements TypeEvaluator<PathSegment>
{
    @Override
    public PathSegment evaluate(float t, PathSegment start, PathSegment end)
    {
        float u = 1 - t;
        float x;
        float y;
        if (end.type == 3) {
            x = u * u * u * start.x + 3 * u * u * t * end.x1 + 3 * u * t * t * end.x2 + t * t * t * end.x;
            y = u * u * u * start.y + 3 * u * u * t * end.y1 + 3 * u * t * t * end.y2 + t * t * t * end.y;
        } else if (end.type == 2) {
            x = u * u * start.x + 2 * u * t * end.x1 + t * t * end.x;
            y = u * u * start.y + 2 * u * t * end.y1 + t * t * end.y;
        } else if (end.type == 0) {
            x = start.x + t * (end.x - start.x);
            y = start.y + t * (end.y - start.y);
        } else {
            x = end.x;
            y = end.y;
        }
        return PathSegment.moveTo(x, y);
    }
}
