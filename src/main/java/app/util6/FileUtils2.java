/*
 * Helpers for reading files and raw resources as bytes or text, and for saving objects with Java
 * serialization or text through a queued job. loadPage combines the readers: it reads a cached
 * page file with readFileAsString, falls back to a raw resource through readRawResource when that
 * gives nothing, and parses the text with the shared ParserHolder. Failures are mostly reported by
 * returning null or an empty string, or by printing the stack trace, rather than by throwing.
 */
package app.util6;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;

import app.globals.AppContext;
import app.card.parser.ParserHolder;

public final class FileUtils2 {
    /**
     * Reads the whole file into memory in 1,024-byte chunks and returns its bytes. A missing or
     * unreadable file prints the trace and returns null; an existing empty file gives a
     * zero-length array.
     */
    public static byte[] readFileBytes(String str) {
        FileInputStream fileInputStream = null;
        try {
            // The stream is closed on normal completion and, if read throws, before null is
            // returned.
            fileInputStream = new FileInputStream(new File(str));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    fileInputStream.close();
                    byteArrayOutputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused) {
                }
            }
            return null;
        }
    }

    /**
     * Page text comes from <internal dir>/<str>.dat when that file exists and is non-empty; for
     * example, str "home" reads home.dat. Otherwise it comes from raw resource i. Only a null
     * text, which happens when the resource read fails, yields null without parsing.
     */
    public static Page loadPage(Context context, final String str, final int i) {
        String absolutePath = StorageUtil.getInternalDir(context, "").getAbsolutePath();
        String str2 = "";
        File file = new File(absolutePath, str + ".dat");
        if (file.exists()) {
            str2 = readFileAsString(file);
        }
        // An empty string from readFileAsString covers a missing file, an empty file and a read
        // error alike, so all three fall back to the bundled resource.
        if (TextUtils.isEmpty(str2)) {
            str2 = readRawResource(context, i);
        }
        if (str2 != null) {
            return ParserHolder.getInstance().parsePage(str2);
        }
        return null;
    }

    /**
     * A null context falls back to the application context. An unknown resource id makes
     * openRawResource throw before the try, so that exception reaches the caller.
     */
    public static String readRawResource(Context context, int i) {
        if (context == null) {
            context = AppContext.getContext();
        }
        InputStream inputStream = context.getResources().openRawResource(i);
        try {
            // The buffer is sized from available() and filled by a single read call. The bytes are
            // decoded with the platform default charset.
            byte[] bArr = new byte[inputStream.available()];
            inputStream.read(bArr);
            return new String(bArr);
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True for null, empty or whitespace-only text. For example, "  " gives true and " a " gives
     * false.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Returns "" for a null or missing file and on a read error.
     */
    public static String readFileAsString(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] bArr = new byte[4096];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                // Chunks are collected first and decoded as a whole, so multi-byte UTF-8
                // characters are never split.
                byteArrayOutputStream.write(bArr, 0, read);
            }
            sb.append(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the deserialized object, or null when the file has no bytes, is missing, cannot be
     * read or names an unknown class. A null file throws NullPointerException, which these catch
     * clauses do not handle.
     */
    public static Object readObjectFile(File file) {
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file.getAbsolutePath());
            // Checking available() first avoids building an ObjectInputStream on an empty file,
            // because its constructor reads the stream header and would fail there.
            if (fileInputStream.available() <= 0) {
                return null;
            }
            objectInputStream = new ObjectInputStream(fileInputStream);
            return objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException unused) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * Replaces the file: any existing copy is deleted, missing parent directories are created, and
     * obj is written with Java serialization. Failures such as obj not being Serializable are
     * printed and swallowed, so the caller cannot tell whether the write happened, and the file
     * may be left partly written.
     */
    public static void writeObjectFile(File file, Object obj) {
        ObjectOutputStream objectOutputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            file.createNewFile();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file.getAbsolutePath()));
            objectOutputStream.writeObject(obj);
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    /**
     * Posts a task tagged writeFile to JobScheduler2. The task deletes the file, recreates it and
     * writes str as UTF-8, so the file ends up holding only str and none of its old content.
     * Parent directories are not created, so a missing one makes createNewFile fail and the error
     * is only printed.
     */
    public static void appendTextAsync(final File file, final String str) {
        JobScheduler2.postTask(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file, true);
                    fileOutputStream.write(str.getBytes("UTF-8"));
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                }
            }
        }, "writeFile");
    }
}
