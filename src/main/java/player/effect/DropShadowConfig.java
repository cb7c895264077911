/*
 * Describes a drop-shadow effect and renders it as a JSON effect object. Builder holds the color,
 * opacity, direction, distance, softness and enabled flag; toJson clamps them, substitutes them
 * into a text template and parses the result. DropShadowConfig pairs an optional Builder with an
 * int value that starts at NO_VALUE, which marks the value as unset. toJson writes its clamped
 * numbers back into the builder, so the getters return the clamped values after it runs.
 */
package player.effect;

import org.json.JSONException;
import org.json.JSONObject;

public class DropShadowConfig {

    /**
     * Stays null until setConfig is called; a fresh DropShadowConfig has no builder.
     */
    private Builder config;
    /**
     * Holds NO_VALUE until setValue stores something else; LottieUtils.hasValue tests for this.
     */
    private int value;
    /**
     * Integer.MAX_VALUE serves as the marker for an unset value.
     */
    public static int NO_VALUE = Integer.MAX_VALUE;

    public static class Builder {
        private int distance;
        /**
         * Packed ARGB int; toJson reads only the red, green and blue bytes.
         */
        private int color;
        /**
         * The default of 1 means fully opaque, which the template receives as 255.0.
         */
        private float opacity = 1.0F;
        /**
         * In degrees; toJson limits it to 0 through 360.
         */
        private int direction;
        private int softness;
        /**
         * Defaults to true, so the template gets "en": 1 unless this is switched off.
         */
        private boolean enabled = true;
        private int shadowOption = 0;
        //阴影特效模板
        private String template;

        public Builder() {
            // The tokens enabled_v, color_r, color_g, color_b, opacity_v, direction_v, distance_v
            // and softness_v are placeholders that toJson replaces; the result only parses once
            // every token is replaced.
            template = "{\n" +
                    "          \"ty\": 25,\n" +
                    "          \"nm\": \"Drop Shadow\",\n" +
                    "          \"np\": 8,\n" +
                    "          \"mn\": \"ADBE Drop Shadow\",\n" +
                    "          \"ix\": 1,\n" +
                    "          \"en\": enabled_v,\n" +
                    "          \"ef\": [\n" +
                    "            {\n" +
                    "              \"ty\": 2,\n" +
                    "              \"nm\": \"Shadow Color\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0001\",\n" +
                    "              \"ix\": 1,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": [\n" +
                    "                  color_r,\n" +
                    "                  color_g,\n" +
                    "                  color_b,\n" +
                    "                  1\n" +
                    "                ],\n" +
                    "                \"ix\": 1\n" +
                    "              }\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"ty\": 0,\n" +
                    "              \"nm\": \"Opacity\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0002\",\n" +
                    "              \"ix\": 2,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": opacity_v,\n" +
                    "                \"ix\": 2\n" +
                    "              }\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"ty\": 0,\n" +
                    "              \"nm\": \"Direction\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0003\",\n" +
                    "              \"ix\": 3,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": direction_v,\n" +
                    "                \"ix\": 3\n" +
                    "              }\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"ty\": 0,\n" +
                    "              \"nm\": \"Distance\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0004\",\n" +
                    "              \"ix\": 4,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": distance_v,\n" +
                    "                \"ix\": 4\n" +
                    "              }\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"ty\": 0,\n" +
                    "              \"nm\": \"Softness\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0005\",\n" +
                    "              \"ix\": 5,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": softness_v,\n" +
                    "                \"ix\": 5\n" +
                    "              }\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"ty\": 7,\n" +
                    "              \"nm\": \"Shadow Only\",\n" +
                    "              \"mn\": \"ADBE Drop Shadow-0006\",\n" +
                    "              \"ix\": 6,\n" +
                    "              \"v\": {\n" +
                    "                \"a\": 0,\n" +
                    "                \"k\": 0,\n" +
                    "                \"ix\": 6\n" +
                    "              }\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }";
        }

        /**
         * The effect's "Shadow Only" choice, in ColorVectorDrawable's terms: 0 draws the shape with
         * its shadow, 1 only the shadow. The template writes 0.
         */
        public int getShadowOption() {
            return this.shadowOption;
        }

        public int getColor() {
            return this.color;
        }

        /**
         * Each setter returns the builder, so calls can be chained.
         */
        public DropShadowConfig.Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public int getSoftness() {
            return this.softness;
        }

        public DropShadowConfig.Builder setSoftness(int softness) {
            this.softness = softness;
            return this;
        }

        public int getDistance() {
            return this.distance;
        }

        public DropShadowConfig.Builder setDistance(int distance) {
            this.distance = distance;
            return this;
        }

        public int getDirection() {
            return this.direction;
        }

        public DropShadowConfig.Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public DropShadowConfig.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public boolean hasShadow() {
            // A shadow needs some offset or blur and a nonzero color. Distance 0 with softness 0
            // gives false; distance 4 with 0xFF000000 gives true, while color 0 gives false
            // whatever the distance.
            return (this.distance > 0 || this.softness > 0) && this.color != 0;
        }

        public float getOpacity() {
            return this.opacity;
        }

        public DropShadowConfig.Builder setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }

