/*
 * Holds metadata for one uploaded file, identified by its file id, with each property mapped to a
 * serialized field name through the FieldName annotation.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

/**
 * Only fileId must be supplied; every other property defaults to either null or a fixed string,
 * and all properties are var, so callers can fill them in after construction.
 */
data class UserMetaParam(
        @FieldName("file_id") var fileId: String,
        @FieldName("device_model") var deviceModel: String? = null,
        @FieldName("hardware_code") var hardwareCode: String? = null,
        @FieldName("file_title") var fileTitle: String? = null,
        @FieldName("file_des") var fileDescription: String? = null,
        @FieldName("latitude") var latitude: Double? = null,
        @FieldName("longitude") var longitude: Double? = null,
        @FieldName("os_language") var language: String? = null,
        @FieldName("ost") var ost: String = "14",
        @FieldName("terminal_type") var terminalType: String = "2",
        @FieldName("access_mode") var accessMode: String? = "qyuploader-4.4.2",
        @FieldName("file_type") var fileType: String? = "video",
)
