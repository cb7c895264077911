package playertype;

/**
 * 表示该对象能返回一个 inner type
 */
public interface InnerTypeProvider {

    /**
     * Returns the inner type value of this object.
     */
    int getInnerType();
}
