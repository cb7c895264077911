/*
 * Holds shared string keys and one count for the Cocos voice feature. The values are short
 * identifiers, except DEFAULT_TTS, which holds a full sentence of text.
 */
package com.velreren.video.child.cocos.constants;

public class CocosConstants {
    public static final String COCOS_SP_FILENAME = "cocos_sp_file";
    /**
     * Equals the number of no-result entries below: ten NO_SEARCH_RESULT keys numbered 1 to 10 and
     * ten matching TTS_NO_RESULT keys.
     */
    public static final int NO_RESULT_COUNT = 10;
    public static final String DEFAULT_TTS = "你好！我是你的好朋友奇鹿！我不仅可以帮你找到喜欢的动画片，还能回答许多百科知识。快点击我，跟我去玩吧!";
    /**
     * Five habit keys numbered 1 to 5; the skill keys after them use "skill_3_1" and "skill_3_2"
     * for two variants under number 3.
     */
    public static final String TTS_HABIT_1 = "habit_1";
    public static final String TTS_HABIT_2 = "habit_2";
    public static final String TTS_HABIT_3 = "habit_3";
    public static final String TTS_HABIT_4 = "habit_4";
    public static final String TTS_HABIT_5 = "habit_5";
    public static final String TTS_HELLO = "hello";
    public static final String TTS_SOLO = "solo";
    public static final String TTS_SEARCH_GUIDE = "search_guide";
    public static final String TTS_SKILL_1 = "skill_1";
    public static final String TTS_SKILL_2 = "skill_2";
    public static final String TTS_SKILL_3_1 = "skill_3_1";
    public static final String TTS_SKILL_3_2 = "skill_3_2";

    public final static String NO_SEARCH_RESULT_1 = "no_search_result_1";
    public final static String NO_SEARCH_RESULT_2 = "no_search_result_2";
    public final static String NO_SEARCH_RESULT_3 = "no_search_result_3";
    public final static String NO_SEARCH_RESULT_4 = "no_search_result_4";
    public final static String NO_SEARCH_RESULT_5 = "no_search_result_5";
    public final static String NO_SEARCH_RESULT_6 = "no_search_result_6";
    public final static String NO_SEARCH_RESULT_7 = "no_search_result_7";
    public final static String NO_SEARCH_RESULT_8 = "no_search_result_8";
    public final static String NO_SEARCH_RESULT_9 = "no_search_result_9";
    public final static String NO_SEARCH_RESULT_10 = "no_search_result_10";
    /**
     * Each TTS key is its NO_SEARCH_RESULT key plus "_tts", so "no_search_result_3" pairs with
     * "no_search_result_3_tts"; numbering is 1-based, so each n from 1 to NO_RESULT_COUNT names
     * one pair.
     */
    public final static String TTS_NO_RESULT_1 = "no_search_result_1_tts";
    public final static String TTS_NO_RESULT_2 = "no_search_result_2_tts";
    public final static String TTS_NO_RESULT_3 = "no_search_result_3_tts";
    public final static String TTS_NO_RESULT_4 = "no_search_result_4_tts";
    public final static String TTS_NO_RESULT_5 = "no_search_result_5_tts";
    public final static String TTS_NO_RESULT_6 = "no_search_result_6_tts";
    public final static String TTS_NO_RESULT_7 = "no_search_result_7_tts";
    public final static String TTS_NO_RESULT_8 = "no_search_result_8_tts";
    public final static String TTS_NO_RESULT_9 = "no_search_result_9_tts";
    public final static String TTS_NO_RESULT_10 = "no_search_result_10_tts";

    public static final String TTS_STORY = "story";
    /**
     * Differs from TTS_STORY only by the "_android" suffix.
     */
    public static final String TTS_STORY_ANDROID = "story_android";
    public static final String TTS_WIKI = "wiki";
}
