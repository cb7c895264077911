package org.velreren.android.bizexception.biz;

/**
 * A business message of an exception report that writes itself as a string (JSON) for the
 * report.
 */
public interface IQYExceptionBizSerializable {

    /**
     * The message as a string; empty when it cannot be written.
     */
    String serialize();
}
