package org.velreren.video.module.collection.exbean;

/**
 * Where a follow (subscribe) request comes from, passed with the request to the collection
 * module; NONE when the caller names no particular source.
 */
public enum FollowFrom {
    NONE
}
