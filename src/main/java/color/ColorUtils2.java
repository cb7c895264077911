/*
 * Blends two ARGB colors by converting red, green and blue from sRGB to linear light,
 * interpolating there and converting back; alpha is interpolated directly. Inputs and outputs are
 * packed 8-bit channels.
 */
package color;

/**
 * 颜色工具类，用于处理颜色渐变等操作
 */
public class ColorUtils2 {

    /**
     * 将sRGB色彩空间的颜色值转换为线性色彩空间的颜色值
     * 适用于将颜色值从sRGB空间转换为线性空间，以进行更准确的颜色计算
     *
     * @param colorInSrgb 以sRGB空间表示的颜色值
     * @return 颜色值在线性空间中的表示
     */
    private static float srgbToLinear(float colorInSrgb) {
        // colorInSrgb in [0, 1]
        if (colorInSrgb <= 0.04045f) {
            // Piecewise sRGB decoding with a linear segment near zero; for example 0.5 decodes to
            // about 0.214.
            return colorInSrgb / 12.92f;
        } else {
            return (float) Math.pow((colorInSrgb + 0.055f) / 1.055f, 2.4f);
        }
    }

    /**
     * 将线性色彩空间的值转换为sRGB色彩空间的值
     * 这个方法主要用于颜色校正和色彩空间转换
     *
     * @param linearSpace 线性色彩空间的值，应该在0到1之间
     * @return 转换后的sRGB色彩空间的值
     */
    private static float linearToSrgb(float linearSpace) {
        // linear in [0, 1]
        if (linearSpace <= 0.0031308f) {
            // Inverse of srgbToLinear, so 0.214 maps back to about 0.5.
            return 12.92f * linearSpace;
        } else {
            return (float) (1.055f * Math.pow(linearSpace, 1.0f / 2.4f) - 0.055f);
        }
    }

    /**
     * 根据给定的比例值，在开始颜色和结束颜色之间进行颜色插值。
     * 此方法考虑了颜色在不同空间（如线性空间与sRGB空间）中的转换，以获得在视觉上更加自然的插值结果。
     *
     * @param ratio      插值比例，范围在0.0到1.0之间，表示从开始颜色到结束颜色的过渡比例。
     * @param startColor 开始颜色，ARGB格式的整数。
     * @param endColor   结束颜色，ARGB格式的整数。
     * @return 根据插值比例计算出的颜色，同样为ARGB格式的整数。
     */
    public static int interpolateColor(float ratio, int startColor, int endColor) {
        // Equal colors are returned as they are, without rounding through the colour conversions.
        if (startColor == endColor) {
            return startColor;
        }

        // 开始颜色的alpha通道值，范围在0到1之间
        float startAlpha = ((startColor >> 24) & 0xff) / 255.0f; // [0, 1]

        // 提取开始颜色的R、G、B值，并转换为线性空间进行插值
        float startR = srgbToLinear(((startColor >> 16) & 0xff) / 255.0f); // [0, 1]
        float startG = srgbToLinear(((startColor >> 8) & 0xff) / 255.0f);  // [0, 1]
        float startB = srgbToLinear((startColor & 0xff) / 255.0f);         // [0, 1]

        // 提取结束颜色的R、G、B值，并转换为线性空间进行插值
        float endR = srgbToLinear(((endColor >> 16) & 0xff) / 255.0f);
        float endG = srgbToLinear(((endColor >> 8) & 0xff) / 255.0f);
        float endB = srgbToLinear((endColor & 0xff) / 255.0f);

        // 根据插值比例，进行颜色插值，并转换回sRGB空间
        float interpR = linearToSrgb(startR + ((endR - startR) * ratio));
        float interpG = linearToSrgb(startG + ((endG - startG) * ratio));
        float interpB = linearToSrgb(startB + ((endB - startB) * ratio));

        // 将插值结果转换回ARGB格式，并返回
        return Math.round(((startAlpha + ((((endColor >> 24) & 0xff) / 255.0f) - startAlpha) * ratio)) * 255.0f) << 24
                | Math.round(interpR * 255.0f) << 16
                | Math.round(interpG * 255.0f) << 8
                | Math.round(interpB * 255.0f);
    }
}
