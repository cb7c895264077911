package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * Base of the buy information a content-buy request answers with (BuyInfo), so the request
 * callbacks can take any kind of it.
 */
public abstract class AbsBuyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
