/*
 * Holds string parameters for patch reporting, collected by the nested ReportParamsBuilder, whose
 * build() passes them by position to the public constructor. Only net_work is assigned after
 * construction, through net_work(...).
 */
package com.iqiyi.hotfix.patchreporter;

import androidx.annotation.Keep;

@Keep
public final class DefaultReportParams implements ReportParams {

    /**
     * Each setter overwrites one field and returns this for chaining; a field never set reaches
     * the built object as null.
     */
    public static class ReportParamsBuilder {

        private String patchVersion;
        private String v;
        private String u;
        private String crpo;
        private String plugin;
        private String plgv;
        private String p1;
        private String appId;
        private String qyid;
        private String publisher;
        private String mkey;
        private String os;
        private String brand;
        private String ua_model;

        private String aqyid;
        private String qyidv2;

        /**
         * Arguments go by position and are all String, so a swap, for example patchVersion and
         * brand, still compiles but puts each value in the other's field; net_work is not passed
         * and starts null.
         */
        public DefaultReportParams build() {
            return new DefaultReportParams(p1, crpo, plgv, plugin, v, u, qyid, appId, publisher, mkey, os, ua_model, aqyid, qyidv2, patchVersion, brand);
        }

        /**
         * Setter and field names differ: setPchv fills patchVersion, which build() passes as pchv.
         */
        public ReportParamsBuilder setPchv(String patchVersion) {
            this.patchVersion = patchVersion;
            return this;
        }

        public ReportParamsBuilder setV(String v) {
            this.v = v;
            return this;
        }

        public ReportParamsBuilder setU(String u) {
            this.u = u;
            return this;
        }

        public ReportParamsBuilder setCrpo(String crpo) {
            this.crpo = crpo;
            return this;
        }

        public ReportParamsBuilder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * setPlg fills plugin, which becomes the plg field.
         */
        public ReportParamsBuilder setPlg(String plugin) {
            this.plugin = plugin;
            return this;
        }

        public ReportParamsBuilder setPlgv(String plgv) {
            this.plgv = plgv;
            return this;
        }

        public ReportParamsBuilder setP1(String p1) {
            this.p1 = p1;
            return this;
        }

        /**
         * setPu fills publisher, stored in the built object as pu.
         */
        public ReportParamsBuilder setPu(String publisher) {
            this.publisher = publisher;
            return this;
        }

        public ReportParamsBuilder setMkey(String mkey) {
            this.mkey = mkey;
            return this;
        }

        public ReportParamsBuilder setOs(String os) {
            this.os = os;
            return this;
        }

        public ReportParamsBuilder setUaModel(String ua_model) {
            this.ua_model = ua_model;
            return this;

        }

        public ReportParamsBuilder setQyid(String qyid) {
            this.qyid = qyid;
            return this;
        }

        public ReportParamsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ReportParamsBuilder setAqyid(String aqyid) {
            this.aqyid = aqyid;
            return this;
        }

        public ReportParamsBuilder setQyidv2(String qyidv2) {
            this.qyidv2 = qyidv2;
            return this;
        }
    }

    /**
     * Public, so callers may skip the builder; build() depends on this exact parameter order, not
     * the builder's field order.
     */
    public DefaultReportParams(String p1, String crpo, String plgv, String plg, String v, String u, String qyid, String appId, String pu, String mkey, String os, String ua_model, String aqyid, String qyidv2, String pchv, String brand) {

        this.p1 = p1;
        this.crpo = crpo;
        this.plgv = plgv;
        this.plg = plg;
        this.v = v;
        this.u = u;
        this.qyid = qyid;
        this.appId = appId;
        this.pu = pu;
        this.mkey = mkey;
        this.os = os;
        this.ua_model = ua_model;
        this.aqyid = aqyid;
        this.qyidv2 = qyidv2;
        this.pchv = pchv;
        this.brand = brand;
    }

    private String p1;

    private final String pchv;

    private final String v;

    private final String u;

    private String crpo;

    private final String brand;

    private final String plg;

    private String plgv;

    private final String qyid;

    private final String appId;

    private final String pu;

    private final String mkey;

    private final String os;

    private final String ua_model;

    /**
     * Left null by the constructor until net_work(...) is called.
     */
    private String net_work;

    /**
     * Overwrites any earlier value, so the last network type passed wins; it returns nothing and
     * cannot be chained like the builder setters.
     */
    public void net_work(String networkType) {
        this.net_work = networkType;
    }

    private final String aqyid;

    private final String qyidv2;

}
