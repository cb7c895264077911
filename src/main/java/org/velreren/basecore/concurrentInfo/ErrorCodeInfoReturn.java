package org.velreren.basecore.concurrentInfo;

import java.io.Serializable;

/**
 * The error-code info that the server hands out (content "doc_concurrent"); it is stored
 * serialized in the object table.
 */
public class ErrorCodeInfoReturn implements Serializable {

    private static final long serialVersionUID = 1L;
}
