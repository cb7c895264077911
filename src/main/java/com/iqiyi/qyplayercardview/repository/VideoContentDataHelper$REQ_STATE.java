/*
 * Plain enum of three request-state constants, with no fields or methods.
 */
package com.iqiyi.qyplayercardview.repository;

public enum VideoContentDataHelper$REQ_STATE {
    INITED,
    REQUESTING,
    REQUESTBACK,
}
