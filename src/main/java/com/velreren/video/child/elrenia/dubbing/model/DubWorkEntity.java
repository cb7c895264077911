/*
 * Dubbing work data, a final UgcClubEntity subclass adding nothing.
 */
package com.velreren.video.child.elrenia.dubbing.model;

import com.velreren.video.child.elrenia.entities.UgcClubEntity;

public final class DubWorkEntity extends UgcClubEntity {
    /**
     * 配音数据实体
     */

}
