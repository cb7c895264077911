/*
 * Collects the parts of a multipart request: file parts, each backed by either a File or a byte
 * array, and plain string fields. Both collections stay null until their first add call, so
 * getFiles and getParams return null when nothing of that kind was added. File parts keep their
 * insertion order in a list and may repeat a key. Fields live in a HashMap, so a repeated key
 * replaces the earlier value and field order is lost.
 */
package multipart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    List<Part> files = null;

    Map<String, String> params = null;

    /**
     * Each constructor sets exactly one of file and bytes and leaves the other null, so readers
     * check which one is non-null.
     */
    public static class Part {
        String key;
        String fileName;
        File file;
        byte[] bytes;

        public Part(String k, String n, File f) {
            key = k;
            fileName = n;
            file = f;
            bytes = null;
        }

        public Part(String k, String n, byte[] bytes) {
            key = k;
            fileName = n;
            this.bytes = bytes;
            file = null;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public File getFile() {
            return file;
        }

        public String getKey() {
            return key;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * 添加上传文件
     *
     * @param key
     *            参数名
     * @param fileName
     *            文件名
     * @param file
     *            文件内容
     */
    public void addFile(String key, String fileName, File file) {
        if (files == null) {
            files = new ArrayList<Part>();
        }

        files.add(new Part(key, fileName, file));
    }

    public void addBytes(String key, String fileName, byte[] b) {
        if (files == null) {
            files = new ArrayList<Part>();
        }

        files.add(new Part(key, fileName, b));
    }

    /**
     * 添加普通字段参数
     */
    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put(key, value);
    }

    public List<Part> getFiles() {
        return files;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
