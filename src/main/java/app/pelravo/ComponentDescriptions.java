/*
 * Turns a component mask into readable text. describe reads the mask's type bits and hands the
 * whole mask to the portrait, landscape or vertical formatter. Each formatter appends one name for
 * each flag bit it checks and ends with a length count. A mask with any other type bits, such as
 * 0x0200000000000000L or 0x0800000000000000L, gets a fixed unknown text instead.
 */
package app.pelravo;

public final class ComponentDescriptions {

    /**
     * Checks bits 0 to 3 and bit 34 only, so landscape masks with other payload bits set describe
     * the same as without them; for a mask with only bit 0 set the result is
     * "landscapeComponents={back=true,;len=36}".
     */
    private static String describeLandscape(final long landscapeComponents) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("landscapeComponents={");

        if (hasFlag(landscapeComponents, 1L)) {
            sb.append("back=true,");
        }

        if (hasFlag(landscapeComponents, 2L)) {
            sb.append("pause=ture,");
        }

        if (hasFlag(landscapeComponents, 4L)) {
            sb.append("title=ture,");
        }

        if (hasFlag(landscapeComponents, 8L)) {
            sb.append("seekBar=true,");
        }

        if (hasFlag(landscapeComponents, 1L << 34)) {
            sb.append("speedPlay=true");
        }

        // The number written is the builder length after ";len=" is appended, so it counts the
        // prefix, every flag text and those five characters: 21 + 10 + 5 = 36 in the example
        // above.
        sb.append(";len=");
        sb.append(sb.length());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Checks bits 0 to 3 and bits 23 to 25, appending currentPosition before seekBar, so text
     * order differs from bit order; a mask of 0 gives "portraitComponents={;len=25}".
     */
    private static String describePortrait(final long portraitComponents) {
        StringBuilder sb = new StringBuilder(110);
        sb.append("portraitComponents={");

        if (hasFlag(portraitComponents, 1L)) {
            sb.append("back=true,");
        }

        if (hasFlag(portraitComponents, 2L)) {
            sb.append("pause=ture,");
        }

        if (hasFlag(portraitComponents, 4L)) {
            sb.append("title=ture,");
        }

        if (hasFlag(portraitComponents, 1L << 23)) {
            sb.append("currentPosition=true,");
        }

        if (hasFlag(portraitComponents, 8L)) {
            sb.append("seekBar=true,");
        }

        if (hasFlag(portraitComponents, 1L << 24)) {
            sb.append("duration=true,");
        }

        if (hasFlag(portraitComponents, 1L << 25)) {
            sb.append("toLandscape=true");
        }

        sb.append(";len=");
        sb.append(sb.length());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Checks bits 0 to 2, 14, 16, 30 and 31; bit 3 is not checked here, so a vertical mask never
     * lists seekBar.
     */
    private static String describeVertical(final long verticalComponents) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("verticalComponents={");

        if (hasFlag(verticalComponents, 1L)) {
            sb.append("back=true,");
        }

        if (hasFlag(verticalComponents, 2L)) {
            sb.append("pause=ture,");
        }

        if (hasFlag(verticalComponents, 4L)) {
            sb.append("title=ture,");
        }

        if (hasFlag(verticalComponents, 1L << 16)) {
            sb.append("flow=true,");
        }

        if (hasFlag(verticalComponents, 1L << 14)) {
            sb.append("immersive=true,");
        }

        if (hasFlag(verticalComponents, 1L << 30)) {
            sb.append("option_more=true,");
        }

        if (hasFlag(verticalComponents, 1L << 31)) {
            sb.append("danmu=true,");
        }

        sb.append(";len=");
        sb.append(sb.length());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Portrait's type is zero, so any mask with no type bits, including 0, takes the portrait
     * branch; comparison is exact, so a type with one extra bit falls to the unknown text.
     */
    public static String describe(final long componentMask) {
        long typeMask = ComponentMasks.typeBits(componentMask);
        if (typeMask == 0x0000000000000000L) {
            return describePortrait(componentMask);
        } else if (typeMask == 0x0a00000000000000L) {
            return describeLandscape(componentMask);
        } else if (typeMask == 0x0c00000000000000L) {
            return describeVertical(componentMask);
        } else {
            return "unkown" + "typeComponent.";
        }
    }

    /**
     * True only when every bit of flag is set in flags; with flag 0 it is true for any flags.
     */
    public static boolean hasFlag(long flags, long flag) {
        return (flags & flag) == flag;
    }
}
