/*
 * Holds the settings for fetching and reporting hot-fix patches and turns them into two request
 * URLs. The Builder starts from fixed defaults and lets callers override each value. In build() it
 * fills in appV and the Tinker load reporter from the application when they were not set, then
 * passes everything to the constructor. getPatchInfoUrl appends app, device and security
 * parameters to patchUrl, and getPatchReportUrl builds a fixed report query with patchKey as p1;
 * both read device details from Build and Utility on every call. The reporter, result service,
 * certificates and security map are only stored and handed back.
 */
package com.velreren.qyhotfix;

import android.content.Context;
import android.os.Build;

import com.velreren.qyhotfix.tinker.PatchLoadReporterEx;
import com.velreren.qyhotfix.utils.Utility;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.service.AbstractResultService;

import java.io.InputStream;
import java.util.Map;

public class QYHotfix {

    public static final String TAG = "Tinker.QYHotfix";

    /**
     * Used only as the p1 parameter of the report URL.
     */
    final String patchKey;
    final String platformId;
    final String appK;
    final String appV;
    final String appT;
    final String secureV;
    final String secureP;
    /**
     * Not used in either URL; it is only returned by getSecurityInfo.
     */
    final Map<String, String> securityInfo;
    final String qyid;
    final String aqyid;
    final String qyidv2;
    final boolean debug;
    final String patchUrl;
    /**
     * The application taken from ApplicationLike, used to read the network type for the report
     * URL.
     */
    final Context context;
    final LoadReporter loadReporter;
    final String type;
    final Class<? extends AbstractResultService> resultService;
    final InputStream[] certificates;

    /**
     * The identifier parameters arrive in the order qyid, qyidv2, aqyid, which differs from the
     * field order. debug is unboxed, so a null Boolean throws NullPointerException.
     */
    public QYHotfix(String patchKey, String platformId, String appK, String appV, String appT, String secureV, String secureP, Map<String, String> securityInfo, String qyid, String qyidv2, String aqyid, Boolean debug, String patchUrl, Context applicationContext, LoadReporter loadReporter, String type, Class<? extends AbstractResultService> resultService, InputStream[] certificates) {
        this.patchKey = patchKey;
        this.platformId = platformId;
        this.appK = appK;
        this.appV = appV;
        this.appT = appT;
        this.secureP = secureP;
        this.secureV = secureV;
        this.securityInfo = securityInfo;
        this.qyid = qyid;
        this.aqyid = aqyid;
        this.qyidv2 = qyidv2;
        this.debug = debug;
        this.patchUrl = patchUrl;
        this.context = applicationContext;
        this.loadReporter = loadReporter;
        this.type = type;
        this.resultService = resultService;
        this.certificates = certificates;
    }

    public String getPatchReportUrl(boolean debug) {
        StringBuffer sb = new StringBuffer();
        // Both values of the debug flag passed in use https. This flag is separate from
        // this.debug.
        if (debug) {
            sb.append("https://report.example/v5/mbd/qos_hotfix?");
        } else {
            sb.append("https://report.example/v5/mbd/qos_hotfix?");
        }

        // Only model and brand go through Utility.encoding; the other values are appended as they
        // are, and a null one such as an unset appK appears as the text "null". The fixed entries
        // are sent empty or as 0, giving for example ?p1=2_22_222&crpo=0&plgv=&plg=&v=...
        sb.append("p1=").append(patchKey).append("&")
            .append("crpo=").append("0").append("&")
            .append("plgv=").append("").append("&")
            .append("plg=").append("").append("&")
            .append("v=").append(appV).append("&")
            .append("u=").append("").append("&")
            .append("qyid=").append(qyid).append("&")
            .append("pu=").append("").append("&")
            .append("mkey=").append(appK).append("&")
            .append("os=").append(Build.VERSION.RELEASE).append("&")
            .append("ua_model=").append(Utility.encoding(Build.MODEL)).append("&")
            .append("net_work=").append(Utility.getNetWorkType(context)).append("&")
            .append("aqyid=").append(aqyid).append("&")
            .append("qyidv2=").append(qyidv2).append("&")
            .append("pchv=").append("").append("&")
            .append("brand=").append(Utility.encoding(Build.BRAND));

        return sb.toString();
    }

    /**
     * Returns the array the Builder received, not a copy, so callers share it.
     */
    public InputStream[] getCertificates() {
        return certificates;
    }

    public LoadReporter getLoadReporter() {
        return loadReporter;
    }

    public Class<? extends AbstractResultService> getResultService() {
        return resultService;
    }

