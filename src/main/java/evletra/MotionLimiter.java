/*
 * Inputs can pass through two AdaptiveFilters first. When an output is clamped, the captured
 * reference is dragged along, so reversing direction reacts at once.
 */
package evletra;

/**

 将输入位移线性映射为角度, 并限制在给定的角度范围内

 */

public class MotionLimiter {

    double dx, dy;
    double limitBase = (Math.PI * 5);
    /**
     * Starting above limitBase makes the first limit call capture the reference instead of
     * producing output. Inputs at or above limitBase would recapture on every call.
     */
    double posY = limitBase + 1;
    double posX = limitBase + 1;


    boolean filtering;
    AdaptiveFilter xFilter = new AdaptiveFilter(5, 0.3f, 0.2);
    AdaptiveFilter yFilter = new AdaptiveFilter(5, 0.1f, 0.3);
    public MotionLimiter(int  xleft, int xright, double ltheta, double rtheta, int  ytop, int ybottom, double ttheta, double btheta) {

        double llat = Math.toRadians(ltheta);
        double rlat = Math.toRadians(rtheta);

        double t = Math.toRadians(ttheta);
        double b = Math.toRadians(btheta);

        // Equal bounds are widened by one degree each so the scale's divisor is nonzero.
        if (xleft == xright) {
            xleft--;
            xright++;
        }
        if (xleft < 0)
            xleft = 0;
        if (xright > 90)
            xright = 90;

        if (ytop == ybottom) {
            ytop--;
            ybottom++;
        }

        if (ytop < 0)
            ytop = 0;

        if (ybottom > 90)
            ybottom = 90;

        fi0   = Math.toRadians (xright);
        fi1  = Math.toRadians(xleft);

        theta0 = Math.toRadians(ytop);
        theta1 = Math.toRadians(ybottom);

        lowX = llat;
        highX = rlat;

        lowY = t;
        highY = b;

        // Divides the output angle range by the input degree range; e.g. -30..30 over 10..40 gives
        // scaleX 2.
        scaleX = (highX - lowX) / (fi0 - fi1);
        scaleY = (highY - lowY) / (theta1 - theta0);
    }


    //limit 中位移乘以 scale 系数, 再限制在 low/high 范围内

    double lowX, lowY, highX, highY, scaleX, scaleY;

    double fi0, fi1, theta0, theta1;

    public boolean limit(double x, double y, double []out) {

        if (posX < limitBase) {

            if (filtering) {
                x = xFilter.filter(x);
                y = yFilter.filter(y);
            }

            dx = x - posX;
            dy = y - posY;
            out[0] = dx * scaleX;
            out[1] = dy * scaleY;

            if (out[0] < lowX) {
                // Moves the reference so the clamped output matches this input; e.g. scaleX 2,
                // lowX -0.52, posX 0 and x -0.4 give -0.8, so posX becomes -0.14.
                posX -= (lowX - out[   0]) / scaleX;

                out[0] = lowX;
            } else if (out[0] > highX) {
                posX -= (highX - out[0]) / scaleX;
                out[0] = highX;
            }

            if (out[1] < lowY) {
                posY -= (lowY - out[1]) / scaleY;
                out[1] = lowY;
            }

            else if (out[1] > highY) {
                posY -= (highY - out[1]) / scaleY;
                out[1] = highY;
            }

            return true;
        }

        posX = x;
        posY = y;

        return false;
    }

    public void reset() {
        posX = posY = limitBase;
    }
}
