package com.iqiyi.hotfix.patchreporter;

/**
 * The parameters a patch report carries; implementations hold the fields that are sent.
 */
public interface ReportParams {
}
