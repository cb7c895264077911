/*
 * Extends Location with two codes, cCode and sCode.
 */
package com.iqiyi.peltetro.model;

public class MenuLocation extends Location{

    public String cCode;
    public String sCode;

}
