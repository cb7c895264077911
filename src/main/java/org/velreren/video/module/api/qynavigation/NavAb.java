/*
 * Names the variants INavigationApi.getNavHitAb returns; TEST_A is deprecated.
 */
package org.velreren.video.module.api.qynavigation;

public enum NavAb {
    @Deprecated
    TEST_A,
    TEST_B,
    TEST_C,
    TEST_D,
    TEST_E,
    //没有命中任何实验
    TEST_NONE
}
