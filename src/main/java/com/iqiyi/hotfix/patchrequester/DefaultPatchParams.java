/*
 * Carries the string parameters of a patch request behind the PatchParams accessors. Values are
 * gathered by the nested PatchParamsBuilder, whose build() hands them by position to the private
 * constructor; each accessor then returns its final field unchanged, or null if it was never set.
 * Every field is final and assigned once, so a built instance does not change, and one builder can
 * produce several independent instances.
 */
package com.iqiyi.hotfix.patchrequester;

import androidx.annotation.Keep;

/**
 * Default PatchParams
 */
@Keep
public final class DefaultPatchParams implements PatchParams {


    /**
     * Each setter overwrites one builder field and returns this, so setting a value twice keeps
     * the last one.
     */
    public static class PatchParamsBuilder {

        /**
         * Named without the Value suffix the other fields carry; build() passes it as apilevel,
         * the second-to-last constructor argument.
         */
        private String apiLevel;

        private String platformIdValue;
        private String appKValue;
        private String appTValue;
        private String appVValue;
        private String devOsValue;
        private String devUaValue;
        private String appIdValue;
        private String secureVValue;
        private String securePValue;
        private String qyidValue;
        private String aqyidValue;
        private String qyidv2Value;
        private String devHwValue;
        private String scrnStsValue;
        private String scrnResValue;
        private String scrnDpiValue;
        private String typeValue;
        private String pkgTValue;


        /**
         * The constructor takes appK, appV, appT, platformId, devOs, devUa, qyid, appId, secureV,
         * secureP, aqyid, qyidv2, devHw, scrnSts, scrnRes, scrnDpi, type, apiLevel, pkgT in that
         * order, which matches neither the field order nor the setter order; all are String, so a
         * swapped pair compiles and mislabels both values.
         */
        public DefaultPatchParams build() {
            return new DefaultPatchParams(appKValue, appVValue, appTValue, platformIdValue, devOsValue,
                    devUaValue, qyidValue, appIdValue, secureVValue, securePValue, aqyidValue, qyidv2Value,
                    devHwValue, scrnStsValue, scrnResValue, scrnDpiValue,
                    typeValue, apiLevel, pkgTValue);
        }


        public PatchParamsBuilder setApiLevel(String apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        public PatchParamsBuilder setAppK(String appK) {
            this.appKValue = appK;
            return this;
        }

        public PatchParamsBuilder setAppT(String appT) {
            this.appTValue = appT;
            return this;
        }

        public PatchParamsBuilder setAppV(String appV) {
            this.appVValue = appV;
            return this;
        }

        public PatchParamsBuilder setDevOs(String devOs) {
            this.devOsValue = devOs;
            return this;
        }

        public PatchParamsBuilder setDevUa(String devUa) {
            this.devUaValue = devUa;
            return this;
        }

        /**
         * platformId is passed fourth, right after the three app values.
         */
        public PatchParamsBuilder setPlatformId(String platformId) {
            this.platformIdValue = platformId;
            return this;
        }

        /**
         * secureV and secureP are adjacent String arguments to the constructor, secure_v then
         * secure_p, so exchanging them in build() would go unnoticed by the compiler.
         */
        public PatchParamsBuilder setSecureV(String secureV) {
            this.secureVValue = secureV;
            return this;
        }

        public PatchParamsBuilder setSecureP(String secureP) {
            this.securePValue = secureP;
            return this;
        }

        public PatchParamsBuilder setQyid(String qyid) {
            this.qyidValue = qyid;
            return this;
        }

        public PatchParamsBuilder setAqyid(String aqyid) {
            this.aqyidValue = aqyid;
            return this;
        }

        public PatchParamsBuilder setQyidv2(String qyidv2) {
            this.qyidv2Value = qyidv2;
            return this;
        }

        public PatchParamsBuilder setDevHw(String devHw) {
            this.devHwValue = devHw;
            return this;
        }

        public PatchParamsBuilder setScrnSts(String scrnSts) {
            this.scrnStsValue = scrnSts;
            return this;
        }

        public PatchParamsBuilder setScrnRes(String scrnRes) {
            this.scrnResValue = scrnRes;
            return this;
        }

        public PatchParamsBuilder setScrnDpi(String scrnDpi) {
            this.scrnDpiValue = scrnDpi;
            return this;
        }

        public PatchParamsBuilder setType(String type) {
            this.typeValue = type;
            return this;
        }

        public PatchParamsBuilder setAppId(String appId) {
            this.appIdValue = appId;
            return this;
        }

        /**
         * pkgT is the last constructor argument and is read back through pkg_t().
         */
        public PatchParamsBuilder setPkgT(String pkgT) {
            this.pkgTValue = pkgT;
            return this;
        }
    }

