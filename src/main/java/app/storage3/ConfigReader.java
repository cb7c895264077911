/*
 * Returns configuration text for a name. It first calls clearSystemProperty, which clears that
 * system property and returns an empty string, then reads .SystemConfig/<name> through FileStorage
 * whenever the content is empty.
 */
package app.storage3;

import java.io.File;

import com.velreren.video.child.utils.StringUtils;

public final class ConfigReader {
    /**
     * 读取配置文件
     * @param fileName 文件名
     * @return 读取之后的内容
     */
    public static String readConfig(String fileName){
        String content = "";

        //清除系统属性
        try {
            content = SystemPropertyUtil.clearSystemProperty(fileName);
        } catch (Throwable e) {
        }

        //读取文件方式
        if (StringUtils.isEmpty(content)) {
            content = FileStorage.read(".SystemConfig" + File.separator + fileName);
        }

        return content;
    }
}
