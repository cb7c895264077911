/*
 * Holds one process-wide configuration object that the library reads for its logger, thread pool,
 * debug flag, size threshold, default return values and callback threading. Subclasses override
 * the public methods to change these. init installs the given instance, or a plain default when it
 * is null, and getInitializer asserts that init ran.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ThreadUtils;

import java.lang.reflect.Array;

public class CableInitializer {
    private static CableInitializer instance;

    public static void init(CableInitializer initializer){
        if(initializer == null){
            instance = createDefault();
        }else {
            instance = initializer;
        }
    }

    private static CableInitializer createDefault(){
        return new CableInitializer();
    }

    public static CableInitializer getInitializer() {
        Assertions.assertNotNull(instance,"Cable not init");
        return instance;
    }

    public int largeThreshold(){
        // 800 KiB: 1024 * 800 = 819200.
        return 1024 * 800;
    }

    /**
     * LogUtils calls this once and caches the result, so replacing the initializer after the first
     * log does not change the logger.
     */
    public ILog initLog(){
        return new LogUtils.Default();
    }

    /**
     * ThreadUtils caches the result on first use, the same way LogUtils caches the logger.
     */
    public IThreadPool initThreadPool(){
        return new ThreadUtils.Default();
    }

    public boolean isDebug(){
        return false;
    }

    /**
     * Fallback value per type. boolean gives false and every other primitive gives its own zero.
     * String gives "" and arrays give an empty array, e.g. int[] gives new int[0]. void, Void,
     * Object and all other types give null.
     */
    public Object getDefaultValue(Class<?> type){
        Object value = null;
        if(type.isPrimitive()){
            if(type != void.class){
                if(type == boolean.class){
                    value = false;
                }else {
                    value = Array.get(Array.newInstance(type, 1), 0);
                }
            }
        }else if(type != Void.class && type != Object.class){
            if(type == String.class){
                value = "";
            }else if(type.isArray()){
                value = Array.newInstance(type.getComponentType(),0);
            }
        }
        return value;
    }

    public boolean callbackRunOnUIThread(){
        return true;
    }

    /**
     * The name labels the task; ThreadUtils.Default ignores it.
     */
    public static interface IThreadPool{
        void execute(Runnable runnable,String name);
    }

    public static interface ILog{

        void d(String tag,String msg);

        void w(String tag,String msg);

        void e(String tag,String msg);
    }
}
