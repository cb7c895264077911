package app.theme4;

/**
 * 主题属性定义
 */
public final class ThemeAttrs {
    
    // 默认值
    public static final int defaultValue = 0;
    
    // 属性ID数组
    public static final int[] attrIds = new int[] {
        16842948
    };
}
