/*
 * Holds the emotion module's single int action id, which is 100.
 */
package org.velreren.video.module.action.emotion;

public final class IEmotionAction {

    /**
     * 通过emotion 名来获取其下载路径
     */
    public static final int ACTION_GET_EMOTION_PATH_BY_NAME = 100;
}
