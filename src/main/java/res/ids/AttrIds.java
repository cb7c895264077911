package res.ids;

/**
 * Each constant is a generated Android resource ID and must match the value built into the
 * resource table.
 */
public final class AttrIds {
    public static final int attrId = 0x7f010077;
    /** anim/vip_bubble_breath (pinned in public.xml). */
    public static final int bubbleAnim = 0x7f0400d0;
}
