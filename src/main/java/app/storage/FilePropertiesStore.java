/*
 * Stores typed key-value pairs in one Properties file per name, at .config/<name>.properties under
 * the app's files directory. Every access reloads that file into a single cached Properties object
 * for the name. Each write then sets one key and rewrites the whole file, and read failures fall
 * back to the caller's default.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import app.device6.FileUtils2;
import passport.util.ExceptionLogger;
import error.report.ErrorReporter;

/**
 * 基于Properties文件,实现类似SharedPreference的数据读写
 */
public class FilePropertiesStore implements KeyValueStore {

	/**
	 * One Properties object per file name, shared by every read and write of that name.
	 */
	private Map<String, Properties> propertiesCache = new ConcurrentHashMap<>();
	
	/**
	 * The check and the put run under the instance lock, so every thread gets the same
	 * Properties object for a file.
	 */
	private synchronized Properties getOrCreateProperties(String file) {
		Properties p = propertiesCache.get(file);
		if (p == null) {
			p = new Properties();
			propertiesCache.put(file, p);
		}
		return p;
	}

	private File getConfigFile(Context context, String file) {
	    // For name "a" this resolves to <filesDir>/.config/a.properties; saveProperties builds the
	    // same path itself.
	    return new File(context.getFilesDir(), ".config/" + file + ".properties");
	}
	
	private void writeValue (Context context,  String filename, String section, Object value) {
		try{
			// Loading first keeps the file's other keys, since store rewrites the whole file.
			Properties p = loadProperties(context, filename);
			p.put(section, String.valueOf(value));
			saveProperties(context, filename, p);
		}catch(Throwable t){
			ExceptionLogger.logThrowable(t);
		}
	}
	
	private Properties loadProperties(Context context, String filename) {
		Properties p = getOrCreateProperties(filename);
		File file = getConfigFile(context, filename);
		if (file.exists()) {
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				// Properties.load adds entries over the cached ones without clearing them, so keys
				// held only in memory survive a reload.
				p.load(stream);
			} catch (IOException | IllegalArgumentException e) {
				// On a read error the cached object is still returned, so callers see the last
				// known values.
				ErrorReporter.report(e, "BIZ-READ-PROPERTIES-ERROR", null);
			} finally {
				FileUtils2.closeQuietly(stream);
			}
		}
		return p;
	}
	
	private void saveProperties(Context context, String filename, Properties properties) {
		File file = new File(context.getFilesDir(), ".config/" + filename + ".properties");
		FileOutputStream out = null;
		try {
			if (!file.exists()) {
				// The .config directory may be absent on the first write, so it is created before
				// the file.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			out = new FileOutputStream(file);
		    properties.store(out, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils2.closeQuietly(out);
		}
	}
	
	@Override
	public void putLong2(Context context, String name, String key, long value) {
		writeValue(context, name, key, value);
	}

	@Override
	public long getLong2(Context context, String name, String key, long defValue) {
		try{
			Properties p = loadProperties(context, name);
			// Values are stored as text, e.g. a long 5 as "5". The default goes in as a string so
			// a missing key parses to defValue, and a non-numeric stored value throws and is
			// caught, also giving defValue.
			return Long.parseLong(p.getProperty(key, String.valueOf(defValue)));
		}catch(Throwable t){
			ExceptionLogger.logThrowable(t);
			return defValue;	
		}
	}

	@Override
	public void putString2(Context context, String name, String key, String value) {
		writeValue(context, name, key, value);
	}

	@Override
	public int getInt2(Context context, String name, String key, int defValue) {
		try{
			Properties p = loadProperties(context, name);
			return Integer.parseInt(p.getProperty(key, String.valueOf(defValue)));
		}catch(Throwable t){
			ExceptionLogger.logThrowable(t);
			return defValue;
		}
	}

	@Override
	public void clear3(Context context, String name) {
		Properties p = loadProperties(context, name);
		// Clearing the cached object matters because later loads merge into it; deleting only the
		// file would leave the old keys in memory.
		p.clear();
		final File file = getConfigFile(context, name);
		if (file.exists()){
			file.delete();
		}
	}

	@Override
	public void putInt2(Context context, String name, String key, int value) {
		writeValue(context, name, key, value);
	}

	@Override
	public String getString2(Context context, String name, String key, String defValue) {
		try{
			Properties p = loadProperties(context, name);
			return p.getProperty(key, defValue);
		}catch(Throwable t){
			ExceptionLogger.logThrowable(t);
			return defValue;
		}
	}


}
