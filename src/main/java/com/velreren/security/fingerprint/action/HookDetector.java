/*
 * Parses a JSON array of rules naming a class plus a method or constructor, resolves each target
 * by reflection, and reports the targets whose modifiers include native. Both entry points share
 * the same parse step into Hook objects and use parseClass to turn parameter type names into Class
 * objects. They differ only in output: a JSON object keyed by rule key, or a comma-joined list of
 * rule positions. Malformed rules are logged and skipped. Lookup failures are dropped silently, so
 * a rule that cannot be resolved just leaves no trace in the result.
 */
package com.velreren.security.fingerprint.action;

import android.text.TextUtils;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import keep.KeepAnnotation;
import fingerprint.util.FpHelper;
import app.device4.JsonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@KeepAnnotation
public class HookDetector {
    public static final String TAG = "HookDetector";
    /**
     * Returns a JSON string that maps each matched rule's key to "1". It returns an empty string
     * when the input is empty, is not a JSON array, or yields no parsable rule. Example: with
     * rules keyed "a" and "b" where only the second target is native, the map holds just b -> "1".
     * Unmatched keys are absent rather than mapped to another value.
     */
    public static String checkHookJava(String dataRule) {
        if (TextUtils.isEmpty(dataRule)){
            return "";
        }
        try {
            List<Hook> result = new ArrayList<>();
            JSONArray array = new JSONArray(dataRule);
            for (int i = 0 ; i < array.length(); i++) {
                // Each rule must carry all five fields: key, clazz, method, a param array and an
                // int type. Even constructor rules need method. A missing or mistyped field throws
                // here, and only that one rule is logged and skipped.
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String key = jsonObject.getString("key");
                    String clazz = jsonObject.getString("clazz");
                    String method = jsonObject.getString("method");
                    JSONArray params = jsonObject.getJSONArray("param");
                    int type = jsonObject.getInt("type");
                    Hook hook = new Hook();
                    hook.setKey(key);
                    hook.setClazz(clazz);
                    hook.setMethod(method);
                    hook.setType(type);
                    List<String> paramList = new ArrayList<>();
                    for (int j = 0; j < params.length(); j++) {
                        paramList.add(params.getString(j));
                    }
                    hook.setParams(paramList);
                    result.add(hook);
                } catch (Exception e) {
                    FpDebugLog.log(TAG, e);
                }
            }
            if (result.size() == 0) {
                return "";
            }
            // Keys are map keys, so two rules sharing a key collapse into one entry.
            Map<String, String> hookMap = new HashMap<>();
            for (Hook hook : result) {
                try {
                    // Slash-separated names such as internal JVM names are turned into dotted
                    // names for Class.forName. The single-argument forName also initializes the
                    // class if it is not yet initialized.
                    Class<?> clz = Class.forName(hook.getClazz().replace("/", "."));
                    int type = hook.getType();
                    List<String> params = hook.getParams();
                    // Only TYPE_CONSTRUCTOR takes this branch; every other type value goes to the
                    // method branch, and the method name is ignored here. getConstructor only
                    // finds public constructors, while getDeclaredMethod below finds any
                    // visibility but only members declared on the class itself, not inherited
                    // ones.
                    if (type == Hook.TYPE_CONSTRUCTOR) {
                        Constructor<?> declaredConstructor;
                        // parseClass returns null for an empty list, so the no-argument lookup is
                        // chosen before it is ever called.
                        if (params == null || params.size() == 0) {
                            declaredConstructor = clz.getConstructor();
                        } else {
                            Class[] parameterTypes = parseClass(params);
                            declaredConstructor = clz.getConstructor(parameterTypes);
                        }
                        if (Modifier.isNative(declaredConstructor.getModifiers())) {
                            hookMap.put(hook.getKey(), "1");
                        }
                    } else {
                        Method declaredMethod;
                        if (params == null || params.size() == 0) {
                            declaredMethod = clz.getDeclaredMethod(hook.getMethod());
                        } else {
                            Class[] parameterTypes = parseClass(params);
                            declaredMethod = clz.getDeclaredMethod(hook.getMethod(),
                                    parameterTypes);
                        }
                        if (Modifier.isNative(declaredMethod.getModifiers())) {
                            hookMap.put(hook.getKey(), "1");
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Rules whose lookup threw in the loop above were dropped without logging. Causes
            // include an unknown class, no matching member, or an unresolvable parameter type.
            JSONObject jsonObject = JsonUtils.mapToJson(hookMap);
            return jsonObject.toString();
        } catch (Exception e) {
            FpDebugLog.log(TAG, e);
        }
        return "";
    }

    /**
     * Same parsing and lookup as checkHookJava, but returns the zero-based positions of matched
     * rules joined by FpHelper.join with a comma. For example, the result is "0,2" when the first
     * and third parsed rules match. Positions count only rules that parsed, so a malformed rule
     * early in the array shifts the numbers of every later one.
     */
    public static String checkHookJavaNew(String dataRule) {
        if (TextUtils.isEmpty(dataRule)){
            return "";
        }
        try {
            List<Hook> result = new ArrayList<>();
            JSONArray array = new JSONArray(dataRule);
            for (int i = 0 ; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String key = jsonObject.getString("key");
                    String clazz = jsonObject.getString("clazz");
                    String method = jsonObject.getString("method");
                    JSONArray params = jsonObject.getJSONArray("param");
                    int type = jsonObject.getInt("type");
                    Hook hook = new Hook();
                    hook.setKey(key);
                    hook.setClazz(clazz);
                    hook.setMethod(method);
                    hook.setType(type);
                    List<String> paramList = new ArrayList<>();
                    for (int j = 0; j < params.length(); j++) {
                        paramList.add(params.getString(j));
                    }
                    hook.setParams(paramList);
                    result.add(hook);
                } catch (Exception e) {
                    FpDebugLog.log(TAG, e);
                }
            }
            if (result.size() == 0) {
                return "";
            }
            List<String> hookList = new ArrayList<>();
            // An indexed loop is used because the position itself is the reported value.
            for (int i = 0 ; i < result.size(); i++){
                Hook hook = result.get(i);
                try {
                    Class<?> clz = Class.forName(hook.getClazz().replace("/", "."));
                    int type = hook.getType();
                    List<String> params = hook.getParams();
                    if (type == Hook.TYPE_CONSTRUCTOR) {
                        Constructor<?> declaredConstructor;
                        if (params == null || params.size() == 0) {
                            declaredConstructor = clz.getConstructor();
                        } else {
                            Class[] parameterTypes = parseClass(params);
                            declaredConstructor = clz.getConstructor(parameterTypes);
                        }
                        if (Modifier.isNative(declaredConstructor.getModifiers())) {
                            hookList.add(String.valueOf(i));
                        }
                    } else {
                        Method declaredMethod;
                        if (params == null || params.size() == 0) {
                            declaredMethod = clz.getDeclaredMethod(hook.getMethod());

                        } else {
                            Class[] parameterTypes = parseClass(params);
                            declaredMethod = clz.getDeclaredMethod(hook.getMethod(),
                                    parameterTypes);
                        }
                        if (Modifier.isNative(declaredMethod.getModifiers())) {
                            hookList.add(String.valueOf(i));
                        }
                    }
                } catch (Exception e) {
                }
            }
            return FpHelper.join(",",hookList);
        } catch (Exception e) {
            FpDebugLog.log(TAG, e);
        }
        return "";
    }


    /**
     * The eight primitive keywords map to their primitive classes. Every other string is loaded
     * with Class.forName, so it must be a binary name such as java.lang.String; arrays need the
     * descriptor form, such as [I. Order matters because the array is matched against the declared
     * parameter order. An unknown name throws ClassNotFoundException, which callers catch per
     * rule.
     */
    public static Class[] parseClass(List<String> params) throws ClassNotFoundException {
        if (params == null || params.size() == 0){
            return null;
        }
        List<Class> result = new ArrayList<>();
        for (String s : params) {
            switch (s) {
                case "boolean":
                    result.add(boolean.class);
                    break;
                case "byte":
                    result.add(byte.class);
                    break;
                case "char":
                    result.add(char.class);
                    break;
                case "short":
                    result.add(short.class);
                    break;
                case "int":
                    result.add(int.class);
                    break;
                case "long":
                    result.add(long.class);
                    break;
                case "float":
                    result.add(float.class);
                    break;
                case "double":
                    result.add(double.class);
                    break;
                default:
                    result.add(Class.forName(s));
                    break;
            }
        }
        // toArray fills the pre-sized array in list order and returns it.
        Class[] clz = new Class[result.size()];
        result.toArray(clz);
        return clz;
    }

    /**
     * Mutable holder for one parsed rule. Parsed rules always get a params list, possibly empty,
     * never null.
     */
    @KeepAnnotation
    public static class Hook{


        /**
         * Values come from the rule's type field. Only TYPE_CONSTRUCTOR is tested by the detector,
         * so TYPE_NORMAL, TYPE_STATIC and any other number all take the method lookup.
         */
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_STATIC = 2;
        public static final int TYPE_CONSTRUCTOR = 3;

        public String key;
        public String clazz;
        public String method;
        public List<String> params;
        public int type;

        public Hook() {
        }

        public String getClazz() {
            return clazz;
        }

        public String getKey() {
            return key;
        }

        public String getMethod() {
            return method;
        }

        public List<String> getParams() {
            return params;
        }

        public int getType() {
            return type;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