    /**
     * Accessor names follow the lowercase and snake-case field names such as apilevel and app_k,
     * not the builder's camel-case setters; each returns the stored value or null.
     */
    @Override
    public String apilevel() {
        return apilevel;
    }

    private final String apilevel;

    @Override
    public String app_k() {
        return app_k;
    }

    private final String app_k;

    @Override
    public String app_t() {
        return app_t;
    }

    private final String app_t;

    @Override
    public String app_v() {
        return app_v;
    }

    private final String app_v;

    @Override
    public String aqyid() {
        return aqyid;
    }

    private final String aqyid;

    @Override
    public String dev_hw() {
        return dev_hw;
    }

    private final String dev_hw;

    @Override
    public String dev_os() {
        return dev_os;
    }

    private final String dev_os;

    @Override
    public String dev_ua() {
        return dev_ua;
    }

    private final String dev_ua;

    @Override
    public String pkg_t() {
        return pkg_t;
    }

    private final String pkg_t;

    @Override
    public String platform_id() {
        return platform_id;
    }

    private final String platform_id;

    @Override
    public String qyid() {
        return qyid;
    }

    private final String qyid;

    @Override
    public String qyidv2() {
        return qyidv2;
    }

    private final String qyidv2;

    @Override
    public String scrn_dpi() {
        return scrn_dpi;
    }

    private final String scrn_dpi;

    @Override
    public String scrn_res() {
        return scrn_res;
    }

    private final String scrn_res;

    @Override
    public String scrn_sts() {
        return scrn_sts;
    }

    private final String scrn_sts;

    @Override
    public String secure_p() {
        return secure_p;
    }

    private final String secure_p;

    @Override
    public String secure_v() {
        return secure_v;
    }

    private final String secure_v;

    @Override
    public String type() {
        return type;
    }

    private final String type;

    @Override
    public String appId() {
        return appId;
    }

    private final String appId;

    /**
     * Private, so new instances come only from inside this class, such as
     * PatchParamsBuilder.build().
     */
    private DefaultPatchParams(String app_k, String app_v, String app_t, String platform_id, String dev_os,
                               String dev_ua, String qyid, String appId, String secure_v, String secure_p, String aqyid, String qyidv2,
                               String dev_hw, String scrn_sts, String scrn_res, String scrn_dpi,
                               String type, String apilevel, String pkg_t) {
        // Each of the 19 arguments is stored once in its final field; later setter calls on the
        // builder reassign only builder fields, so an already built object keeps its values.
        this.app_k = app_k;
        this.app_v = app_v;
        this.app_t = app_t;
        this.platform_id = platform_id;
        this.dev_os = dev_os;
        this.dev_ua = dev_ua;
        this.qyid = qyid;
        this.appId = appId;
        this.secure_v = secure_v;
        this.secure_p = secure_p;
        this.aqyid = aqyid;
        this.qyidv2 = qyidv2;
        this.dev_hw = dev_hw;
        this.scrn_sts = scrn_sts;
        this.scrn_res = scrn_res;
        this.scrn_dpi = scrn_dpi;
        this.type = type;
        this.apilevel = apilevel;
        this.pkg_t = pkg_t;
    }


}
