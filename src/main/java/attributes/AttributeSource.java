/*
 * Single-value provider; each implementation supplies one attribute value through getQycAttribute.
 */
package attributes;

/**
 * 变量抽象接口
 */
public interface AttributeSource<T> {

    T getQycAttribute();

}
