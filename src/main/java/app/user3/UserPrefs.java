/*
 * Static facade over two preference backends; every call first fetches the process context from
 * PassportBridge. The string methods without a file name (getString, putString, remove) go through
 * the CertStore instance rather than a named SharedPrefs file. All other methods take the
 * preferences file name as their last string argument and forward to SharedPrefs, and the
 * WithCommit variants pass their isCommit flag straight through.
 */
package app.user3;

import app.passport2.PassportBridge;
import app.utils.SharedPrefs;
import prefs.CertStore;

public class UserPrefs {

    public static String getString(String key, String defaultValue) {
        return CertStore.getInstance(PassportBridge.getContext()).getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue, String mFileName) {
        return SharedPrefs.getFileInt(PassportBridge.getContext(), key, defaultValue, mFileName);
    }

    public static long getLong(String key, long defaultValue, String mFileName) {
        return SharedPrefs.getFileLong(PassportBridge.getContext(), key, defaultValue, mFileName);
    }

    /**
     * The fallBack argument is forwarded in the position where the sibling getters pass a file
     * name.
     */
    public static String getStringWithFallback(String key, String defaultValue, String fallBack) {
        return SharedPrefs.getFileString(PassportBridge.getContext(), key, defaultValue, fallBack);
    }

    public static boolean getBoolean(String key, boolean defaultValue, String fileString) {
        return SharedPrefs.getFileBoolean(PassportBridge.getContext(), key, defaultValue, fileString);
    }

    public static void remove(String key) {
        CertStore.getInstance(PassportBridge.getContext()).remove(key);
    }

    /**
     * Despite the name, this writes no string: it forwards the key and file name to
     * SharedPrefs.unsetFileBoolean.
     */
    public static void putStringCommon(String key, String fileString) {
        SharedPrefs.unsetFileBoolean(PassportBridge.getContext(), key, fileString);
    }

    /**
     * Pairs with getString and remove, which use the same CertStore instance; the file-scoped
     * putStringWithType goes to SharedPrefs instead.
     */
    public static void putString(String key, String value) {
        CertStore.getInstance(PassportBridge.getContext()).putString(key, value);
    }

    public static void putInt(String key, int value, String fileString) {
        SharedPrefs.putFileInt(PassportBridge.getContext(), key, value, fileString);
    }

    public static void putIntWithCommit(String key, int value, String fileString, boolean isCommit) {
        SharedPrefs.putFileIntCommit(PassportBridge.getContext(), key, value, fileString, isCommit);
    }

    public static void putLong(String key, long value, String fileString) {
        SharedPrefs.putFileLong(PassportBridge.getContext(), key, value, fileString);
    }

    public static void putLongWithCommit(String key, long value, String fileString, boolean isCommit) {
        SharedPrefs.putFileLongCommit(PassportBridge.getContext(), key, value , fileString, isCommit);
    }

    public static void putStringWithType(String key, String value, String fileString) {
        SharedPrefs.putFileString(PassportBridge.getContext(), key, value, fileString);
    }

    public static void putStringWithCommit(String key, String value, String fileString, boolean isCommit) {
        SharedPrefs.putFileStringCommit(PassportBridge.getContext(), key, value, fileString, isCommit);
    }

    public static void putBoolean(String key, boolean value, String fileString) {
        SharedPrefs.putFileBoolean(PassportBridge.getContext(), key, value, fileString);
    }

}
