/*
 * Lets a caller supply the interface shown inside a given Activity.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;

public interface UiProvider {

    /**
     * 为传入的activity提供界面。
     *
     * @param parent 目标activity
     */
    void provide(Activity parent);
}
