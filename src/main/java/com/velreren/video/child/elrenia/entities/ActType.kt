package com.velreren.video.child.elrenia.entities

/**
 * Marks an Int that holds the activity type of a backend-configured image title.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class ActType
