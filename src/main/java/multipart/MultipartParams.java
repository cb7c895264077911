package multipart;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of a multipart form request: file and byte parts in the order they were added, and
 * text fields by name (a later value for the same name replaces the earlier one).
 */
public class MultipartParams {

    private final List<Part> files = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addFile(String key, String fileName, File file) {
        files.add(new Part(key, fileName, file, null));
    }

    public void addBytes(String key, String fileName, byte[] bytes) {
        files.add(new Part(key, fileName, null, bytes));
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public List<Part> getFiles() {
        return files;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * One file part: its form field name, the file name it is sent under, and its content, either
     * a file or bytes.
     */
    public static class Part {
        private final String key;
        private final String fileName;
        private final File file;
        private final byte[] bytes;

        Part(String key, String fileName, File file, byte[] bytes) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
            this.bytes = bytes;
        }

        public String getKey() {
            return key;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
