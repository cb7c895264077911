package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

/**
 * Represents a unit of work that needs to be run.
 */
public interface Interactor {
    /**
     * This method needs to be overridden in any class which implements this having a workload that needs to be executed.
     * Once an executor receives the interactor instance for execution it will call this method.
     */
    void execute();

}
