/*
 * Plain data holder for one dynamic component-route config: the target activity and scheme, a list
 * of business registry identifiers, and a map from keys to URL-parameter-to-intent-extra mappings
 * with a declared type string. All fields are public and mutable with no defaults, so any of them
 * may be null when a parser fills them. The toString methods only render the values for logging,
 * and a null field prints as the text null.
 */
package org.velreren.video.router.dynamic;

import keep.KeepAnnotation;

import java.util.List;
import java.util.Map;

/**
 * 组件跳转-动态mapping配置
 */
@KeepAnnotation
public class DynamicConfig {

    public String activity;
    public String scheme;
    public List<Registry> registry;
    public Map<String, ParamMapping> mapping;

    /**
     * 组件跳转协议
     */
    @KeepAnnotation
    public static class Registry {
        public String biz_id;
        public String biz_sub_id;

        @Override
        public String toString() {
            return "Registry{" +
                    "biz_id='" + biz_id + '\'' +
                    ", biz_sub_id='" + biz_sub_id + '\'' +
                    '}';
        }
    }

    /**
     * url参数与Intent参数的映射及其类型
     */
    @KeepAnnotation
    public static class ParamMapping {
        public String registry_param;
        public String intent_param;
        public String type;

        @Override
        public String toString() {
            return "ParamMapping{" +
                    "registry_param='" + registry_param + '\'' +
                    ", intent_param='" + intent_param + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DynamicConfig{" +
                "activity='" + activity + '\'' +
                ", scheme='" + scheme + '\'' +
                ", registry=" + registry +
                ", mapping=" + mapping +
                '}';
    }
}
