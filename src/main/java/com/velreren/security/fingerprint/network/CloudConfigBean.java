package com.velreren.security.fingerprint.network;

import java.util.List;
import java.util.Map;

import keep.KeepAnnotation;

/**
 * The fingerprint cloud config as the server sends it (parsed with Gson): one config for the
 * default build and one for international builds.
 */
@KeepAnnotation
public class CloudConfigBean {

    public ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    @KeepAnnotation
    public static class ContentBean {
        public DfpConfigBean dfp_config;
        public DfpConfigBean i18_dfp_config;

        public DfpConfigBean getDfp_config() {
            return dfp_config;
        }

        public DfpConfigBean getI18_dfp_config() {
            return i18_dfp_config;
        }

        /**
         * Switches are percentages (0-100) compared with a random draw; sign_ips and
         * version_gray_string are JSON text, whose parsed forms the parser stores in ipsList and
         * versionGrayMap.
         */
        @KeepAnnotation
        public static class DfpConfigBean {
            public int package_collision_switch;
            /** How many package samples one collision pass checks. */
            public int package_collision_count;
            public int white_collision_switch;
            public int dynamic_switch;
            public String exclude_package_list;
            public String full_package_list;
            public int package_list_cache_days;
            public int pb_switch_android;
            public int pb_limit_android;
            public String sign_ips;
            public String version_gray_string;
            public String cloud_config_android;
            private transient List<String> ipsList;
            private transient Map<String, Integer> versionGrayMap;

            public int getPackage_collision_switch() {
                return package_collision_switch;
            }

            public int getPackage_collision_count() {
                return package_collision_count;
            }

            public int getWhite_collision_switch() {
                return white_collision_switch;
            }

            public int getDynamic_switch() {
                return dynamic_switch;
            }

            public String getExclude_package_list() {
                return exclude_package_list;
            }

            public String getFull_package_list() {
                return full_package_list;
            }

            public int getPackage_list_cache_days() {
                return package_list_cache_days;
            }

            public int getPb_switch_android() {
                return pb_switch_android;
            }

            public int getPb_limit_android() {
                return pb_limit_android;
            }

            public String getSign_ips() {
                return sign_ips;
            }

            public String getVersion_gray_string() {
                return version_gray_string;
            }

            /**
             * The encrypted Android config (Base64 of AES) that the parser decodes.
             */
            public String getRealCloudConfigAndroid() {
                return cloud_config_android;
            }

            public List<String> getIpsList() {
                return ipsList;
            }

            public void setIpsList(List<String> ipsList) {
                this.ipsList = ipsList;
            }

            public Map<String, Integer> getVersionGrayMap() {
                return versionGrayMap;
            }

            public void setVersionGrayMap(Map<String, Integer> versionGrayMap) {
                this.versionGrayMap = versionGrayMap;
            }
        }
    }
}
