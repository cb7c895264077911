package com.velreren.financesdk.forpay.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The build environment the pay hosts are chosen for.
 */
public class BuidEnvironment {

    /** Marks an int that holds a build environment, as given to PayHost.setEnvironment. */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
    public @interface config {
    }
}
