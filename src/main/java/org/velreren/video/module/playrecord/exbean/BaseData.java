/*
 * Lets any record be handled through its String identifier alone.
 */
package org.velreren.video.module.playrecord.exbean;

public interface BaseData {
    //所有实现类都需实现该方法
    String getID();
}
