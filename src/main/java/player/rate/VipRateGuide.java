package player.rate;

/**
 * Default-preference keys of the VIP rate (picture quality) prompt.
 */
public final class VipRateGuide {
    /** 1 once the VIP prompt (animation or tip strip) has been shown. */
    public static final String KEY_PROMPT_SHOWN = "vip_rate_guide_prompt_shown";
    /** How many times the prompt is still pending; reset to 0 when it has been shown. */
    public static final String KEY_PROMPT_COUNT = "vip_rate_guide_prompt_count";

    private VipRateGuide() {
    }
}
