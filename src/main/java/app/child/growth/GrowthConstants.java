/*
 * Fixed lookup tables for five growth tags (language, art, grow, explore, thinking). Each tag has
 * a display label, a hex color string, a drawable resource and an animated icon URL, and a
 * separate list gives the order in which tags are listed. All tables are built once in the static
 * initializer and shared through the single instance.
 */
package app.child.growth;

import com.velreren.video.child.R;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public final class GrowthConstants {
    public static final GrowthConstants instance;
    
    /**
     * Built with Kotlin mapOf, which keeps the order the pairs are given in; a key outside the
     * five tags gives null from get.
     */
    private static final Map<String, String> labelNames;
    private static final Map<String, String> colors;
    private static final Map<String, Integer> iconResIds;
    private static final Map<String, String> iconUrls;
    private static final List<String> tagOrder;
    
    private GrowthConstants() {
    }
    
    public final List<String> getTagOrder() {
        return tagOrder;
    }
    
    public final Map<String, String> getColors() {
        return colors;
    }
    
    public final Map<String, String> getIconUrls() {
        return iconUrls;
    }
    
    public final Map<String, Integer> getIconResIds() {
        return iconResIds;
    }
    
    public final Map<String, String> getLabelNames() {
        return labelNames;
    }
    
    static {
        instance = new GrowthConstants();
        labelNames = MapsKt.mapOf(TuplesKt.to("language", "\u8bed\u8a00\u542f\u8499"), TuplesKt.to("art", "\u827a\u672f\u7d20\u517b"), TuplesKt.to("grow", "\u6210\u957f\u6559\u80b2"), TuplesKt.to("explore", "\u63a2\u7d22\u4e16\u754c"), TuplesKt.to("thinking", "\u601d\u7ef4\u8bad\u7ec3"));
        colors = MapsKt.mapOf(TuplesKt.to("language", "#FFB210"), TuplesKt.to("art", "#FF45A5"), TuplesKt.to("grow", "#21D644"), TuplesKt.to("explore", "#FF4B4B"), TuplesKt.to("thinking", "#51B1FF"));
        iconResIds = MapsKt.mapOf(TuplesKt.to("language", R.drawable.growthLanguage), TuplesKt.to("art", R.drawable.growthArt), TuplesKt.to("grow", R.drawable.growthGrow), TuplesKt.to("explore", R.drawable.growthExplore), TuplesKt.to("thinking", R.drawable.growthThinking));
        iconUrls = MapsKt.mapOf(TuplesKt.to("language", "https://static-d.iqiyi.com/lequ/20231107/qbb_growth_gem_ani_yellow.webp"), TuplesKt.to("art", "https://static-d.iqiyi.com/lequ/20231107/qbb_growth_gem_ani_pink.webp"), TuplesKt.to("grow", "https://static-d.iqiyi.com/lequ/20231107/qbb_growth_gem_ani_green.webp"), TuplesKt.to("explore", "https://static-d.iqiyi.com/lequ/20231107/qbb_growth_gem_ani_red.webp"), TuplesKt.to("thinking", "https://static-d.iqiyi.com/lequ/20231107/qbb_growth_gem_ani_blue.webp"));
        // This order differs from the maps' own order, so iterating a map lists tags differently
        // from tagOrder.
        tagOrder = CollectionsKt.listOf(new String[]{"language", "explore", "grow", "art", "thinking"});
    }
}
