/*
 * Wraps one SharedPreferences file opened in private mode and buffers writes in a single editor
 * created on first use until commit. Key "t" is reserved: putString and remove ignore it, and
 * commit writes the current time under it when timestampEnabled is set.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import text.StringUtils;

public class SharedPrefsHelper {
    public SharedPreferences prefs = null;
    public Context context;
    public SharedPreferences.Editor editor = null;
    public boolean timestampEnabled;
    public String prefName;

    public SharedPrefsHelper(Context context, String key, String prefName, boolean autoCommit, boolean timestampEnabled) {
        this.timestampEnabled = timestampEnabled;
        this.prefName = prefName;
        this.context = context;
        if (this.context != null) {
            prefs = this.context.getSharedPreferences(prefName, 0);
        }
    }

    /**
     * editor stays null when no context was given, so puts and removes then do nothing.
     */
    private void ensureEditor() {
        if (editor == null && prefs != null) {
            editor = prefs.edit();
        }
    }

    public String getString(String key) {
        if (prefs != null) {
            // Missing and empty values both come back as an empty string, as does any lookup when
            // no context was given.
            String e = prefs.getString(key, "");
            if (!StringUtils.isEmpty(e)) {
                return e;
            }
        }
        return "";
    }

    public void putString(String key, String value) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (editor != null) {
                editor.putString(key, value);
            }
        }
    }

    public boolean commit() {
        boolean f = true;
        long time = System.currentTimeMillis();
        // With no editor yet nothing is written and true is returned. The editor is kept after
        // commit, so later puts reuse it.
        if (editor != null) {
            // The timestamp is written only when timestampEnabled is true.
            if (timestampEnabled && prefs != null) {
                editor.putLong("t", time);
            }

            f = editor.commit();
        }
        if (prefs != null && context != null) {
            prefs = context.getSharedPreferences(prefName, 0);
        }
        return f;
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key) && !key.equals("t")) {
            ensureEditor();
            if (editor != null) {
                editor.remove(key);
            }
        }
    }

}
