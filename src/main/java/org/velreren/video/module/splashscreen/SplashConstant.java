/*
 * Constants holder for the splash screen module; its FinishMode annotation is kept only at source
 * level.
 */
package org.velreren.video.module.splashscreen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SplashConstant {
    //闪屏消失原因
    @Retention(RetentionPolicy.SOURCE)
    public @interface FinishMode {
    }
}
