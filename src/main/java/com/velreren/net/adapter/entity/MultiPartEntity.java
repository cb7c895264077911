/*
 * Collects the parts of a multipart request: file parts, each backed by either a File or an
 * in-memory byte array under a form key and file name, plus plain text fields keyed by name. Both
 * collections are created on the first add of their kind. Until then the getters return null
 * rather than an empty collection, so callers must handle null.
 */
package com.velreren.net.adapter.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPartEntity {

    /**
     * Each constructor sets one of file or bytes and leaves the other null, so a reader can tell
     * which source a part came from.
     */
    public static class FileInfo {
        String fileKey = null;
        String fileName = null;
        File file = null;
        byte[] bytes = null;

        public FileInfo(String _fileKey, String _fileName, File _file) {
            fileKey = _fileKey;
            fileName = _fileName;
            file = _file;
            bytes = null;
        }

        public FileInfo(String _fileKey, String _fileName, byte[] _bytes) {
            fileKey = _fileKey;
            fileName = _fileName;
            bytes = _bytes;
            file = null;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public void setBytes(byte[] bs) {
            this.bytes = bs;
        }
    }

    List<FileInfo> fileList = null;

    Map<String, String> textMap = null;

    /**
     * Repeated keys are kept as separate entries in the order they were added, since the list does
     * no checking.
     */
    public void addFileInfo(String fileKey, String fileName, File file) {
        if (fileList == null) {
            fileList = new ArrayList<FileInfo>();
        }
        fileList.add(new FileInfo(fileKey, fileName, file));
    }

    public void addFileInfo(String fileKey, String fileName, byte[] bytes) {
        if (fileList == null) {
            fileList = new ArrayList<FileInfo>();
        }
        fileList.add(new FileInfo(fileKey, fileName, bytes));
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    /**
     * add字符串数据
     *
     * @param name
     * @param data
     */
    public void addText(String name, String data) {
        // The text fields go into a HashMap, so a repeated name replaces the earlier value and
        // iteration order does not follow insertion order.
        if (textMap == null) {
            textMap = new HashMap<String, String>();
        }
        textMap.put(name, data);
    }

    public Map<String, String> getTextMap() {
        return textMap;
    }
}
