/*
 * String codes that are compared as text: work types 0 to 7, with no constant here for 5, plus the
 * marketing_position business type and its two sub-type codes, 1 for KTV and 2 for AI creation.
 */
package com.velreren.video.child.elrenia.entities;

public final class UgcClubEntityKt {
    /**
     * 作品类型：0活动作品，1专题作品，2涂鸦,3:专题专属作品，4:消灭星星，6:配音作品
     */
    public static final String WORK_TYPE_ACTIVE = "0";
    public static final String WORK_TYPE_SUBJECT = "1";
    public static final String WORK_TYPE_SCRAWL = "2";
    public static final String WORK_TYPE_SPECIAL = "3";
    public static final String WORK_TYPE_XQX = "4";
    public static final String WORK_TYPE_DUB = "6";
    public static final String WORK_TYPE_KTV = "7";

    /**
     * bussiness_type:marketing_position
     * sub_type=1KTV，sub_type=2AI
     */
    public static final String bussiness_type = "marketing_position";

    public static final String SUB_TYPE_KTV = "1";
    public static final String SUB_TYPE_AI_CREATE = "2";
}
