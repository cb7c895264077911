/*
 * Returns true for HTTP records that can't be used: a null model, a total time of zero or less, or
 * a null or empty getProtov value.
 */
package com.velreren.qyapm.agent.android.filter;

import android.text.TextUtils;

import com.velreren.qyapm.agent.android.model.HttpModel;

public class ResultFilter {

    /**
     * 错误数据
     */
    public boolean filter(HttpModel model) {
        return model == null
                || model.getTotalTm() <= 0
                || TextUtils.isEmpty(model.getProtov());
    }
}
