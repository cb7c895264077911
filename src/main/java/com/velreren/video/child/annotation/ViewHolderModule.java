/*
 * Lists, by fully qualified name, the child view holders that a group card holder class manages;
 * CLASS retention keeps it in class files but not at run time.
 */
package com.velreren.video.child.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：在一些群组类cardHolder（九宫格，有两个以上ViewHolder的粘合类）需要对下面的ViewHolder进行管理
 * <pre class="prettyprint">
 * @ViewHolderModule(value = {
 *         "com.velreren.video.child.pingback.pb3.AnnotateViewHolderPb3",
 *         "com.velreren.video.child.pingback.pb2.AnnotateViewHolderPb2"
 * })
 * public class MyCardHolder extends BaseCardHolder {
 *     //...
 *     //...
 * }
 *  </pre>
 * <p></p>
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ViewHolderModule {

    /**
     * These are plain strings, so the compiler does not check the names.
     */
    String[] value();
}
