/*
 * Groups feature tag strings into seven static lists, filled once when the class initialises, and
 * answers which groups a tag belongs to. A tag can sit in several groups: "create_center" appears
 * in six lists and "light_app" in five, while "wallpaper" appears only among the person tags. Each
 * lookup is an exact, case-sensitive List.contains scan over its list.
 */
package app.location;

import java.util.ArrayList;
import java.util.List;

public final class TagRegistry {

    /**
     * Package-private and mutable; same-package code that alters a list changes every later lookup
     * against it.
     */
    static List<String> featureTags = new ArrayList<>();
    static List<String> secondaryTags = new ArrayList<>();
    static List<String> recommendTags = new ArrayList<>();
    static List<String> searchTags = new ArrayList<>();
    static List<String> createCenterTags = new ArrayList<>();
    static List<String> personTags = new ArrayList<>();
    static List<String> reserveTags = new ArrayList<>();

    static {
        featureTags.add("scan");
        featureTags.add("comment");
        featureTags.add("person_space");
        featureTags.add("create_center");
        featureTags.add("avatar");
        featureTags.add("taodou_world");
        featureTags.add("together");
        featureTags.add("im");
        featureTags.add("person_info");
        featureTags.add("auth");
        featureTags.add("wallet");
        featureTags.add("recommend");
        featureTags.add("weather");
        featureTags.add("mini_app");
        featureTags.add("light_app");
        featureTags.add("search");
        featureTags.add("player");
        featureTags.add("reserve");
        featureTags.add("shake");
        featureTags.add("code");
        featureTags.add("store_pic");
        featureTags.add("cinema");
        featureTags.add("ai_npc");
        featureTags.add("car_transfer");
        featureTags.add("video_call_fake");

        secondaryTags.add("scan");
        secondaryTags.add("comment");
        secondaryTags.add("person_space");
        secondaryTags.add("create_center");
        secondaryTags.add("avatar");
        secondaryTags.add("taodou_world");
        secondaryTags.add("together");
        secondaryTags.add("im");
        secondaryTags.add("person_info");
        secondaryTags.add("auth");
        secondaryTags.add("wallet");
        secondaryTags.add("video_call_fake");
        secondaryTags.add("light_app");

        recommendTags.add("recommend");
        recommendTags.add("weather");
        recommendTags.add("create_center");
        recommendTags.add("mini_app");
        recommendTags.add("light_app");
        recommendTags.add("wallet");
        recommendTags.add("cinema");
        recommendTags.add("car_transfer");

        searchTags.add("search");
        searchTags.add("player");
        searchTags.add("create_center");
        searchTags.add("together");
        searchTags.add("im");
        searchTags.add("ai_npc");
        searchTags.add("light_app");

        createCenterTags.add("create_center");

        personTags.add("create_center");
        personTags.add("comment");
        personTags.add("person_space");
        personTags.add("im");
        personTags.add("together");
        personTags.add("store_pic");
        personTags.add("wallpaper");
        personTags.add("wallet");
        personTags.add("light_app");

        reserveTags.add("reserve");
        reserveTags.add("shake");
    }

    /**
     * No list holds null, so a null tag returns false; a differently cased tag such as "Reserve"
     * also returns false.
     */
    public static boolean isReserveTag(String tag) { return reserveTags.contains(tag); }
    public static boolean isSecondaryTag(String tag) { return secondaryTags.contains(tag); }
    public static boolean isCreateCenterTag(String tag) { return createCenterTags.contains(tag); }
    public static boolean isRecommendTag(String tag) { return recommendTags.contains(tag); }
    public static boolean isSearchTag(String tag) { return searchTags.contains(tag); }
    public static boolean isPersonTag(String tag) { return personTags.contains(tag); }
}
