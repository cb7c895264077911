/*
 * Holds the list of MenuLocation entries for a menu section.
 */
package com.iqiyi.peltetro.model;

import java.io.Serializable;
import java.util.List;

public class MenuModel extends MarketBaseModel implements Serializable {
    public List<MenuLocation> list;
}
