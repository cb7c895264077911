/*
 * Declares typed put and get calls on named key-value groups; each call takes a Context, a group
 * name and a key, and getters take a fallback value.
 */
package app.storage;

import android.content.Context;

/**
 * 键值数据读写接口
 */
public interface KeyValueStore
{
    void putLong2(Context context, String name, String key, long value);
    
    long getLong2(Context context, String name, String key, long defValue);
    
    void putString2(Context context, String name, String key, String value);
    
    int getInt2(Context context, String name, String key, int defValue);
    
    void clear3(Context context, String name);
    
    void putInt2(Context context, String name, String key, int value);
    
    String getString2(Context context, String name, String key, String defValue);
}
