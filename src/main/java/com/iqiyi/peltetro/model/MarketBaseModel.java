/*
 * Serializable base for the market models, carrying only an integer marketType.
 */
package com.iqiyi.peltetro.model;

import java.io.Serializable;

public class MarketBaseModel implements Serializable {
    public int marketType;
}
