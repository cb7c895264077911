/*
 * Holds six float insets that are set only through the constructors, each of which chains down to
 * the six-argument one; no setters exist.
 */
package geometry;

/**
 * 间距的类
 * 可以分别控制四个方向上的间距
 */
public class Insets2 {

    private float left;
    private float top;
    private float right;
    private float bottom;
    private float start, end;

    // 左、上取第一个值，其余方向取第二个值
    public Insets2(float topLeft, float bottomRight) {
        // Example: Insets2(4, 8) gives left 4 and top 4, while right, bottom, start and end are
        // all 8, because the five-argument constructor then copies bottom into end.
        this(topLeft, topLeft, bottomRight, bottomRight, bottomRight);
    }

    public float getStart() {
        return start;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getEnd() {
        return end;
    }

    public Insets2(float left, float top, float right, float bottom, float startOrAny) {
        // In this form end always takes the bottom value.
        this(left, top, right, bottom, startOrAny, bottom);
    }


    public Insets2(float left, float top, float right, float bottom, float start, float end) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.start = start;
        this.end = end;
    }
}