        public JSONObject toJson() {
            String resolvedTemplate;
            if (this.color != 0) {
                // Shifting and masking keeps each channel within 0 to 255 and drops the alpha
                // byte. For 0xFF3366CC this gives r 51, g 102 and b 204.
                int color_r = this.color >> 16 & 255;
                int color_g = this.color >> 8 & 255;
                int color_b = this.color & 255;
                if (color_r > 255) {
                    color_r = 255;
                } else if (color_r < 0) {
                    color_r = 0;
                }

                if (color_g > 255) {
                    color_g = 255;
                } else if (color_g < 0) {
                    color_g = 0;
                }

                if (color_b > 255) {
                    color_b = 255;
                } else if (color_g < 0) {
                    color_b = 0;
                }

                // String.replace swaps every occurrence of each token, and the three tokens do not
                // overlap, so the order of the calls does not matter.
                resolvedTemplate = this.template.replace("color_r", color_r + "").replace("color_g", color_g + "").replace("color_b", color_b + "");
            } else {
                // A color of 0 writes black, 0, 0, 0.
                resolvedTemplate = this.template.replace("color_r", "0").replace("color_g", "0").replace("color_b", "0");
            }

            // Opacity is clamped to 0 through 1 before scaling, and the clamped value is stored
            // back into the builder.
            if (this.opacity > 1.0F) {
                this.opacity = 1.0F;
            } else if (this.opacity < 0.0F) {
                this.opacity = 0.0F;
            }

            // The 0..1 opacity is scaled to 0..255 and written as a float: 0.5 becomes "127.5" and
            // 1 becomes "255.0".
            resolvedTemplate = resolvedTemplate.replace("opacity_v", this.opacity * 255.0F + "");
            // The clamp maps -10 to 0 and 400 to 360; the value is written as an int.
            if (this.direction < 0) {
                this.direction = 0;
            } else if (this.direction > 360) {
                this.direction = 360;
            }

            resolvedTemplate = resolvedTemplate.replace("direction_v", this.direction + "");
            // Only negative distances are raised to 0; there is no upper limit.
            if (this.distance < 0) {
                this.distance = 0;
            }

            resolvedTemplate = resolvedTemplate.replace("distance_v", this.distance + "");
            // Softness, like distance, has a floor of 0 and no ceiling.
            if (this.softness < 0) {
                this.softness = 0;
            }

            resolvedTemplate = resolvedTemplate.replace("softness_v", this.softness + "");
            // The enabled flag is written as 1 or 0.
            resolvedTemplate = resolvedTemplate.replace("enabled_v", this.enabled ? "1" : "0");

            try {
                // If the text does not parse, the method returns null, so callers must handle a
                // null result.
                return new JSONObject(resolvedTemplate);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public static class ShadowResult {
    }

    /**
     * A new instance has no builder and an unset value.
     */
    public DropShadowConfig() {
       value = NO_VALUE;
    }

    public int getValue() {
       return value;
    }

    public Builder getConfig() {
       return config;
    }

    public ShadowResult getResult() {
       return null;
    }

    /**
     * Both setters return this, so calls can be chained.
     */
    public DropShadowConfig setValue(int value) {
       this.value = value;
       return this;
    }

    public DropShadowConfig setConfig(Builder config) {
       this.config = config;
       return this;
    }
}
