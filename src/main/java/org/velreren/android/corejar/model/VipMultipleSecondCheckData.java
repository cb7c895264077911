package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * Reply of the multi-device second check; code is the server's result code ("A00000" = passed).
 */
public class VipMultipleSecondCheckData implements Serializable {
    public String code;
}
