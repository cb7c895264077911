/*
 * Supplies typefaces, either the system default or custom font files loaded from a configured
 * directory and cached by file name in a static map. setFontPath and setUseFontType change shared
 * static state that every later getTypeFace call reads.
 */
package org.teldetix.video.tools;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.utils.FileUtils;

/**
 * 字体资源复用、缓存工具
 */
public class FontTextTools {
    private static ArrayMap<String, Typeface> typefaceCache = new ArrayMap<>();
    /**
     * 0是使用系统字体
     * 其他都是自定义字体
     */
    private static int useFontType = 1;

    /**
     * 字体存放路径
     */
    private static String fontPath;


    /**
     * 字体样式存放地址
     */
    public static void setFontPath(String fontPath) {
        FontTextTools.fontPath = fontPath;
    }

    /**
     * 设置并使用新字体
     */
    public static void setUseFontType(int type) {
        useFontType = type;
    }

    public static int getUseFontType() {
        return useFontType;
    }

    public static String getFontPath() {
        return fontPath;
    }

    /**
     * 根据字体库名称获取对应字体文件 并存入缓存
     */
    public static Typeface getTypeFace(String fontFile, int style) {
        Typeface tf  = null;
        // Type 0 returns the system typeface for style without using the cache; every other value,
        // including the default 1, tries custom fonts.
        if(useFontType == 0) {
            tf = Typeface.defaultFromStyle(style);
        } else {
            tf = typefaceCache.get(fontFile);
            if (tf == null) {
                try {
                    if (!TextUtils.isEmpty(fontPath)) {
                        // The path is fontPath, the separator and the file name, so "/fonts" and
                        // "a.ttf" give "/fonts/a.ttf". A missing file or failed load caches
                        // nothing, so the next call tries again, and this call falls back to the
                        // default typeface for style.
                        StringBuffer fontFilePath =  new StringBuffer(fontPath).append(File.separator).append(fontFile);
                        if (FileUtils.isFileExist(fontFilePath.toString())) {
                            tf = Typeface.createFromFile(fontFilePath.toString());
                            typefaceCache.put(fontFile, tf);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (tf == null) {
                    tf = Typeface.defaultFromStyle(style);
                }
            }
        }

        return tf;
    }

}
