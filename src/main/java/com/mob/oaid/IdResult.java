package com.mob.oaid;

/**
 * What a vendor id provider read: the OAID, or null when the vendor service gave none.
 */
public class IdResult {

    public String oaid;
}