    public String getPatchInfoUrl() {
        StringBuffer sb = new StringBuffer();
        // patchUrl must be non-null. A base that ends in '?' is used as it is; otherwise a '?' is
        // added, so the default endpoint gets ?app_k=... directly after its path.
        if (patchUrl.endsWith("?")) {
            sb.append(patchUrl);
        } else {
            sb.append(patchUrl + "?");
        }

        // scrn_sts, scrn_res and scrn_dpi are constants, not read from the device. apilevel is the
        // numeric SDK_INT, and only model and hardware are passed through Utility.encoding.
        sb.append("app_k=").append(appK).append("&")
                .append("app_v=").append(appV).append("&")
                .append("app_t=").append(appT).append("&")
                .append("platform_id=").append(platformId).append("&")
                .append("dev_os=").append(Build.VERSION.RELEASE).append("&")
                .append("dev_ua=").append(Utility.encoding(Build.MODEL)).append("&")
                .append("qyid=").append(qyid).append("&")
                .append("secure_v=").append(secureV).append("&")
                .append("secure_p=").append(secureP).append("&")
                .append("aqyid=").append(aqyid).append("&")
                .append("qyidv2=").append(qyidv2).append("&")
                .append("dev_hw=").append(Utility.encoding(Build.HARDWARE)).append("&")
                .append("scrn_sts=").append("0").append("&")
                .append("scrn_res=").append("100*100").append("&")
                .append("scrn_dpi=").append("400").append("&")
                .append("type=").append(type).append("&")
                .append("apilevel=").append(android.os.Build.VERSION.SDK_INT);

        return sb.toString();
    }

    public Map<String, String> getSecurityInfo() {
        return securityInfo;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    /**
     * Collects settings through chained setters that each return this. appK, securityInfo,
     * resultService and certificates stay null unless set, and build() fills in appV and
     * loadReporter.
     */
    public static class Builder {
        private String patchKey;
        private String platformId;
        private String appK;
        private String appV;
        private String appT;
        private String secureV;
        private String secureP;
        private Map<String, String> securityInfo;
        private String qyid;
        private String qyidv2;
        private String aqyid;
        private boolean debug;
        private String patchUrl;
        private ApplicationLike applicationLike;
        private LoadReporter loadReporter;
        private Class<? extends AbstractResultService> resultService;
        private String type;
        private InputStream[] certificates;

        /**
         * Sets fixed defaults for every setting except appK, appV, securityInfo, loadReporter,
         * resultService and certificates. applicationLike must be non-null, since build() reads
         * the application from it.
         */
        public Builder(ApplicationLike applicationLike) {
            this.patchKey = "2_22_222";
            this.platformId = "10";
            this.appT = "0";
            this.secureV = "1";
            this.secureP = "GPhone";
            this.type = "GPHONEPATCH";
            // Identifiers default to empty strings, so unset ones appear as qyid= with no value
            // rather than as "null".
            this.qyid = "";
            this.qyidv2 = "";
            this.aqyid = "";
            this.debug = false;
            this.patchUrl = "https://api.example/fusion/3.0/hotfix/js";
            this.applicationLike = applicationLike;
        }

        public Builder p1(String patchKey) {
            this.patchKey = patchKey;
            return this;
        }

        public Builder platformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder appK(String appK) {
            this.appK = appK;
            return this;
        }

        public Builder appV(String appV) {
            this.appV = appV;
            return this;
        }

        public Builder appT(String appT) {
            this.appT = appT;
            return this;
        }

        public Builder secureV(String secureV) {
            this.secureV = secureV;
            return this;
        }

        public Builder secureP(String secureP) {
            this.secureP = secureP;
            return this;
        }

        public Builder qyid(String qyid) {
            this.qyid = qyid;
            return this;
        }

        public Builder qyidv2(String qyidv2) {
            this.qyidv2 = qyidv2;
            return this;
        }

        public Builder aqyid(String aqyid) {
            this.aqyid = aqyid;
            return this;
        }

        /**
         * The Boolean is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder isDebug(Boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        /**
         * Passing null here makes getPatchInfoUrl throw when it calls endsWith.
         */
        public Builder patchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
            return this;
        }

        public Builder securityInfo(Map<String, String> securityInfo) {
            this.securityInfo = securityInfo;
            return this;
        }

        public Builder loadReporter(LoadReporter loadReporter) {
            this.loadReporter = loadReporter;
            return this;
        }

        public Builder resultService(Class<? extends AbstractResultService> resultService) {
            this.resultService = resultService;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * A null or empty argument list is ignored, so calling this with no certificates keeps any
         * earlier ones instead of clearing them. The array is stored without copying.
         */
        public Builder beliveCertificate(InputStream... certificates) {
            if (certificates != null && certificates.length > 0) {
                this.certificates = certificates;
            }
            return this;
        }

        public QYHotfix build() {
            // appV is read from the application's version name only when the caller set no value;
            // an explicit value, even an empty string, is kept.
            if (appV == null) {
                appV = Utility.getVersionName(applicationLike.getApplication());
            }
            // When the caller supplied no reporter, a PatchLoadReporterEx bound to the application
            // is created.
            if (loadReporter == null) {
                loadReporter = new PatchLoadReporterEx(applicationLike.getApplication());
            }
            // Each build() call creates a new QYHotfix but reuses the same loadReporter and
            // certificates array, because the defaults filled in above are stored back into the
            // Builder.
            return new QYHotfix(patchKey, platformId, appK, appV, appT, secureV, secureP, securityInfo, qyid, qyidv2, aqyid, debug, patchUrl, applicationLike.getApplication(), loadReporter, type, resultService, certificates);
        }
    }
}
