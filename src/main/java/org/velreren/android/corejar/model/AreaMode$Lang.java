/*
 * Four constants for AreaMode's site language field, which defaults to CN.
 */
package org.velreren.android.corejar.model;

/** 站点语言 */
public enum AreaMode$Lang {
    CN, TW, HK, MO
}
