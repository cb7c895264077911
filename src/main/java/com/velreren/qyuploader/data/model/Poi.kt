package com.velreren.qyuploader.data.model

/**
 * The place (point of interest) a pending feed is tagged with; sent as the feed's "poi" object.
 */
class Poi
