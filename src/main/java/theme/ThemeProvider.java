package theme;

import com.velreren.qyui.style.AbsStyle;

import fontstyle.ShareTextSource;

/**
 * 描述：获取当前主题下的样式
 */
public interface ThemeProvider {

    /**
     * 获取当前主题下指定名称对应的[AbsStyle]实例
     *
     * @param type 样式名称
     * @return 对应的[AbsStyle]实例
     */
    AbsStyle<?> getStyle(String type);

    /**
     * 获取主题名称
     */
    String getName();

    /**
     * 获取主题Token提供者
     */
    ShareTextSource getThemeTokenProvider();
}
