/*
 * Collects multipart form content: file parts, each built from either a File or a byte array and
 * kept in insertion order, plus text fields keyed by name. Both collections are created on the
 * first add, so the getters return null until something has been added. MultipartRequestBody reads
 * them to build the request.
 */
package app.multipart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormData {

    List<FormPart> files = null;
    Map<String, String> formFields = null;

    public void addFile(String name, String fileName, File file) {

        if (files == null) {
            files = new ArrayList<>();
        }

        files.add(new FormPart(name, fileName, file));
    }

    public void addBytes(String name, String fileName, byte[] bytes) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(new FormPart(name, fileName, bytes));
    }

    public void addField(String field, String value) {
        if (formFields == null) {
            formFields = new HashMap<>();
        }
        // A repeated field name replaces the earlier value, while file parts with the same name
        // are all kept.
        formFields.put(field, value);
    }

    public List<FormPart> getFiles() {
        return files;
    }

    public Map<String, String> getFormFields() {
        return formFields;
    }

    public static class FormPart {
        String name;
        String fileName;
        File file;
        byte[] bytes;

        public FormPart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
            this.bytes = null;
        }

        public FormPart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
            file = null;
        }
    }
}
