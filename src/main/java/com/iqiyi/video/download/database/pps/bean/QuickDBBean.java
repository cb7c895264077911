/*
 * Adds no fields or methods; it only gives DBBean a distinct type.
 */
package com.iqiyi.video.download.database.pps.bean;

public class QuickDBBean extends DBBean{

}
