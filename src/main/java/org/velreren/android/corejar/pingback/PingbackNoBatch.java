/*
 * Immediate, unbatched pingback that goes to a URL given at construction instead of customurl or
 * DEFAULT_URL. Default parameters are added only when the three-argument constructor is passed
 * true.
 */
package org.velreren.android.corejar.pingback;

import java.util.Map;

public class PingbackNoBatch extends Pingback {
    private static final long serialVersionUID = 1L;
    private String mDefaultUrl;

    /**
     * @param defaultUrl url 传入吧
     */
    public PingbackNoBatch(Map<String, String> params, String defaultUrl) {
        // Passes false, so addFixedParams adds no fixed parameters and only turns a null map into
        // an empty one.
        this(params, defaultUrl, false);
    }

    /**
     * @param isDefaultParam 是否添加公共参数
     */
    public PingbackNoBatch(
            Map<String, String> params,
            String defaultUrl,
            boolean isDefaultParam) {

        super(
                params,
                false,
                PbSendWhenType.IMMEDIATELY,
                PbBatchType.PINGBACK_TYPE_NO_BATCHING, null
        );

        this.mDefaultUrl = defaultUrl;
        this.addDefaultParams = isDefaultParam;
    }

    /**
     * Returns the constructor's URL as given, ignoring customurl and DEFAULT_URL.
     */
    @Override
    public String getDefaultUrl() {
        return mDefaultUrl;
    }

}
