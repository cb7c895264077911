package com.velreren.video.child.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：viewholder注解，目前有两个属性:{@link #mType}和{@link #mLayout}/{@link #mLayoutId}
 * <p></p>
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ViewHolder {

    /**
     * 兼容hodler 类型，一个Viewholder可以对应多种类型统一布局
     * @return 一个viewholder可以兼容多个Type
     */
    int[] mType();
    /**
     * 标记布局的文件名
     * @return 返回的是文件名的小写字符串
     */
    String  mLayout() default "";

    /**
     * 标记布局的Id
     * @return 返回的是布局的Id
     */
    int  mLayoutId() default View.NO_ID;

}
