/*
 * Abstract base that gives subclasses a mutable UploadMetadata, empty by default.
 */
package callback4

abstract class MetadataHolder(var metadata: UploadMetadata = UploadMetadata())
