package com.iqiyi.hcim.entity;

/**
 * The server's conflict error (QError type 4): this login was replaced by another, so the IM
 * connection counts as disconnected. Keeps the error text as given.
 */
public class ConflictError extends BaseError {

    public static BaseError parse(String errorInfo) {
        ConflictError error = new ConflictError();
        error.setErrorInfo(errorInfo);
        return error;
    }
}
