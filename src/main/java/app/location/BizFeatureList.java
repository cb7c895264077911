/*
 * Holds a fixed list of thirty feature keys, each prefixed "biz_", built once when the class is
 * first initialised. The class exposes no methods, so the list is reached only as a package-level
 * static field.
 */
package app.location;

import java.util.ArrayList;
import java.util.List;

public final class BizFeatureList {

    /**
     * Package-private and mutable; the static block appends the entries in the order listed, and
     * any same-package code that changes it changes it for every later reader.
     */
    static List<String> bizFeatures = new ArrayList<>();

    static {
        bizFeatures.add("biz_scan");
        bizFeatures.add("biz_dlna");
        bizFeatures.add("biz_ar");
        bizFeatures.add("biz_interact");
        bizFeatures.add("biz_iq");
        bizFeatures.add("biz_create_center");
        bizFeatures.add("biz_avatar");
        bizFeatures.add("biz_together");
        bizFeatures.add("biz_wallpaper");
        bizFeatures.add("biz_child");
        bizFeatures.add("biz_qixiu");
        bizFeatures.add("biz_finance");
        bizFeatures.add("biz_recommend");
        bizFeatures.add("biz_weather");
        bizFeatures.add("biz_mini_app");
        bizFeatures.add("biz_light_app");
        bizFeatures.add("biz_search");
        bizFeatures.add("biz_player");
        bizFeatures.add("biz_charity");
        bizFeatures.add("biz_base_reserve");
        bizFeatures.add("biz_live");
        bizFeatures.add("biz_nft");
        bizFeatures.add("biz_vip");
        bizFeatures.add("biz_ug");
        bizFeatures.add("biz_passport");
        bizFeatures.add("biz_store");
        bizFeatures.add("biz_cinema");
        bizFeatures.add("biz_taodou_world");
        bizFeatures.add("biz_car_transfer");
        bizFeatures.add("biz_teens_mode");
    }
}
