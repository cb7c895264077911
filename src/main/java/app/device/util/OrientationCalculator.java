/*
 * Maps gravity readings on two axes to an angle of 0, 90, 180 or 270, using whichever axis has the
 * larger magnitude and comparing it to a threshold.
 */
package app.device.util;

public class OrientationCalculator {
    /**
     * 根据手机的gravity数据判断angle
     * 
     * @param y gravity y轴数据
     * @param gravityX gravity x轴数据
     * @return 根据手机的gravity数据判断angle
     */
    public static int getOrientationAngle(float y, float gravityX) {
        // Equal magnitudes take the x branch; e.g. y 5, x 2 gives 270.
        if (Math.abs(y) > Math.abs(gravityX)) {
            if (y > 4) {
                return 270;
            } else if (y < -4) {
                return 90;
            } else {
                return 0;
            }
        } else {
            if (gravityX > 7) {
                return 0;
            } else if (gravityX < -7) {
                return 180;
            } else {
                return 0;
            }
        }
    }
}
