/*
 * Collects path segments and parses SVG-style path strings into them. SvgPathParser.parse cuts the
 * string at each command letter and hands each piece to parseSegment, which reads the piece's
 * numbers and calls the builder. currentPoint and startPoint carry the position from piece to
 * piece, so pieces must be handled in order on one parser.
 */
package graphics.path;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Path builder.
 */
public class PathBuilder
{
    /**
     * Segments in call order; each of the four add methods appends exactly one, with no check on
     * the coordinates.
     */
    private List<PathSegment> segments;

    /**
     * Constructor.
     */
    public PathBuilder()
    {
        segments = new ArrayList<>();
    }

    /**
     * Move to.
     * @param x x value.
     * @param y y value.
     */
    public void moveTo(float x, float y)
    {
        segments.add(PathSegment.moveTo(x, y));
    }

    /**
     * Line to.
     * @param x x value.
     * @param y y value.
     */
    public void lineTo(float x, float y)
    {
        segments.add(PathSegment.lineTo(x, y));
    }

    /**
     * Quad to.
     * @param x x value.
     * @param y y value.
     */
    public void quadTo(float x1, float y1, float x, float y)
    {
        segments.add(PathSegment.quadTo(x1, y1, x, y));
    }

    /**
     * Cubic to.
     * @param x x value.
     * @param y y value.
     */
    public void cubicTo(float x1, float y1, float x2, float y2,
                        float x, float y)
    {
        segments.add(PathSegment.cubicTo(x1, y1, x2, y2, x, y));
    }

    /**
     * Parser for SVG path.
     */
    public static class SvgPathParser
    {
        private String path;
        private PointF currentPoint = new PointF(0, 0);
        /**
         * Set by each move command and used as the target of z/Z; a z before any move throws
         * NullPointerException.
         */
        private PointF startPoint;
        /**
         * Receives every segment, and parse returns this same instance, so calling parse twice on
         * one parser appends the path a second time.
         */
        private PathBuilder builder = new PathBuilder();

        /**
         * Constructor.
         * @param path path.
         */
        public SvgPathParser(String path)
        {
            this.path = path;
        }

        /**
         * Parser for SVG segment.
         * @param seg segment string.
         */
        private void parseSegment(String seg)
        {
            char type = seg.charAt(0);

            List<Float> points = new ArrayList<>();
            int i = 1;
            int j = 1;
            while (j < seg.length()) {
                char c = seg.charAt(j);
                // Only spaces and commas separate numbers, so input such as "10-5" reaches
                // Float.parseFloat whole and throws NumberFormatException.
                if (c == ' ' || c == ',') {
                    if (seg.substring(i, j).trim().length() > 0) {
                        points.add(Float.parseFloat(seg.substring(i, j).trim()));
                    }
                    if (c == ',') {
                        i = j + 1;
                    } else {
                        i = j;
                    }
                }
                j++;
            }
            // The last number has no trailing separator, so whatever remains after the loop is
            // flushed here; e.g. "M10,20" gives the tokens "10" then "20".
            String left = seg.substring(i, seg.length());
            if (left.trim().length() > 0) {
                points.add(Float.parseFloat(left.trim()));
            }

            // Each case reads only the first 2, 4 or 6 numbers it needs; extra numbers are
            // ignored, and too few throw IndexOutOfBoundsException.
            switch (type) {
                case 'm':
                case 'M':
                    // The first move of a path is taken as absolute even for m, since there is no
                    // earlier point to be relative to.
                    if (startPoint == null) {
                        currentPoint =
                                startPoint = new PointF(points.get(0), points.get(1));
                    } else {
                        // Later relative moves offset from currentPoint, e.g. at (10,20) "m5 5"
                        // moves to (15,25), and every move resets startPoint for z.
                        if (type == 'm') {
                            currentPoint = new PointF(currentPoint.x + points.get(0),
                                currentPoint.y + points.get(1));
                        } else {
                            currentPoint = new PointF(points.get(0), points.get(1));
                        }
                        startPoint = currentPoint;
                    }
                    builder.lineTo(currentPoint.x, currentPoint.y);
                    break;
                case 'l':
                case 'L':
                    if (type == 'l') {
                        currentPoint = new PointF(currentPoint.x + points.get(0),
                            currentPoint.y + points.get(1));
                    } else {
                        currentPoint = new PointF(points.get(0), points.get(1));
                    }
                    builder.moveTo(currentPoint.x, currentPoint.y);
                    break;
                case 'q':
                case 'Q':
                    // Both the control point and the end point are offset from the old
                    // currentPoint, so the builder call must come before currentPoint is updated.
                    if (type == 'q') {
                        builder.quadTo(currentPoint.x + points.get(0),
                                currentPoint.y + points.get(1),
                                currentPoint.x + points.get(2),
                                currentPoint.y + points.get(3));
                        currentPoint = new PointF(
                                currentPoint.x + points.get(2),
                                currentPoint.y + points.get(3));
                    } else {
                        builder.quadTo(points.get(0), points.get(1),
                                points.get(2), points.get(3));
                        currentPoint = new PointF(points.get(2), points.get(3));
                    }
                    break;
                case 'c':
                case 'C':
                    if (type == 'c') {
                        builder.cubicTo(currentPoint.x + points.get(0),
                                currentPoint.y + points.get(1),
                                currentPoint.x + points.get(2),
                                currentPoint.y + points.get(3),
                                currentPoint.x + points.get(4),
                                currentPoint.y + points.get(5));
                        currentPoint = new PointF(
                                currentPoint.x + points.get(4),
                                currentPoint.y + points.get(5));
                    } else {
                        builder.cubicTo(points.get(0), points.get(1),
                                points.get(2), points.get(3),
                                points.get(4), points.get(5));
                        currentPoint = new PointF(points.get(4), points.get(5));
                    }
                    break;
                case 'z':
                case 'Z':
                    // z records a segment at the subpath start and makes it the current point, so
                    // a following relative command measures from there.
                    builder.moveTo(startPoint.x, startPoint.y);
                    currentPoint = startPoint;
                    break;
                // Unknown letters, and a first piece that starts with something else such as
                // leading whitespace, are skipped without recording anything.
                default:
                    break;
            }
        }

        public PathBuilder parse()
        {
            // Splits at each command letter; e.g. "M10,20L30 40z" is parsed as "M10,20", "L30 40"
            // and "z".
            int start = 0;
            // Starting at 1 keeps the first character in the first piece, so a path that begins
            // with a command letter does not produce an empty piece.
            for (int i = 1; i < path.length(); i++) {
                char c = path.charAt(i);
                switch (c) {
                    case 'm':
                    case 'M':
                    case 'l':
                    case 'L':
                    case 'q':
                    case 'Q':
                    case 'c':
                    case 'C':
                    case 'z':
                    case 'Z':
                        parseSegment(path.substring(start, i));
                        start = i;
                        break;
                    default:
                        break;
                }
            }
            // Flushes the final piece, which no later letter closes; an empty path makes
            // parseSegment call charAt(0) on an empty string and throw.
            parseSegment(path.substring(start, path.length()));

            return builder;
        }
    }
}
