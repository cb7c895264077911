/*
 * Exposes the emotion module as one GET call that maps an emotion title string to a path string.
 */
package org.velreren.video.module.api.emotion;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(id = 268435456, name = "emotion")
public interface IEmotionApi {
    @Method(id = 100, type = MethodType.GET)
    String getEmotionPathByName(String emotionTitle);
}
